/*
 * Turns a list of font file names into rows that each draw the same text in that font, in bold, at
 * one size and colour pair. Every display setting is fixed at construction, so callers change a
 * setting by building a new adapter.
 */
package com.dorvivio.android.font.simprosys.fancyfonts;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class FilesAdapter extends ArrayAdapter<String> {

    private ArrayList<String> fontNames;
    private Context context;
    private String vText;
    int fontSize, fontColor;
    int fontBackColor;
    TextView fontNames1;


    public FilesAdapter(Context context, ArrayList<String> fontNames,
                        String vText, int fontSize, int fontColor, int fontBackColor) {
        super(context, R.layout.list_face_row, fontNames);
        this.fontNames = fontNames;
        this.context = context;
        this.vText = vText;
        this.fontSize = fontSize;
        this.fontColor = fontColor;
        this.fontBackColor = fontBackColor;
    }

    /**
     * Each call inflates a new row, leaving convertView unused, and reads the typeface from
     * assets/fonts again, so every row shown costs one font load.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.list_face_row, null);

        TextView font1 = (TextView) view.findViewById(R.id.font1);


        Typeface tf = Typeface.createFromAsset(context.getAssets(),
                "fonts/" + fontNames.get(position));

        font1.setTypeface(tf, Typeface.BOLD);

        font1.setText(vText);
        font1.setTextSize(fontSize);

        // The background goes on the whole row, not only the TextView, so the inverted scheme
        // fills the full row width.
        view.setBackgroundColor(fontBackColor);


        font1.setTextColor(fontColor);


        return view;
    }
}
