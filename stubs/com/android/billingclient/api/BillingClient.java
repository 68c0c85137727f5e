/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing 3.0), a billing service
 * that the registry does not serve and that cannot run here. It answers unpaid: a connection
 * succeeds, a query lists each product asked for (its id and type, and the details a test gave
 * it), there are no purchases, and a purchase flow without one fails to launch (billing
 * unavailable, told to the caller and, as the library does for a failed launch, to the purchases
 * listener). Only a test's own call to TestStore may give it product details or a purchase.
 * Answers arrive on the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BillingClient {

    /** The codes this stand-in answers with (the app itself reads only 0, OK). */
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_NOT_OWNED = 8;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener);

    public abstract Purchase.PurchasesResult queryPurchases(String skuType);

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * The context is ignored here, unlike the library, which uses it to bind to the Play Store
         * service.
         */
        private Builder(Context context) {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Unlike the library, which throws when no purchases listener was set or pending purchases
         * were not enabled, this build() checks neither; a missing listener only fails once
         * launchBillingFlow posts to it.
         */
        public BillingClient build() {
            return new StandInClient(listener);
        }
    }

    /**
     * The store's contents, which only a test's own calls fill: product details and owned
     * purchases by product id. A purchase flow for a product with a purchase here ends with it.
     */
    public static final class TestStore {
        static final Map<String, SkuDetails> details = new HashMap<>();
        static final Map<String, Purchase> purchases = new HashMap<>();

        public static synchronized void putSkuDetails(SkuDetails skuDetails) {
            details.put(skuDetails.getSku(), skuDetails);
        }

        public static synchronized void putPurchase(Purchase purchase) {
            purchases.put(purchase.getSku(), purchase);
        }

        public static synchronized void clear() {
            details.clear();
            purchases.clear();
        }
    }

    static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static final class StandInClient extends BillingClient {
        private final PurchasesUpdatedListener listener;
        private final Handler main = new Handler(Looper.getMainLooper());
        private boolean connected;

        StandInClient(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        @Override
        public void startConnection(BillingClientStateListener stateListener) {
            // Setup always succeeds here, unlike the library, where setup can fail;
            // onBillingServiceDisconnected is never called.
            connected = true;
            main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
        }

        @Override
        public void endConnection() {
            connected = false;
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
            if (!connected) {
                main.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected."), null));
                return;
            }
            List<SkuDetails> list = new ArrayList<>();
            try {
                synchronized (TestStore.class) {
                    for (String sku : params.getSkusList()) {
                        SkuDetails known = TestStore.details.get(sku);
                        if (known != null && params.getSkuType().equals(known.getType())) {
                            list.add(known);
                        } else if (known == null) {
                            // Unlike the store, which leaves out unknown products, this stub
                            // invents details for any id no test gave, with only its id and the
                            // asked type; a known product of another type is dropped.
                            list.add(new SkuDetails(new JSONObject().put("productId", sku)
                                    .put("type", params.getSkuType()).toString()));
                        }
                    }
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            main.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), list));
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            if (!connected) {
                return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.");
            }
            Purchase purchase;
            synchronized (TestStore.class) {
                purchase = TestStore.purchases.get(params.getSkuDetails().getSku());
            }
            List<Purchase> purchases = new ArrayList<>();
            if (purchase != null) {
                purchases.add(purchase);
                main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases));
            } else {
                // Unlike the library, which opens the store screen, this stub opens nothing and
                // answers BILLING_UNAVAILABLE when no test purchase exists.
                BillingResult unpaid = result(BillingResponseCode.BILLING_UNAVAILABLE, "Nothing can be paid for here.");
                main.post(() -> listener.onPurchasesUpdated(unpaid, null));
                return unpaid;
            }
            return result(BillingResponseCode.OK, "");
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
            if (!connected) {
                main.post(() -> responseListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.")));
                return;
            }
            BillingResult answer = result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase has this token.");
            synchronized (TestStore.class) {
                for (Map.Entry<String, Purchase> entry : TestStore.purchases.entrySet()) {
                    Purchase purchase = entry.getValue();
                    if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                        try {
                            JSONObject json = new JSONObject(purchase.getOriginalJson()).put("acknowledged", true);
                            entry.setValue(new Purchase(json.toString(), purchase.getSignature()));
                        } catch (JSONException e) {
                            throw new IllegalStateException(e);
                        }
                        answer = result(BillingResponseCode.OK, "");
                        break;
                    }
                }
            }
            BillingResult finalAnswer = answer;
            main.post(() -> responseListener.onAcknowledgePurchaseResponse(finalAnswer));
        }

        @Override
        public Purchase.PurchasesResult queryPurchases(String skuType) {
            if (!connected) {
                return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected."), null);
            }
            List<Purchase> owned = new ArrayList<>();
            synchronized (TestStore.class) {
                for (Purchase purchase : TestStore.purchases.values()) {
                    SkuDetails details = TestStore.details.get(purchase.getSku());
                    if (details == null || skuType.equals(details.getType())) {
                        owned.add(purchase);
                    }
                }
            }
            return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), owned);
        }
    }
}
