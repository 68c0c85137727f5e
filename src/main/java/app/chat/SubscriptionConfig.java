/*
 * Turns a realm configuration JSON into one shared object: a map of premium subscriptions keyed by
 * id, and five discover filter lists. apply rebuilds the subscription map from scratch every time.
 * It refills the filter lists only when a "discover" object is present, so a config without one
 * keeps the previous lists. When parsing is done it posts a sticky ReservedBase and a plain
 * ReservedData event on the default EventBus. applyAsync runs the same parse on TaskExecutor's
 * executor.
 */
package app.chat;

import app.core.json.SafeJsonArray;
import app.core.json.SafeJsonObject;
import app.model.ReservedBase;
import app.model.ReservedData;
import app.util.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

import static timber.log.Timber.v;
import static timber.log.Timber.w;

public class SubscriptionConfig {
    /**
     * Created eagerly when the class loads; getInstance builds a new one only if this public field
     * has been set to null.
     */
    public static SubscriptionConfig instance = new SubscriptionConfig();

    /**
     * Keyed by the JSON key of each accepted subscription, which is also copied into
     * SubscriptionInfo.subscriptionId.
     */
    public Map<String, SubscriptionInfo> subscriptions = new HashMap<>();
    public FilterLists filters = new FilterLists();

    public static SubscriptionConfig getInstance() {
        if (instance == null)
            instance = new SubscriptionConfig();

        return instance;
    }

    /**
     * realmObj is dereferenced at once, so a null argument throws NullPointerException before any
     * state is touched.
     */
    public static void apply(SafeJsonObject realmObj) {
        SubscriptionConfig instance = getInstance();
        // Extract available subscription data
        SafeJsonObject jsonAvailableSubs = realmObj.optJSONObject("availableSubscriptions");
        // The map is cleared even when "availableSubscriptions" is missing, so such a config
        // leaves no subscriptions at all.
        instance.subscriptions.clear();
        if (jsonAvailableSubs != null) {
            for (Iterator<String> it = jsonAvailableSubs.keys(); it.hasNext(); ) {
                String subId = it.next();
                SafeJsonObject jsonSub = jsonAvailableSubs.optJSONObject(subId);
                if (jsonSub == null)
                    continue;

                // The info object is built before the checks below; any entry that fails a check
                // is dropped and never reaches the map.
                SubscriptionInfo info = new SubscriptionInfo();
                info.subscriptionId = subId;

                // Calling equals on the literal means a missing type, which gives null, is skipped
                // instead of throwing.
                if (!"premium".equals(jsonSub.getStringOrNull("type")))
                    continue; // Only premium subscriptions are handled

                // Extract list of SKUs referring to this subscription
                SafeJsonArray jsonSkus = jsonSub.optJSONArray("skus");
                // A premium entry with no "skus" array is rejected as a whole, not kept with an
                // empty SKU set.
                if (jsonSkus == null) {
                    w("Unavailable SKUs in subscription: %s", subId);
                    continue;
                }
                // Elements for which getStringOrNull gives null are skipped, and the HashSet
                // merges duplicates, so ["a","a","b"] yields two SKUs.
                for (int x = 0; x < jsonSkus.length(); x++) {
                    String sku = jsonSkus.getStringOrNull(x);
                    if (sku != null)
                        info.skus.add(sku);
                }

                // Get subscription period
                SafeJsonArray jsonPeriod = jsonSub.optJSONArray("period");
                // A missing period is allowed and leaves count 0 and unit null. A present one must
                // be [count, unit]: [1, "month"] gives 1 and "month", while [0, "month"] or [1]
                // rejects the whole subscription.
                if (jsonPeriod != null) {
                    info.periodCount = jsonPeriod.optInt(0, 0);
                    info.periodUnit = jsonPeriod.getStringOrNull(1);
                    if (info.periodUnit == null || info.periodCount == 0) {
                        w("Invalid period for subscription: %s", subId);
                        continue;
                    }
                }

                // An entry with no "selling" flag is stored as not selling.
                info.selling = jsonSub.optBoolean("selling", false);

                instance.subscriptions.put(subId, info);
                v("Added subscription %s: %s", subId, jsonSub.toString());
            }
        }

        // Store discover filter information
        SafeJsonObject jsonDiscover = realmObj.optJSONObject("discover");
        if (jsonDiscover != null) {
            // Each list below is cleared before it is parsed. If getString throws partway through,
            // the list keeps the entries read before the failing index and loses the rest of that
            // array. The other lists are still parsed.
            FilterLists filters = instance.filters;

            // Clear and parse premium filter list
            JSONArray jsonPremiumFilters = jsonDiscover.optJSONArray("premiumFilters");
            filters.premiumFilters.clear();
            if (jsonPremiumFilters != null) {
                try {
                    for (int x = 0; x < jsonPremiumFilters.length(); x++) {
                        filters.premiumFilters.add(jsonPremiumFilters.getString(x));
                    }
                } catch (JSONException e) {
                    w(e, "Failed parsing jsonPremiumFilters");
                }
            }

            // Clear and parse hidden filter list
            JSONArray jsonHiddenFilters = jsonDiscover.optJSONArray("hiddenFilters");
            filters.hiddenFilters.clear();
            if (jsonHiddenFilters != null) {
                try {
                    for (int x = 0; x < jsonHiddenFilters.length(); x++) {
                        filters.hiddenFilters.add(jsonHiddenFilters.getString(x));
                    }
                } catch (JSONException e) {
                    w(e, "Failed parsing jsonHiddenFilters");
                }
            }

            // Clear and parse blocked filter list
            JSONArray jsonBlockedFilters = jsonDiscover.optJSONArray("blockedFilters");
            filters.blockedFilters.clear();
            if (jsonBlockedFilters != null) {
                try {
                    for (int x = 0; x < jsonBlockedFilters.length(); x++) {
                        filters.blockedFilters.add(jsonBlockedFilters.getString(x));
                    }
                } catch (JSONException e) {
                    w(e, "Failed parsing jsonBlockedFilters");
                }
            }

            // Clear and parse country filter lists
            JSONArray jsonAlwaysAllowCountryFilters = jsonDiscover.optJSONArray("alwaysAllowCountryFilters");
            filters.alwaysAllowCountryFilters.clear();
            if (jsonAlwaysAllowCountryFilters != null) {
                try {
                    for (int x = 0; x < jsonAlwaysAllowCountryFilters.length(); x++) {
                        filters.alwaysAllowCountryFilters.add(jsonAlwaysAllowCountryFilters.getString(x));
                    }
                } catch (JSONException e) {
                    w(e, "Failed parsing jsonAlwaysAllowCountryFilters");
                }
            }

            JSONArray jsonDefaultCountryFilters = jsonDiscover.optJSONArray("defaultCountryFilters");
            filters.defaultCountryFilters.clear();
            if (jsonDefaultCountryFilters != null) {
                try {
                    for (int x = 0; x < jsonDefaultCountryFilters.length(); x++) {
                        filters.defaultCountryFilters.add(jsonDefaultCountryFilters.getString(x));
                    }
                } catch (JSONException e) {
                    w(e, "Failed parsing jsonDefaultCountryFilters");
                }
            }
        }

        // Notify subscribers that realm data changed
        EventBus.getDefault().postSticky(new ReservedBase());
        // The sticky post keeps the last ReservedBase for subscribers that register later, while
        // ReservedData reaches only current subscribers. Both are posted from whichever thread ran
        // apply, which for applyAsync is the executor's thread.
        EventBus.getDefault().post(new ReservedData());
    }

    /**
     * Returns before parsing starts; the two events posted at the end of apply are the only sign
     * that it has finished.
     */
    public static void applyAsync(SafeJsonObject realmObj) {
        TaskExecutor.getInstance().executor.execute(
                () -> SubscriptionConfig.apply(realmObj)
        );
    }

    /**
     * Filled only by apply, and only for subscriptions of type "premium".
     */
    public static class SubscriptionInfo {
        public String subscriptionId;
        public Set<String> skus = new HashSet<>();
        /**
         * Count 0 with a null unit means the JSON gave no period; apply rejects any period that is
         * present but has either value missing.
         */
        public int periodCount;
        public String periodUnit;
        public boolean selling;
    }

    /**
     * A non-static inner class, so each instance is tied to the SubscriptionConfig that created it.
     */
    public class FilterLists {
        public List<String> premiumFilters = new ArrayList<>();
        public List<String> hiddenFilters = new ArrayList<>();
        public List<String> blockedFilters = new ArrayList<>();
        public List<String> alwaysAllowCountryFilters = new ArrayList<>();
        public List<String> defaultCountryFilters = new ArrayList<>();

        /**
         * A filter is allowed unless it is in hiddenFilters or blockedFilters. The premium and
         * country lists don't affect the result, so a filter that is only in premiumFilters is
         * allowed.
         */
        public boolean isAllowed(String filter) {
            return !(hiddenFilters.contains(filter) || blockedFilters.contains(filter));
        }
    }
}
