/*
 * Tests the premium screen against a local server and against BillingClient's test store, which
 * the tests fill with product details and purchases. A handler on the server's logger records its
 * lines, so a test can check for a failed verification. openPremium connects, waits for the
 * server's subscriptions and then for either the offer layout or the existing-purchase layout. The
 * tests cover the offer's price text, a click with nothing bought, a stored purchase that the
 * server refuses, a purchase stored before the screen opens, and an active update pushed from the
 * server. The store and the filterWindow static are reset around every test.
 */
package com.galvilio.globalis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.galvilio.globalis.App;
import com.galvilio.strangerschat.R;

import app.chat.SubscriptionConfig;
import app.chat.UserSession;
import app.main.ConnectionConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Logger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ChatServer;
import server.ServerState;

/** The premium screen against the local server and the billing stand-in, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PremiumActivityTest {
    ChatServer server;
    String userId;
    /**
     * A CopyOnWriteArrayList lets the handler add lines while the test thread reads them.
     */
    final List<String> serverLog = new CopyOnWriteArrayList<>();
    /**
     * The recorder adds each server log message to serverLog. It is attached to the logger only
     * while a test runs.
     */
    final Handler logHandler = ServerState.recorder(serverLog);

    @Before
    public void startServer() throws Exception {
        // The store is emptied before and after each test, so products and purchases do not leak
        // from one test into the next.
        BillingClient.TestStore.clear();
        server = ServerState.start();
        Logger.getLogger("server.ChatServer").addHandler(logHandler);
        userId = ServerState.storeAccount(server);
    }

    @After
    public void stopServer() throws Exception {
        Logger.getLogger("server.ChatServer").removeHandler(logHandler);
        BillingClient.TestStore.clear();
        // The static is reset so that each test's null checks start from null.
        UserSession.filterWindow = null;
        server.stop();
    }

    static String latestToast() {
        // Returns null when no toast has been shown yet. Otherwise the toast's view is read as a
        // TextView.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** The store's details for each of the server's subscriptions: a price per product. */
    static void storeSellsTheServersSubscriptions() throws Exception {
        // Both subscription products are listed with a price, and offerOf maps each sku back to
        // the price given here.
        BillingClient.TestStore.putSkuDetails(new SkuDetails(new JSONObject().put("productId", "premium_month")
                .put("type", "subs").put("price", "€4.99").toString()));
        BillingClient.TestStore.putSkuDetails(new SkuDetails(new JSONObject().put("productId", "premium_year")
                .put("type", "subs").put("price", "€39.99").toString()));
    }

    /** Connected, the premium screen opened directly, once it shows its offer. */
    PremiumActivity openPremium() throws Exception {
        ServerState.connect();
        // The screen is built only after the subscriptions arrive. The wait that follows returns
        // as soon as either layout shows.
        ServerState.await("the server's subscriptions", () -> !SubscriptionConfig.getInstance().subscriptions.isEmpty());
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        ServerState.await("the offer", () -> premium.newPurchaseLayout.getVisibility() == View.VISIBLE
                || premium.existingPurchaseLayout.getVisibility() == View.VISIBLE);
        return premium;
    }

    String offerOf(PremiumActivity premium) {
        // Takes the first sku of the main subscription, maps it to the price put in the store, and
        // formats that price with the subscription's period unit.
        String sku = premium.mainSubscription.skus.iterator().next();
        String price = sku.equals("premium_month") ? "€4.99" : "€39.99";
        return premium.getString(R.string.premium_purchase_price, price, premium.mainSubscription.periodUnit);
    }

    @Test
    public void openedFromALockedFilterItOffersTheServersMainSubscriptionWithTheStoresPriceAndPeriod() throws Exception {
        storeSellsTheServersSubscriptions();
        App.getInstance().getSharedPreferences(ConnectionConfig.environmentName, Context.MODE_PRIVATE).edit()
                .putBoolean("disclaimerAgreed", true).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ServerState.await("the server's filter lists", () -> SubscriptionConfig.getInstance().filters.premiumFilters.contains("distance"));
        // Tapping the locked distance filter on home produces the intent that is then used to
        // build the premium screen.
        home.pagerAdapter.discoverFragment.distanceInputEdit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(home).getNextStartedActivity();

        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class, intent).setup().get();
        ServerState.await("the offer", () -> premium.newPurchaseLayout.getVisibility() == View.VISIBLE);

        assertNotNull(premium.mainSubscription);
        assertTrue(premium.mainSubscription.selling);
        // The button's tag holds the sku it would buy.
        assertEquals(premium.mainSubscription.skus.iterator().next(), premium.purchaseButton.getTag());
        assertEquals(offerOf(premium), premium.purchaseButton.getText().toString());
        assertTrue(premium.purchaseButton.isEnabled());
        assertEquals(View.GONE, premium.purchaseProgressBar.getVisibility());
        assertEquals(View.GONE, premium.existingPurchaseLayout.getVisibility());
    }

    @Test
    public void aPurchaseAttemptEndsUnpaidWithTheFailureMessage() throws Exception {
        storeSellsTheServersSubscriptions();
        PremiumActivity premium = openPremium();

        // With no purchase in the store, the click ends with the unknown-failure toast. The button
        // and its text stay as they were, and no filter window is set.
        premium.purchaseButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(premium.getString(R.string.premium_purchase_failed_unknown), latestToast());
        assertTrue(premium.purchaseButton.isEnabled());
        assertEquals(offerOf(premium), premium.purchaseButton.getText().toString());
        assertTrue(premium.billingClient.queryPurchases("subs").getPurchasesList().isEmpty());
        assertNull(UserSession.filterWindow);
    }

    @Test
    public void aStorePurchaseIsAcknowledgedSentToTheServerAndItsInactiveAnswerShowsTheFailure() throws Exception {
        storeSellsTheServersSubscriptions();
        PremiumActivity premium = openPremium();
        String sku = premium.mainSubscription.skus.iterator().next();
        // The purchase is put into the store unacknowledged before the click, so the click takes
        // it up.
        BillingClient.TestStore.putPurchase(new Purchase(new JSONObject().put("productId", sku)
                .put("purchaseToken", "token-1").put("purchaseState", 1).put("acknowledged", false).toString(), "signature-1"));

        premium.purchaseButton.performClick();
        // This is the toast that the server's refusal produces, with Internal Error as its reason.
        String failed = premium.getString(R.string.premium_purchase_failed, "Internal Error");
        ServerState.await("the server's answer", () -> failed.equals(latestToast()));

        // The purchase is acknowledged with the store even though the server refused it.
        assertTrue(premium.billingClient.queryPurchases("subs").getPurchasesList().get(0).isAcknowledged());
        // The server's log line names the user and the subscription it did not verify.
        assertTrue(serverLog.contains("Subscription not verified for " + userId + ": " + premium.mainSubscription.subscriptionId));
        assertNull(UserSession.filterWindow);
        assertEquals(View.VISIBLE, premium.newPurchaseLayout.getVisibility());
        assertEquals(offerOf(premium), premium.purchaseButton.getText().toString());
    }

    @Test
    public void aPendingStorePurchaseShowsThePendingStateInsteadOfTheOffer() throws Exception {
        storeSellsTheServersSubscriptions();
        // The purchase is stored before the screen opens, so the screen finds it on loading and
        // shows the pending text instead of the offer.
        BillingClient.TestStore.putPurchase(new Purchase(new JSONObject().put("productId", "premium_month")
                .put("purchaseToken", "token-2").put("purchaseState", 4).put("acknowledged", false).toString(), "signature-2"));
        PremiumActivity premium = openPremium();

        assertEquals(View.VISIBLE, premium.existingPurchaseLayout.getVisibility());
        assertEquals(View.GONE, premium.newPurchaseLayout.getVisibility());
        assertEquals(premium.getString(R.string.premium_purchase_pending), premium.existingPurchaseText.getText().toString());
    }

    @Test
    public void anActivePremiumUpdateShowsTheActiveStateWithEndDateAndRenewal() throws Exception {
        storeSellsTheServersSubscriptions();
        PremiumActivity premium = openPremium();

        // The local server never grants premium: the test hands the update to the app itself.
        ServerState.push(server, userId, "premiumUpdate", new JSONObject().put("active", true).put("autoRenew", true)
                .put("activation", "2024-05-04T10:00:00.000+0000").put("expiration", "2031-05-04T10:00:00.000+0000"));
        // The pushed update reaches the app, which switches to the existing-purchase layout.
        ServerState.await("the active state", () -> premium.existingPurchaseLayout.getVisibility() == View.VISIBLE);

        String text = premium.existingPurchaseText.getText().toString();
        // The text is checked for its opening words and the year of the expiration. It ends with
        // the auto-renew-on text because autoRenew was true.
        assertTrue(text, text.startsWith("Premium is active until ") && text.contains("2031"));
        assertTrue(text, text.endsWith(premium.getString(R.string.premium_purchase_active_autorenew_on)));
        assertEquals(View.GONE, premium.newPurchaseLayout.getVisibility());
    }
}
