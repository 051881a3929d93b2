// Stand-in for the AdMob SDK, which no registry here serves: no ad server, every load reports no fill.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
