package com.galvilio.globalis.activities;

import timber.log.Timber;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.permission.PremiumPermissionCallback;
import app.chat.UserSession;
import app.chat.SubscriptionConfig;
import app.protocol.request.LocalSubscriptionRequest;
import app.model.ConsentFlags;
import app.model.PurchaseState;
import app.core.json.SafeJsonObject;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import io.github.muddz.styleabletoast.StyleableToast;
// Play Billing's internal logging helper, as first imported here; the public calls below log for themselves.
/*
import com.google.android.gms.internal.play_billing.zza;
*/
import com.galvilio.globalis.misc.exceptions.SilentException;
import com.galvilio.strangerschat.R;

// Play Billing's internal classes, as first imported here; the public ones above replace them.
/*
import f.a.a.a.a0;
import f.a.a.a.c_2;
import f.a.a.a.d_2;
import f.a.a.a.e0;
import f.a.a.a.f_2;
import f.a.a.a.g0;
import f.a.a.a.g_2;
import f.a.a.a.h0;
import f.a.a.a.h_2;
import f.a.a.a.n_2;
import f.a.a.a.t;
import f.a.a.a.w;
import f.a.a.a.y;
*/

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.Subscribe;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.FormatStyle;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PremiumActivity extends BaseActivity implements PurchasesUpdatedListener {

    @BindView(R.id.existingPurchaseText)
    public TextView existingPurchaseText;
    @BindView(R.id.existingPurchaseLayout)
    public LinearLayout existingPurchaseLayout;
    @BindView(R.id.newPurchaseLayout)
    public LinearLayout newPurchaseLayout;
    @BindView(R.id.purchaseProgressBar)
    public ProgressBar purchaseProgressBar;
    @BindView(R.id.purchaseButton)
    public Button purchaseButton;
    @BindView(R.id.restorePurchaseButton)
    public Button restorePurchaseButton;
    @BindView(R.id.manageSubscriptionsButton)
    public Button manageSubscriptionsButton;

    public SubscriptionConfig.SubscriptionInfo mainSubscription;
    public BillingClient billingClient;

    public boolean billingSetupPending;
    public List<SkuDetails> skuDetailsList;

    public PremiumActivity() {
        // The first subscription marked as main is used; with none, the field stays null and setup
        // reports that no subscription is available.
        for (SubscriptionConfig.SubscriptionInfo subscription : SubscriptionConfig.getInstance().subscriptions.values())
            if (subscription.selling) {
                this.mainSubscription = subscription;
                break;
            }

        this.billingSetupPending = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.premium_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Play Billing's own steps for newBuilder(...).build(), as first inlined here; the public call below does them.
        /*
        billingClient = new d_2(true, PremiumActivity.this, this);
        */
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.icon_flash);
            actionBar.setDisplayHomeAsUpEnabled(true);

            // The premium toolbar background is applied only outside night mode; in night mode the
            // theme's default stays.
            boolean nightMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            if (!nightMode)
                actionBar.setBackgroundDrawable(getDrawable(R.drawable.toolbar_premium));
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the list makes refreshView show the progress bar again if it runs after
        // destroy, instead of an offer built on stale details.
        this.skuDetailsList = null;

        // end the billing connection
        // Play Billing's own steps for endConnection, as first inlined here; the public call below does them.
        /*
        d_2 client = (d_2) billingClient;
        try {
            client.d.a();
            if (client.h != null) {
                d_2.a connection = client.h;
                // Clearing the listener under the connection's lock keeps a late connect callback
                // from reporting into a destroyed activity.
                synchronized (connection.a_5) {
                    connection.c = null;
                    connection.b = true;
                }
            }
            // The service is unbound only when both the connection and the bound service are
            // present, then both are cleared so no later call can reuse them.
            if (client.h != null && client.g != null) {
                zza.d("BillingClient", "Unbinding from service.");
                client.f_4.unbindService(client.h);
                client.h = null;
            }
            client.g = null;
            if (client.t_2 != null) {
                client.t_2.shutdownNow();
                client.t_2 = null;
            }
        } catch (Exception e) {
            zza.g("BillingClient", "There was an exception while ending connection: " + String.valueOf(e));
        } finally {
            // The state is set to 3 in finally, so even a failed teardown leaves the client
            // closed; onResume then treats it as closed and never reconnects.
            client.a_5 = 3;
        }
        */
        billingClient.endConnection();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalUserUpdate(ConsentFlags event) {
        if (event.muted)
            refreshView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseVerifiedEvent(PurchaseState event) {
        // A verified event counts as success only if it also carries a result; events for
        // non-premium purchases are ignored.
        boolean success = event.purchase != null && event.pending;

        if (!event.acknowledged)
            return;

        if (success) {
            String message = getString(R.string.premium_purchase_success);
            StyleableToast.makeText(this, message, Toast.LENGTH_LONG, R.style.Toast_Success_Premium).show();
        } else {
            // On failure the offer is shown again so the user can retry; this assumes the SKU list
            // and main subscription are present.
            showPurchaseOffer();
            Timber.w("Premium purchase event failed", new Object[]{});
            String message = getString(R.string.premium_purchase_failed, "Internal Error");
            StyleableToast.makeText(this, message, Toast.LENGTH_LONG, R.style.Toast_Error).show();
        }
    }

    @Override
    public void onResume() {
        // Setup runs once per activity instance: the constructor sets the flag and it is cleared
        // here, so returning to the screen does not reconnect.
        if (billingSetupPending) {
            billingSetupPending = false;
            BillingClient billing = billingClient;
            PurchaseCallback listener = new PurchaseCallback() {
                public void onPermissionsChecked(BillingResult billingResult, List skuDetails) {
                    // An empty or null result is replaced by an empty list, not left null, so
                    // refreshView shows the "unavailable" state rather than spinning forever.
                    if (skuDetails != null && skuDetails.size() >= 1) {
                        PremiumActivity.this.skuDetailsList = skuDetails;
                    } else {
                        Exception exception = new Exception("Billing failed to setup: SKU details not available");
                        Timber.w(exception);
                        PremiumActivity.this.skuDetailsList = new ArrayList<>();
                    }

                    refreshView();
                }

                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() != 0) {
                        Timber.w("Billing failed to setup: %s", billingResult.getDebugMessage());
                        String message = getString(R.string.premium_billing_error);
                        StyleableToast.makeText(PremiumActivity.this, message, Toast.LENGTH_LONG, R.style.Toast_Error).show();
                        // Every failure branch assigns an empty list and refreshes; leaving the
                        // list null would keep the progress bar visible.
                        PremiumActivity.this.skuDetailsList = new ArrayList<>();
                        refreshView();
                    } else if (mainSubscription == null) {
                        Exception exception = new Exception("Billing failed to setup: No main subscription available");
                        Timber.w(exception);
                        PremiumActivity.this.skuDetailsList = new ArrayList<>();
                        refreshView();
                    } else {
                        // The SKUs are copied so the query works on a snapshot of the
                        // subscription's list.
                        List<String> skus = new ArrayList<>(PremiumActivity.this.mainSubscription.skus);
                        ArrayList<String> skuList = new ArrayList<>(skus);
                        BillingClient billingField = PremiumActivity.this.billingClient;
                        PremiumPermissionCallback callback = new PremiumPermissionCallback(this);
                        // Play Billing's own steps for querySkuDetailsAsync, as first inlined here; the public call below does them.
                        /*
                        d_2 client = (d_2) billingField;

                        // query the subscription SKU details
                        if (!client.b()) {
                            g_2 result = t.m;
                            callback.listener.onPermissionsChecked(result, null);
                        } else if (TextUtils.isEmpty("subs")) {
                            zza.g("BillingClient", "Please fix the input params. SKU type can't be empty.");
                            g_2 result = t.g;
                            callback.listener.onPermissionsChecked(result, null);
                        } else {
                            ArrayList<f.a.a.a.u> skuList2 = new ArrayList<>();
                            for (String sku : skuList) {
                                if (TextUtils.isEmpty(sku)) {
                                    // A blank SKU throws here, on the callback thread, instead of
                                    // being sent in the query.
                                    throw new IllegalArgumentException("SKU must be set.");
                                }
                                skuList2.add(new f.a.a.a.u(sku, null));
                            }

                            // The query is given a 30000 ms limit; a null Future means the task
                            // was never scheduled, so the callback is answered here with the
                            // client's fallback result, or the screen would stay on the progress
                            // bar.
                            Future future = client.d(new n_2(client, "subs", skuList2, null, callback), 30000L, new y(callback));
                            if (future == null) {
                                g_2 result = client.f();
                                callback.listener.onPermissionsChecked(result, null);
                            }
                        }
                        */
                        billingField.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setType("subs").setSkusList(skuList).build(), callback);
                    }
                }

                public void onBillingServiceDisconnected() {
                    Timber.w("Billing service disconnected", new Object[]{});
                }
            };

            // start the billing connection
            // Play Billing's own steps for startConnection, as first inlined here; the public call below does them.
            /*
            d_2 client = (d_2) billing;
            if (client.b()) {
                zza.d("BillingClient", "Service connection is valid. No need to re-initialize.");
                listener.b(t.l);
            } else {
                int state = client.a_5;
                if (state == 1) {
                    zza.g("BillingClient", "Client is already in the process of connecting to billing service.");
                    listener.b(t.d);
                } else if (state == 3) {
                    zza.g("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                    listener.b(t.m);
                } else {
                    // The state goes to 1 before binding, so a second onResume during the bind is
                    // answered with the "already connecting" result instead of binding twice.
                    client.a_5 = 1;
                    w multi = client.d;
                    f.a.a.a.x receiver = multi.b;
                    Context context = multi.a;
                    IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    // The purchases receiver is registered only once per client, guarded by its
                    // flag, so repeated setups do not stack duplicate registrations.
                    if (!receiver.b) {
                        context.registerReceiver(receiver.c.b, intentFilter);
                        receiver.b = true;
                    }

                    zza.d("BillingClient", "Starting in-app billing setup.");
                    // The connection object is stored before binding so that onDestroy can find
                    // and unbind it later, even if the bind is still pending.
                    client.h = client.new a(listener, null);
                    Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    intent.setPackage("com.android.vending");
                    List<ResolveInfo> resolveInfos = client.f_4.getPackageManager().queryIntentServices(intent, 0);
                    if (resolveInfos != null && !resolveInfos.isEmpty()) {
                        ServiceInfo serviceInfo = resolveInfos.get(0).serviceInfo;
                        if (serviceInfo != null) {
                            String packageName = serviceInfo.packageName;
                            String serviceName = serviceInfo.name;
                            // Only a service in the Play Store package is accepted; any other
                            // resolved package falls through to the "unavailable" result.
                            if ("com.android.vending".equals(packageName) && serviceName != null) {
                                ComponentName component = new ComponentName(packageName, serviceName);
                                Intent serviceIntent = new Intent(intent);
                                serviceIntent.setComponent(component);
                                serviceIntent.putExtra("playBillingLibraryVersion", client.b);
                                if (client.f_4.bindService(serviceIntent, client.h, 1)) {
                                    zza.d("BillingClient", "Service was bonded successfully.");
                                } else {
                                    zza.g("BillingClient", "Connection to Billing service is blocked.");
                                    // Every failure path resets the state to 0 so a later setup
                                    // attempt is allowed; state 1 would block it and state 3 would
                                    // refuse it for good.
                                    client.a_5 = 0;
                                    zza.d("BillingClient", "Billing service unavailable on device.");
                                    listener.b(t.c);
                                }
                            } else {
                                zza.g("BillingClient", "The device doesn't have valid Play Store.");
                                client.a_5 = 0;
                                zza.d("BillingClient", "Billing service unavailable on device.");
                                listener.b(t.c);
                            }
                        } else {
                            client.a_5 = 0;
                            zza.d("BillingClient", "Billing service unavailable on device.");
                            listener.b(t.c);
                        }
                    } else {
                        client.a_5 = 0;
                        zza.d("BillingClient", "Billing service unavailable on device.");
                        listener.b(t.c);
                    }
                }
            }
            */
            billing.startConnection(listener);
        }

        // This runs before setup finishes, so on the first resume the list is still null and the
        // progress bar is shown until a listener calls refreshView again.
        refreshView();
        super.onResume();
    }

    @OnClick(R.id.purchaseButton)
    public void purchaseButtonClick(View view) {
        // The button is disabled while the launch is prepared and enabled again once a result is
        // known, whether it succeeded or failed.
        purchaseButton.setEnabled(false);

        // Offers are shown only when the list has at least one entry, so index 0 is valid whenever
        // the button is enabled; a click while the list is null throws.
        SkuDetails details = Objects.requireNonNull(this.skuDetailsList).get(0);
        ArrayList<SkuDetails> skuDetails = new ArrayList<>();
        skuDetails.add(details);

        // launch the billing flow for the selected SKU
        // Play Billing's own steps for BillingFlowParams and launchBillingFlow, as first inlined here; the public calls below do them.
        /*
        if (skuDetails.isEmpty()) {
            throw new IllegalArgumentException("SkuDetails must be provided.");
        }
        for (SkuDetails item : skuDetails) {
            if (item == null) {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
        }

        // Type and package checks matter only for multi-item purchases; with the single item built
        // above they are skipped.
        if (skuDetails.size() > 1) {
            SkuDetails first = skuDetails.get(0);
            String skuType = first.b();
            for (SkuDetails item : skuDetails) {
                if (!skuType.equals(item.b())) {
                    throw new IllegalArgumentException("SKUs should have the same type.");
                }
            }
            String packageName = first.c();
            for (SkuDetails item : skuDetails) {
                if (!packageName.equals(item.c())) {
                    throw new IllegalArgumentException("All SKUs must have the same package name.");
                }
            }
        }

        f_2 purchaseParams = new f_2(null);
        // This flag is true whenever the SKU carries a package name, which counts as an extra
        // parameter below and requires extra-params support.
        purchaseParams.a = !skuDetails.get(0).c().isEmpty();
        purchaseParams.b = null;
        purchaseParams.e = null;
        purchaseParams.c = null;
        purchaseParams.d = null;
        purchaseParams.f = 0;
        purchaseParams.g = skuDetails;
        purchaseParams.h = false;

        c_2 billing = this.billingClient;
        d_2 client = (d_2) billing;
        g_2 launchResult;

        launch:
        {
            if (!client.b()) {
                launchResult = t.m;
                client.c(launchResult);
            } else {
                List<SkuDetails> paramsSkuDetails = new ArrayList<>();
                paramsSkuDetails.addAll(purchaseParams.g);
                SkuDetails firstSkuDetails = paramsSkuDetails.get(0);
                String type = firstSkuDetails.b();
                if (type.equals("subs") && !client.i) {
                    zza.g("BillingClient", "Current client doesn't support subscriptions.");
                    launchResult = t.o;
                    client.c(launchResult);
                } else {
                    boolean isSubscriptionUpdate = purchaseParams.c != null;
                    if (isSubscriptionUpdate && !client.j) {
                        zza.g("BillingClient", "Current client doesn't support subscriptions update.");
                        launchResult = t.p;
                        client.c(launchResult);
                    } else {
                        // Any of these values means the buy intent needs the extended call;
                        // without support, the launch fails with its own result instead of
                        // silently dropping them.
                        boolean hasExtraParams = (purchaseParams.h || purchaseParams.b != null || purchaseParams.e != null || purchaseParams.f != 0 || purchaseParams.a) != false;
                        if (hasExtraParams && !client.l) {
                            zza.g("BillingClient", "Current client doesn't support extra params for buy intent.");
                            launchResult = t.h;
                            client.c(launchResult);
                        } else if (paramsSkuDetails.size() > 1 && !client.r) {
                            zza.g("BillingClient", "Current client doesn't support multi-item purchases.");
                            launchResult = t.q;
                            client.c(launchResult);
                        } else {
                            // Builds a log string like "A, B, C", with no separator after the last
                            // item.
                            String skuListText = "";
                            for (int i = 0; i < paramsSkuDetails.size(); i++) {
                                String previous = String.valueOf(skuListText);
                                String item = String.valueOf(paramsSkuDetails.get(i));
                                skuListText = previous + item;
                                if (i < paramsSkuDetails.size() - 1) {
                                    skuListText = String.valueOf(skuListText).concat(", ");
                                }
                            }

                            zza.d("BillingClient", "Constructing buy intent for " + skuListText + ", item type: " + type);
                            Future result;
                            if (client.l) {
                                boolean apiLevel9Supported = client.n;
                                boolean pendingPurchasesEnabled = client.s;
                                Bundle bundle = new Bundle();
                                bundle.putString("playBillingLibraryVersion", client.b);
                                int prorationMode = purchaseParams.f;
                                if (prorationMode != 0) {
                                    bundle.putInt("prorationMode", prorationMode);
                                }
                                if (!TextUtils.isEmpty(purchaseParams.b)) {
                                    bundle.putString("accountId", purchaseParams.b);
                                }
                                if (!TextUtils.isEmpty(purchaseParams.e)) {
                                    bundle.putString("obfuscatedProfileId", purchaseParams.e);
                                }
                                if (purchaseParams.h) {
                                    bundle.putBoolean("vr", true);
                                }
                                if (!TextUtils.isEmpty(purchaseParams.c)) {
                                    bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(purchaseParams.c)));
                                }
                                if (!TextUtils.isEmpty(purchaseParams.d)) {
                                    bundle.putString("oldSkuPurchaseToken", purchaseParams.d);
                                }
                                if (apiLevel9Supported && pendingPurchasesEnabled) {
                                    bundle.putBoolean("enablePendingPurchases", true);
                                }
                                if (!firstSkuDetails.d().isEmpty()) {
                                    bundle.putString("skuDetailsToken", firstSkuDetails.d());
                                }
                                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                ArrayList<String> offerIdTokens = new ArrayList<>();
                                boolean hasOfferIdToken = false;
                                for (SkuDetails item : paramsSkuDetails) {
                                    if (!item.d().isEmpty()) {
                                        skuDetailsTokens.add(item.d());
                                    }

                                    // A missing or unparsable JSON gives an empty token; one empty
                                    // entry per SKU is still added so the token list lines up
                                    // index by index with the SKUs.
                                    String originalJson = item.a;
                                    String offerIdToken = "";
                                    try {
                                        offerIdToken = new JSONObject(originalJson).optString("offer_id_token");
                                    } catch (JSONException ignored) {
                                    }
                                    offerIdTokens.add(offerIdToken);
                                    hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                }

                                if (!skuDetailsTokens.isEmpty()) {
                                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                }
                                // Offer tokens require multi-item support; without it the launch
                                // stops here via the labelled break, before any request is sent.
                                if (hasOfferIdToken) {
                                    if (!client.r) {
                                        launchResult = t.i;
                                        client.c(launchResult);
                                        break launch;
                                    }

                                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                }
                                if (!TextUtils.isEmpty(firstSkuDetails.c())) {
                                    bundle.putString("skuPackageName", firstSkuDetails.c());
                                }
                                if (!TextUtils.isEmpty(client.u)) {
                                    bundle.putString("accountName", client.u);
                                }

                                // The first SKU goes in the main request; only the second one
                                // onward is listed as additional, so a list of 3 yields 2 entries.
                                if (paramsSkuDetails.size() > 1) {
                                    ArrayList<String> additionalSkus = new ArrayList<>(paramsSkuDetails.size() - 1);
                                    for (int i3 = 1; i3 < paramsSkuDetails.size(); i3++) {
                                        additionalSkus.add(paramsSkuDetails.get(i3).a());
                                    }

                                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                                }
                                if (!TextUtils.isEmpty(getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                    String proxyPackageName = getIntent().getStringExtra("PROXY_PACKAGE");
                                    bundle.putString("proxyPackage", proxyPackageName);
                                    try {
                                        PackageInfo packageInfo = client.e.getPackageManager().getPackageInfo(proxyPackageName, 0);
                                        bundle.putString("proxyPackageVersion", packageInfo.versionName);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        bundle.putString("proxyPackageVersion", "package not found");
                                    }
                                }

                                // The request version is 9 when that level is supported, else 7
                                // when the vr flag is set, else 6.
                                int i4 = client.n ? 9 : purchaseParams.h ? 7 : 6;
                                Callable callable = new h0(client, i4, firstSkuDetails, type, purchaseParams, bundle);
                                // The launch waits 5000 ms for the buy intent bundle; a timeout or
                                // cancellation maps to its own result, and any other exception
                                // maps to the disconnected result.
                                result = client.d(callable, 5000L, null);
                            } else {
                                Future extraParamsCallable;

                                if (isSubscriptionUpdate) {
                                    extraParamsCallable = client.d(new g0(client, purchaseParams, firstSkuDetails), 5000L, null);
                                } else {
                                    extraParamsCallable = client.d(new f.a.a.a.l_2(client, firstSkuDetails, type), 5000L, null);
                                }

                                result = extraParamsCallable;
                            }

                            try {
                                Bundle buyIntentBundle = ((Bundle) result.get(5000L, TimeUnit.MILLISECONDS));
                                int responseCode = zza.a(buyIntentBundle, "BillingClient");
                                String responseDebugMessage = zza.f(buyIntentBundle, "BillingClient");
                                // A nonzero code from the bundle is passed on with its debug
                                // message, so the toast below appears and no purchase screen
                                // starts.
                                if (responseCode != 0) {
                                    zza.g("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                    g_2.a billingResult = g_2.a();
                                    billingResult.a = responseCode;
                                    billingResult.b = responseDebugMessage;
                                    launchResult = billingResult.a();
                                    client.c(launchResult);
                                    break launch;
                                }

                                // The PendingIntent is handed to a proxy activity, which starts
                                // the purchase flow; the result arrives later through m.
                                Intent intent = new Intent(this, ProxyBillingActivity.class);
                                intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                                startActivity(intent);
                            } catch (TimeoutException | CancellationException e) {
                                zza.g("BillingClient", "Time out while launching billing flow: " + "; for sku: " + skuListText + "; try to reconnect");
                                launchResult = t.n;
                                client.c(launchResult);
                                break launch;
                            } catch (Exception e) {
                                zza.g("BillingClient", "Exception while launching billing flow: " + "; for sku: " + skuListText + "; try to reconnect");
                                launchResult = t.m;
                                client.c(launchResult);
                                break launch;
                            }

                            // Only reaching this line counts as success; every failure assigns its
                            // result and leaves the block through the labelled break.
                            launchResult = t.l;
                        }
                    }
                }
            }
        }
        */
        BillingResult launchResult = this.billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setSkuDetails(details).build());

        this.purchaseButton.setEnabled(true);
        // Any nonzero code shows the generic failure toast; the button is enabled again in both
        // cases.
        if (launchResult.getResponseCode() != 0) {
            String message = getString(R.string.premium_purchase_failed_unknown);
            StyleableToast.makeText(this, message, Toast.LENGTH_LONG, R.style.Toast_Error).show();
        }
    }

    public final void refreshView() {
        UserSession.TimeWindow userStateToUse = UserSession.filterWindow;
        // An active premium state takes priority over the store's own list, so pending purchases
        // are checked only for non-premium users.
        if (userStateToUse != null && userStateToUse.isValidNow()) {
            final String endDate;
            final String recurrence;
            // Without an expiration date both the end date and the recurrence fall back to the
            // "unknown" text.
            if (userStateToUse.validUntil != null) {
                LocalDateTime expiration = LocalDateTime.ofInstant(org.threeten.bp.Instant.ofEpochMilli(userStateToUse.validUntil.getTime()), ZoneId.systemDefault());
                endDate = org.threeten.bp.format.DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM).format(expiration);
                recurrence = new org.ocpsoft.prettytime.PrettyTime().format(userStateToUse.validUntil);
            } else {
                endDate = getString(R.string.unknown);
                recurrence = getString(R.string.unknown);
            }

            String templateValues[] = {endDate, recurrence, getString(userStateToUse.enabled ? R.string.premium_purchase_active_autorenew_on : R.string.premium_purchase_active_autorenew_off)};
            existingPurchaseText.setText(getString(R.string.premium_purchase_active, templateValues));
            showOnly(existingPurchaseLayout);
        } else {
            Purchase.PurchasesResult purchaseResults = this.billingClient.queryPurchases("subs");
            boolean isStillProcessing = false;

            // A nonzero response is only logged; the screen then falls through to the offer or
            // progress states as if nothing were pending.
            if (purchaseResults.getResponseCode() != 0) {
                Exception exception = new SilentException("Invalid purchases response: '" + purchaseResults.getResponseCode() + "'");
                Timber.w(exception);
            } else if (purchaseResults.getPurchasesList() != null && purchaseResults.getPurchasesList().size() != 0) {
                for (Purchase purchase : purchaseResults.getPurchasesList()) {
                    // purchase state 4 marks a pending purchase
                    boolean isPending = purchase.getPurchaseState() == Purchase.PurchaseState.PENDING;

                    if (isPending) {
                        isStillProcessing = true;
                        break;
                    }
                }
            }

            // One pending purchase is enough to replace the offer with the pending message; the
            // loop stops at the first.
            if (isStillProcessing) {
                existingPurchaseText.setText(R.string.premium_purchase_pending);
                showOnly(existingPurchaseLayout);
            } else if (this.skuDetailsList == null) {
                showOnly(purchaseProgressBar);
            } else if (skuDetailsList.size() > 0) {
                showPurchaseOffer();
            } else {
                // Error, telling the user that the purchase is not available
                showOnly(newPurchaseLayout);
                Exception error = new Exception("Subscription or SKU unavailable");
                Timber.e(error);

                // With no SKUs both buttons are disabled and the tag is cleared, so nothing can be
                // bought or restored from this state.
                purchaseButton.setTag(null);
                purchaseButton.setText(R.string.premium_purchase_block);
                purchaseButton.setEnabled(false);
                restorePurchaseButton.setEnabled(false);
            }
        }
    }

    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                // Pending purchases are skipped and so are ones without the flag, since a missing
                // "acknowledged" counts as true; only completed, unacknowledged purchases are
                // handled.
                boolean isNew = purchase.getPurchaseState() != Purchase.PurchaseState.PENDING;
                if (isNew && !purchase.isAcknowledged()) {
                    // Play Billing's own steps for the purchase token, AcknowledgePurchaseParams and acknowledgePurchase, as first inlined here; the public calls below do them.
                    /*
                    JSONObject jsonObject = purchase.c;

                    // The "token" field is preferred; when it is missing, "purchaseToken" is used
                    // instead.
                    String token = jsonObject.optString("token", jsonObject.optString("purchaseToken"));

                    if (token == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }

                    f.a.a.a.a acknowledgePurchaseParams = new f.a.a.a.a(null);
                    acknowledgePurchaseParams.a = token;

                    c_2 billing = this.billingClient;
                    f.a.a.a.b listener = PremiumActivity::onPurchaseAcknowledged;
                    d_2 client = (d_2) billing;

                    // acknowledge the purchase
                    if (!client.b()) {
                        onPurchaseAcknowledged(t.m);
                    } else if (TextUtils.isEmpty(acknowledgePurchaseParams.a)) {
                        zza.g("BillingClient", "Please provide a valid purchase token.");
                        onPurchaseAcknowledged(t.j);
                    } else if (!client.n) {
                        onPurchaseAcknowledged(t.b);
                    } else {
                        Callable callable = new a0(client, acknowledgePurchaseParams, listener);
                        Future future = client.d(callable, 30000L, new e0(listener));
                        if (future == null) {
                            g_2 result = client.f();
                            onPurchaseAcknowledged(result);
                        }
                    }
                    */
                    this.billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), PremiumActivity::onPurchaseAcknowledged);


                    // The request is sent even if the JSON cannot be parsed; purchaseData is then
                    // null.
                    SafeJsonObject purchaseJSON = null;
                    try {
                        purchaseJSON = new SafeJsonObject(purchase.getOriginalJson());
                    } catch (JSONException e) {
                        Timber.w(e);
                    }

                    LocalSubscriptionRequest request = new LocalSubscriptionRequest();
                    request.purchase = purchase;
                    // The request reports the purchase as acknowledged even though the
                    // acknowledgement above runs asynchronously and may fail.
                    request.newPurchase = true;
                    request.payload = purchaseJSON;
                    request.signature = purchase.getSignature();
                    // A purchase arriving without a main subscription throws here, after the
                    // acknowledgement has already been requested.
                    request.subscriptionIdentifier = Objects.requireNonNull(mainSubscription).subscriptionId;
                    request.send();
                }
            }
        }

        // Runs even when the list is null, so the screen reflects the update result in every case.
        refreshView();
    }

    public static void onPurchaseAcknowledged(BillingResult billingResult) {
        Timber.i("Received acknowledgement of acknowledge purchase (it's not a joke)", new Object[]{});
    }

    public final void showPurchaseOffer() {
        showOnly(newPurchaseLayout);
        this.purchaseButton.setEnabled(true);
        restorePurchaseButton.setEnabled(true);

        SkuDetails details = Objects.requireNonNull(this.skuDetailsList).get(0);
        // The tag holds the SKU's value, and it is cleared when no SKU is available.
        purchaseButton.setTag(details.getSku());
        purchaseButton.setEnabled(true);

        SubscriptionConfig.SubscriptionInfo subscription = Objects.requireNonNull(mainSubscription);

        int duration = subscription.periodCount;
        String durationText;

        // Units other than the four listed, and a null unit, which makes the switch throw, are not
        // handled; unknown units show the "unknown" text. A length of 1 uses the singular word,
        // for example "month", while 3 uses the plural template, for example "3 months".
        switch (subscription.periodUnit) {
            case "day":
                durationText = (duration == 1) ? getString(R.string.day) : getString(R.string.x_days, duration);
                break;
            case "week":
                durationText = (duration == 1) ? getString(R.string.week) : getString(R.string.x_weeks, duration);
                break;
            case "month":
                durationText = (duration == 1) ? getString(R.string.month) : getString(R.string.x_months, duration);
                break;
            case "year":
                durationText = (duration == 1) ? getString(R.string.year) : getString(R.string.x_years, duration);
                break;
            default:
                durationText = getString(R.string.unknown);
                break;
        }

        // The price is taken from the SKU's JSON as the store formats it; a missing field gives an
        // empty string.
        String templateValues[] = {details.getPrice(), durationText};
        purchaseButton.setText(getString(R.string.premium_purchase_price, templateValues));
    }

    /**
     * Exactly one of the three views is visible afterwards; passing any other view hides all
     * three.
     */
    public final void showOnly(View mode) {
        purchaseProgressBar.setVisibility((mode == purchaseProgressBar) ? View.VISIBLE : View.GONE);
        newPurchaseLayout.setVisibility((mode == newPurchaseLayout) ? View.VISIBLE : View.GONE);
        existingPurchaseLayout.setVisibility((mode == existingPurchaseLayout) ? View.VISIBLE : View.GONE);
    }

    /**
     * The billing setup listener, which also takes the SKU details result.
     */
    public interface PurchaseCallback extends BillingClientStateListener {
        void onPermissionsChecked(BillingResult billingResult, List skuDetails);
    }
}
