/*
 * Stand-in for Google Mobile Ads' AdMob adapter (see MobileAds): only the class, under which an
 * AdRequest carries AdMob's network extras such as "npa" (non-personalized ads).
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
