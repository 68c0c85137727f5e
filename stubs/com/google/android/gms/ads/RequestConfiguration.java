/*
 * Stand-in for Google Mobile Ads' RequestConfiguration (see MobileAds): only the class, which the
 * app imports; it sets no child-directed or under-age tags.
 */
package com.google.android.gms.ads;

public class RequestConfiguration {
}
