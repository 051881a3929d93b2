/*
 * Static ad unit and placement IDs for AdMob and Facebook, read by ActivityFace and SplashScreen
 * when they create their ads.
 */
package com.dorvivio.android.font.simprosys.fancyfonts;

public class Generalconstants {

    public static String key = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static String interstitial_key = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public static boolean isShown = false;

    public static String fbkey = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
    public static String fbinterstitial_key = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";

}
