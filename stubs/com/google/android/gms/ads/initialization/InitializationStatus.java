/*
 * Stand-in for Google Mobile Ads' InitializationStatus (see MobileAds): the status of each
 * mediation adapter by class name; the stand-in has none.
 */
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, Object> getAdapterStatusMap();
}
