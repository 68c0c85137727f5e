package app.permission;

import com.galvilio.globalis.activities.PremiumActivity;

// Play Billing's internal classes, as first imported here; the public ones below replace them.
/*
import f.a.a.a.g_2;
import f.a.a.a.i_2;
*/
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * Adapts the SKU-details callback to the purchase callback, forwarding both arguments unchanged.
 */
public final class PremiumPermissionCallback implements SkuDetailsResponseListener {

    public final PremiumActivity.PurchaseCallback listener;

    public PremiumPermissionCallback(PremiumActivity.PurchaseCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult it, List list) {
        this.listener.onPermissionsChecked(it, list);
    }


}
