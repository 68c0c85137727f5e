/*
 * Sends a store purchase to the server, always marked as a subscription. From the reply and the
 * locally held Purchase it builds a PurchaseState and posts it to EventBus listeners.
 */
package app.protocol.request;

import com.android.billingclient.api.Purchase;

import app.core.json.SafeJsonObject;
import app.model.PurchaseState;

import org.greenrobot.eventbus.EventBus;

import java8.util.concurrent.CompletableFuture;

import static java8.util.concurrent.CompletableFuture.completedFuture;

@SuppressWarnings("WeakerAccess")
public class LocalSubscriptionRequest extends ServerRequest {
    public SafeJsonObject payload;
    public String signature;
    public boolean newPurchase;
    public String subscriptionIdentifier;
    public Purchase purchase;

    @Override
    public SafeJsonObject buildPayload() throws Exception {
        // Create basic structure
        SafeJsonObject data = new SafeJsonObject();
        data.put("platformIdentifier", "android");

        // Set data
        data.put("payload", payload);
        data.put("signature", signature);
        data.put("newPurchase", newPurchase);

        // Always sent as subscription
        data.put("subscription", true);
        data.put("subscriptionIdentifier", subscriptionIdentifier);
        return data;
    }

    @Override
    public CompletableFuture<Void> handleResponse(SafeJsonObject response) throws Exception {
        // Parse payload
        PurchaseState state = new PurchaseState();
        // The server's active flag is stored in the pending field; a missing flag gives false.
        state.pending = response.optBoolean("active", false);
        // The autoRenew value is read and discarded.
        response.optBoolean("autoRenew", false);
        state.purchase = purchase; // Assign locally stored purchase object

        // Dates are read but not stored
        response.getDate("activation");
        response.getDate("expiration");
        // acknowledged mirrors whether this was a new purchase, not a value from the reply.
        state.acknowledged = newPurchase;

        // Send to listeners
        EventBus.getDefault().post(state);
        return completedFuture(null);
    }

    @Override
    public String getRequestName() {
        return "localSubscription";
    }
}
