package com.dorvivio.android.font.simprosys.fancyfonts;

public class AdUnitIds {

    public static String INTERSTITIAL_AD_UNIT_ID = Generalconstants.interstitial_key;
    public static String interstitialId = Generalconstants.interstitial_key;
    public static String bannerAdUnitId = Generalconstants.key;

}
