/*
 * Gson target for the font-list reply: a numeric status and a list of fonts, each with a download
 * URL and a size kept as text. Fields absent from the JSON stay null or 0.
 */
package com.dorvivio.android.font.simprosys.fancyfonts.api;

import java.util.List;

public class FontListResponse {

    private int status;
    private List<Font> fonts;

    public int getStatus() {
        return status;
    }

    public List<Font> getFonts() {
        return fonts;
    }

    public static class Font {

        private String url;
        private String size;

        public String getUrl() {
            return url;
        }

        public String getSize() {
            return size;
        }
    }
}
