package app.permission;

import com.galvilio.globalis.activities.PremiumActivity;

import f.a.a.a.g_2;
import f.a.a.a.i_2;

import java.util.List;

/**
 * Adapts the i_2 callback to the purchase callback, forwarding both arguments unchanged.
 */
public final class PremiumPermissionCallback implements i_2 {

    public final PremiumActivity.PurchaseCallback listener;

    public PremiumPermissionCallback(PremiumActivity.PurchaseCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void a(g_2 it, List list) {
        this.listener.onPermissionsChecked(it, list);
    }


}
