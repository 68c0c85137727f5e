/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing 3.0), a billing service
 * that the registry does not serve and that cannot run here;
 * tells how the connection to the store went.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
