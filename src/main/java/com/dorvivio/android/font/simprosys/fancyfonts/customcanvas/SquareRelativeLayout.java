/*
 * Forces the RelativeLayout to be square, sized to the available width or, when the height is
 * bounded, to the smaller of width and height.
 */
package com.dorvivio.android.font.simprosys.fancyfonts.customcanvas;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED height carries no usable limit, so only a bounded height can shrink the
        // square; for example, width 1080 with height at most 900 gives 900×900.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
        }
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        // The same EXACTLY spec is passed for both dimensions, so children lay out within the
        // square.
        super.onMeasure(spec, spec);
    }
}
