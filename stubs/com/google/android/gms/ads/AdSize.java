// Stand-in for the outside mobile ads service (Google Mobile Ads AdSize); it never loads an ad.
package com.google.android.gms.ads;

/**
 * A banner size.
 */
public class AdSize {
    /**
     * Carries no width or height here, unlike Google's smart banner size.
     */
    public static final AdSize SMART_BANNER = new AdSize();
}
