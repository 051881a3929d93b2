/*
 * Copies two ad unit keys from Generalconstants into public mutable statics when the class first
 * loads.
 */
package com.dorvivio.android.font.simprosys.fancyfonts;

public class AdUnitIds {

    public static String interstitialId = Generalconstants.interstitial_key;
    public static String bannerAdUnitId = Generalconstants.key;

}
