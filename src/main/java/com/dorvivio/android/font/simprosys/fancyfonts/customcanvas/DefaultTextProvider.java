/*
 * Returns the default preview text from string resources, resolved for the given context's locale.
 */
package com.dorvivio.android.font.simprosys.fancyfonts.customcanvas;

import android.content.Context;

import com.dorvivio.android.font.simprosys.fancyfonts.R;

public class DefaultTextProvider {

    public static String getDefaultText(Context context) {
        return context.getString(R.string.default_text);
    }
}
