/*
 * Lists every font file in the assets "fonts" folder with a sample string drawn in each, and lets
 * the user change the string, the text size and a black-on-white or white-on-black scheme. Every
 * change builds a new FilesAdapter from the current text and the fontSize, fontColor and
 * fontBackColor fields. Tapping a row opens FontsPreviewActivity with that file's name. On devices
 * whose brand is not "generic" it also loads a Facebook banner, with AdMob as its fallback, and
 * sometimes a Facebook interstitial that is shown only while isPageOpen is true.
 */
package com.dorvivio.android.font.simprosys.fancyfonts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class ActivityFace extends Activity implements InterstitialAdListener {

    ListView lstFont;
    EditText edtSample;
    Button btnSize, btnInvert, btnsSale;
    private AdView admobView;
    private AdRequest adRequest;
    /**
     * Text size handed to each FilesAdapter. The size dialog's seek bar sets it from 0 to 80, and
     * OK lifts 0 to 1.
     */
    int fontSize = 25;
    /**
     * fontColor and fontBackColor always form one of two pairs, black on white or white on black,
     * and the invert button swaps them.
     */
    int fontColor = Color.BLACK;
    int fontBackColor = Color.WHITE;
    private com.facebook.ads.InterstitialAd interstitialAd;
    LinearLayout ads;
    /**
     * Holds the entries of files in the same order, so a list position indexes both the same way.
     * FilesAdapter reads the names from this list.
     */
    private ArrayList<String> fontNames = new ArrayList<String>();
    String[] files = null;
    /**
     * True from onCreate or onResume until onPause or onDestroy. onAdLoaded checks it so the
     * interstitial appears only while this screen is resumed.
     */
    boolean isPageOpen = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the process-wide default handler. An uncaught exception on any thread without
        // its own handler is then logged under the "ActivityFace" tag and ends the process.
        Thread.setDefaultUncaughtExceptionHandler(new GlobalExceptionHandler(this, "ActivityFace"));
        isPageOpen = true;
        setContentView(R.layout.activity_face);

        lstFont = (ListView) findViewById(R.id.lstFont);
        edtSample = (EditText) findViewById(R.id.edtSample);
        btnSize = (Button) findViewById(R.id.btnSize);
        btnInvert = (Button) findViewById(R.id.btnInvert);
        fontNames.clear();
        AssetManager am = getAssets();
        try {
            // list returns bare file names relative to "fonts", which is why FilesAdapter prepends
            // "fonts/" when it loads each one.
            this.files = am.list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < files.length; i++) {
            this.fontNames.add(this.files[i]);
        }
        lstFont.setAdapter(new FilesAdapter(ActivityFace.this, fontNames, "Sample Text", fontSize, fontColor, fontBackColor));
        lstFont.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes files directly, which matches the tapped row because
                // fontNames was filled from files in order.
                Log.v("file", files[position]);
                startActivity(new Intent(ActivityFace.this, FontsPreviewActivity.class).putExtra("fontName", files[position]));
            }
        });

        edtSample.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Input that is empty or only spaces falls back to "Sample Text", and other input
                // is shown untrimmed. A new adapter is built on every keystroke, so every visible
                // row reloads its typeface.
                if (!edtSample.getText().toString().trim().equals("")) {
                    lstFont.setAdapter(new FilesAdapter(ActivityFace.this, fontNames, edtSample.getText().toString(), fontSize, fontColor, fontBackColor));
                } else {
                    lstFont.setAdapter(new FilesAdapter(ActivityFace.this, fontNames, "Sample Text", fontSize, fontColor, fontBackColor));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder popDialog = new AlertDialog.Builder(ActivityFace.this);
                final SeekBar seek = new SeekBar(ActivityFace.this);

                // The bar spans 0 to 80 and starts at the current size, for example at 25 on first
                // open.
                seek.setMax(80);
                seek.setProgress(fontSize);
                seek.setProgressDrawable(getResources().getDrawable(R.drawable.red_scrubber_progress));
                seek.setThumb(getResources().getDrawable(R.drawable.red_scrubber_control));
                popDialog.setTitle("Size");
                popDialog.setInverseBackgroundForced(true);
                popDialog.setView(seek);

                seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // fontSize changes live while the bar is dragged, but the list is rebuilt
                        // only on OK.
                        fontSize = progress;
                    }
                });

                popDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A size of 0 would draw no visible text, so 1 is the smallest size
                        // applied.
                        if (fontSize == 0)
                            fontSize = 1;

                        if (!edtSample.getText().toString().trim().equals("")) {
                            lstFont.setAdapter(new FilesAdapter(ActivityFace.this, fontNames, edtSample.getText().toString(), fontSize, fontColor, fontBackColor));
                        } else {
                            lstFont.setAdapter(new FilesAdapter(ActivityFace.this, fontNames, "Sample Text", fontSize, fontColor, fontBackColor));
                        }
                        dialog.dismiss();
                    }

                });
                popDialog.create();
                popDialog.show();
            }
        });

        btnInvert.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any colour other than black counts as the inverted state, so each tap flips
                // between exactly the two pairs.
                if (fontColor == Color.BLACK) {
                    fontColor = Color.WHITE;
                    fontBackColor = Color.BLACK;
                } else {
                    fontColor = Color.BLACK;
                    fontBackColor = Color.WHITE;
                }

                if (!edtSample.getText().toString().trim().equals("")) {
                    lstFont.setAdapter(new FilesAdapter(ActivityFace.this, fontNames, edtSample.getText().toString(), fontSize, fontColor, fontBackColor));
                } else {
                    lstFont.setAdapter(new FilesAdapter(ActivityFace.this, fontNames, "Sample Text", fontSize, fontColor, fontBackColor));
                }

            }
        });

        // Keeps the soft keyboard hidden when the screen opens, so the font list is not covered
        // until the user taps the edit field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (!android.os.Build.BRAND.equalsIgnoreCase("generic")) {

            showFbBanner();
            Random r = new Random();
            int low = 1;
            int high = 3;
            // nextInt(2) yields 0 or 1, so pick is 1 or 2, and the interstitial is loaded on about
            // half of the creations.
            int pick = r.nextInt(high - low) + low;
            boolean isFBFirst = pick == 1;
            if (isFBFirst) {
                showFbInter();
            }

        }
    }


    private void showFbInter() {
        interstitialAd = new InterstitialAd(this, Generalconstants.fbinterstitial_key);

        interstitialAd.setAdListener(this);

        interstitialAd.loadAd();
    }

    /**
     * The Facebook banner view is added to adslayout before it loads, and any load error switches
     * to showAdmobBanner.
     */
    void showFbBanner() {
        ads = (LinearLayout) findViewById(R.id.adslayout);

        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, Generalconstants.fbkey, AdSize.BANNER_HEIGHT_50);

        ads.addView(adView);
        adView.setAdListener(new com.facebook.ads.AdListener() {

            @Override
            public void onError(Ad ad, AdError error) {
                // Fall back to an AdMob banner when the Facebook banner fails
                showAdmobBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        adView.loadAd();
    }

    /**
     * Unlike the Facebook banner, the AdMob view is attached only after it loads. adslayout is
     * cleared first, so the AdMob banner replaces the Facebook view instead of stacking with it.
     */
    void showAdmobBanner() {
        admobView = new AdView(ActivityFace.this);

        ads = (LinearLayout) findViewById(R.id.adslayout);

        admobView.setAdUnitId(Generalconstants.key);
        admobView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        admobView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                ads.removeAllViews();
                ads.addView(admobView);
            }

        });

        // The request marks one device ID as a test device, and the ad unit comes from
        // Generalconstants.key.
        adRequest = new AdRequest.Builder().addTestDevice("CEC991F111C43B853F96255BF843A4FF").build();
        admobView.loadAd(adRequest);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        isPageOpen = false;
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (admobView != null) {
            admobView.destroy();
        }
    }

    /**
     * With isPageOpen false, an interstitial that finishes loading while the screen is paused is
     * not shown, and nothing shows it later on resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isPageOpen = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPageOpen = true;
    }


    @Override
    public void onAdClicked(Ad ad) {
    }

    /**
     * Only the interstitial reports here, because the banner has its own listener. The ad is shown
     * only if the screen is still open.
     */
    @Override
    public void onAdLoaded(Ad ad) {

        if (isPageOpen) {
            interstitialAd.show();
        }
        Log.v("facebook", "onAdLoaded");
    }

    /**
     * Interstitial failures are only logged. Unlike the banner, they have no fallback to AdMob.
     */
    @Override
    public void onError(Ad ad, AdError error) {
        Log.v("facebook", "Error");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

}
