/*
 * Resizes an EditText's font so the whole text fits inside the view's padded box. Each text change
 * and each real size change runs adjustTextSize. That method binary-searches sizes between an 8 sp
 * floor and the size the view started with, measuring each candidate in fits with a scratch
 * StaticLayout. Results are cached per exact text string. The cache is cleared whenever the view's
 * size changes or caching is toggled.
 */
package com.dorvivio.android.font.simprosys.fancyfonts.AutoResizeEdittext;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import java.util.HashMap;

public class AutoFitEditText extends EditText {

    private float maxTextSize;
    private float minTextSize;
    /**
     * The cache is keyed by the exact text, so each distinct string typed adds an entry until a
     * size change or toggle clears it.
     */
    private boolean enableSizeCache = true;
    private HashMap<String, Float> sizeCache = new HashMap<String, Float>();
    private TextPaint paint = new TextPaint();

    public AutoFitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The size taken from XML or theme at construction is the upper bound; sizes set later by
        // adjustTextSize never raise it.
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8,
                getResources().getDisplayMetrics());
    }

    public void setEnableSizeCache(boolean enableSizeCache) {
        this.enableSizeCache = enableSizeCache;
        sizeCache.clear();
        adjustTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        adjustTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            sizeCache.clear();
            adjustTextSize();
        }
    }

    private void adjustTextSize() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Before the first layout the view is 0 wide or tall, so the search is skipped until
        // onSizeChanged runs it again.
        if (width <= 0 || height <= 0) {
            return;
        }
        String text = getText().toString();
        Float size = enableSizeCache ? sizeCache.get(text) : null;
        if (size == null) {
            float low = minTextSize;
            float high = maxTextSize;
            // Stops once the bracket is at most half a pixel wide; for example, 16 to 48 px halves
            // the 32 px gap six times to reach 0.5.
            while (high - low > 0.5f) {
                float mid = (low + high) / 2;
                if (fits(text, mid, width, height)) {
                    low = mid;
                } else {
                    high = mid;
                }
            }
            // low is either the floor or a size that fit, and high is at most half a pixel larger,
            // so high is tried first. If even the floor overflows, the floor is kept.
            size = fits(text, high, width, height) ? high : low;
            if (enableSizeCache) {
                sizeCache.put(text, size);
            }
        }
        // Skips setTextSize when the size is unchanged, so a repeat pass with the same text
        // triggers no extra relayout.
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    private boolean fits(String text, float size, int width, int height) {
        // Copies the view's current paint, with its typeface and style, into a scratch paint so
        // measuring never changes the drawn text.
        paint.set(getPaint());
        paint.setTextSize(size);
        // Wraps at the padded width with the view's own line spacing; the final true counts font
        // padding in the measured height.
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), true);
        return layout.getHeight() <= height;
    }
}
