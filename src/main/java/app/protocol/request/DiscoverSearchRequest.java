/*
 * Turns the shared search filters into a search payload, adding each filter group only when the
 * session permits it and it holds values. Chat types are always sent, even as an empty array,
 * while distance, ages, genders and countries are each gated by UserSession.checkFilter. Countries
 * are split into force and block lists, and an allow list in the subscription config lets a listed
 * country through when the matching permission is missing.
 */
package app.protocol.request;

import app.chat.SpotlightManager;
import app.chat.SubscriptionConfig;
import app.chat.UserSession;
import app.core.json.SafeJsonArray;
import app.core.json.SafeJsonObject;
import app.search.CountryFilter;
import app.search.SearchFilters;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscoverSearchRequest extends ServerRequest {
    /**
     * Returns payload data for search filters
     *
     * @return Payload data
     */
    @Override
    public SafeJsonObject buildPayload() throws Exception {
        // Get search filters
        SearchFilters filters = SpotlightManager.sharedInstance.searchFilters;
        SafeJsonObject data = new SafeJsonObject();

        // Add video/text chat filters
        SafeJsonArray channels = new SafeJsonArray();
        // Each enabled chat kind adds one entry; with both disabled, chatTypes goes out as an
        // empty array.
        if (filters.videoChatEnabled) {
            channels.put("video");
        }
        if (filters.textChatEnabled) {
            channels.put("text");
        }
        data.put("chatTypes", channels);

        // Distance
        if (UserSession.checkFilter("distance", null) && filters.actualDistance != 0) {
            data.put("distance", filters.actualDistance);
        }

        // Age limits
        if (UserSession.checkFilter("ages", null)) {
            JSONObject ages = new SafeJsonObject();
            // Min and max are set independently, so the range may carry only one bound.
            if (filters.minAge != null) {
                ages.put("min", filters.minAge);
            }
            if (filters.maxAge != null) {
                ages.put("max", filters.maxAge);
            }

            // Only define filter if something set
            if (ages.length() > 0) {
                data.put("ages", ages);
            }
        }

        // Genders
        if (UserSession.checkFilter("genders", null)) {
            // Built straight from filters.genders; an empty list leaves the key out.
            JSONArray genders = new SafeJsonArray(filters.genders);

            // Only define filter if something set
            if (genders.length() > 0) {
                data.put("genders", genders);
            }
        }

        // Countries
        if (UserSession.checkFilter("countries", null)) {
            ArrayList<String> forceCountryList = new ArrayList<>();
            ArrayList<String> blockCountryList = new ArrayList<>();

            // Determine permissions
            boolean forceCountriesPermitted = UserSession.checkFilter("forceCountries", null);
            boolean blockCountriesPermitted = UserSession.checkFilter("blockCountries", null);

            // Fill lists
            for (CountryFilter country : filters.countries) {
                // Prepare
                String countryCodeUppercase = country.countryCode.toUpperCase();
                // The code is upper-cased before the lookup, so the allow list is matched in upper
                // case; a country on it passes both checks below without the matching permission.
                boolean filterAllowed = SubscriptionConfig.getInstance().filters.alwaysAllowCountryFilters.contains(country.countryCode.toUpperCase());

                // Check if force filter
                if (country.required && (forceCountriesPermitted || filterAllowed)) {
                    forceCountryList.add(countryCodeUppercase);
                }

                // Check if block filter
                if (country.enabled && (blockCountriesPermitted || filterAllowed)) {
                    blockCountryList.add(countryCodeUppercase);
                }
            }

            // Only define force/block lists if something set
            if (forceCountryList.size() > 0) {
                data.put("forceCountries", new SafeJsonArray(forceCountryList));
            }
            if (blockCountryList.size() > 0) {
                data.put("blockCountries", new SafeJsonArray(blockCountryList));
            }
        }

        return data;
    }

    @Override
    public String getRequestName() {
        return "discoverSearch";
    }
}
