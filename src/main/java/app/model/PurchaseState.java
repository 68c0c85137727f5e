/*
 * Pairs a Play Billing purchase with pending and acknowledged flags, false by default.
 */
package app.model;

import com.android.billingclient.api.Purchase;

public class PurchaseState {

	public Purchase purchase;

	public boolean pending;

	public boolean acknowledged;
}
