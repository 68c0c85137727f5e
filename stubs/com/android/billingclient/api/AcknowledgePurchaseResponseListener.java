/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing 3.0), a billing service
 * that the registry does not serve and that cannot run here;
 * answers an acknowledgement.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
