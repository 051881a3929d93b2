/*
 * Shows a startup interstitial and then hands off to MainActivity. About one launch in three tries
 * Facebook first and the rest try AdMob, and a Facebook error falls back to AdMob. The first ad
 * callback to fire starts MainActivity, and isFinished guards against a second start. On a device
 * whose brand is "generic", no ad is requested and MainActivity starts at once.
 */
package com.dorvivio.android.font.simprosys.fancyfonts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class SplashScreen extends Activity implements InterstitialAdListener {
    private InterstitialAd interstitial;
    LinearLayout ads;
    /**
     * Set by the first ad callback that starts MainActivity, so no later callback starts it a
     * second time.
     */
    boolean isFinished;
    private AdRequest adRequest;
    private com.facebook.ads.InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        isFinished = false;


        if (!android.os.Build.BRAND.equalsIgnoreCase("generic")) {

            // Built once and reused by showAdmob, including when showAdmob runs as the Facebook
            // fallback. It names two test devices.
            adRequest = new AdRequest.Builder().addTestDevice("CEC991F111C43B853F96255BF843A4FF").addTestDevice("5E66BAF06DF904C5822829E898E945F1").build();

            Random r = new Random();
            int low = 1;
            int high = 4;
            // nextInt(3) yields 0 to 2, so pick is 1 to 3, and Facebook is chosen only when it is
            // 1.
            int pick = r.nextInt(high - low) + low;
            if (pick == 1)
                showFb();
            else
                showAdmob();
        } else {
            startActivity(new Intent(SplashScreen.this, MainActivity.class));
            finish();
        }

    }

    void showAdmob() {
        android.os.Handler handler = new android.os.Handler();

        // The AdMob interstitial is created and loaded 10 ms later on the thread that created the
        // Handler, which here is the main thread.
        handler.postDelayed(new Runnable() {
            public void run() {
                interstitial = new InterstitialAd(SplashScreen.this);

                interstitial.setAdUnitId(Generalconstants.interstitial_key);
                interstitial.loadAd(adRequest);
                interstitial.setAdListener(new AdListener() {

                    public void onAdLoaded() {
                        super.onAdLoaded();

                        // MainActivity is started and this screen is finished before show() is
                        // called.
                        if (!isFinished) {
                            isFinished = true;
                            startActivity(new Intent(SplashScreen.this,
                                    MainActivity.class));
                            finish();
                        }

                        interstitial.show();

                    }

                    // A failed AdMob load still moves on to MainActivity, without an ad. The error
                    // code is not used.
                    public void onAdFailedToLoad(int error) {
                        super.onAdFailedToLoad(error);
                        if (!isFinished) {
                            isFinished = true;
                            startActivity(new Intent(SplashScreen.this,
                                    MainActivity.class));
                            finish();
                        }

                    }
                });
            }

        }, 10);
    }

    private void showFb() {
        AdSettings.addTestDevice("8435fc7e5f9d79e01cccd2667d7ff386");

        interstitialAd = new com.facebook.ads.InterstitialAd(this, Generalconstants.fbinterstitial_key);

        interstitialAd.setAdListener(this);

        interstitialAd.loadAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (!isFinished) {
            isFinished = true;
            startActivity(new Intent(SplashScreen.this, MainActivity.class));
            finish();
        }
        interstitialAd.show();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Fall back to AdMob when the Facebook interstitial fails
        showAdmob();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    /**
     * Only the Facebook interstitial is destroyed here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

}
