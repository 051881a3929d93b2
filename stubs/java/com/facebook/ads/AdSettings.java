// Stand-in for the Audience Network SDK, which no registry here serves: no ad server, every load reports no fill.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
