package com.dorvivio.android.font.simprosys.fancyfonts;

import com.dorvivio.android.font.simprosys.fancyfonts.api.FontListResponse;

import java.util.ArrayList;
import java.util.List;

// Only holds the font list that FontsPreviewActivity's download fills and reads.
public class FontsListActivity {

    public static List<FontListResponse.Font> fontList = new ArrayList<>();
}
