/*
 * Shows a fixed about screen by inflating its layout when the activity is created; it keeps no
 * state and handles no input.
 */
package com.dorvivio.android.font.simprosys.fancyfonts;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class AboutAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
    }
}
