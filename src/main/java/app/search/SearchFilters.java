/*
 * Loads the stranger-search filters once, at construction. Chat modes, distance, age bounds and
 * genders come from the "StrangersFilters" preferences. The country list is built from SessionData
 * records in the default Realm, keeping only those whose name matches a country code from the
 * device locales. The Realm is opened and closed inside the constructor, and the filters are held
 * as plain objects afterwards.
 */
package app.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.collection.ArraySet;

import io.realm.Realm;
import io.realm.RealmResults;

import app.model.session.SessionData;

import io.realm.RealmQuery;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class SearchFilters {

    public Context context;
    public int actualDistance;
    public Byte maxAge;
    public Byte minAge;
    public boolean textChatEnabled;
    public boolean videoChatEnabled;
    public Set<String> genders;
    public List<CountryFilter> countries;

    public SearchFilters(Context applicationContext) {
        this.context = applicationContext;

        SharedPreferences filtersPreferences = applicationContext.getSharedPreferences(
                "StrangersFilters", Context.MODE_PRIVATE);

        // Video chat counts as enabled only if the stored preference (default true) allows it and
        // the device reports some camera.
        this.videoChatEnabled = filtersPreferences.getBoolean("filterVideoChatEnabled", true) &&
                applicationContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
        this.textChatEnabled = filtersPreferences.getBoolean("filterTextChatEnabled", true);

        // A negative stored distance is clamped to 0.
        this.actualDistance = Math.max(0, filtersPreferences.getInt("filterActualDistance", 0));

        // Ages are clamped to at least 18 and at most 99 before the byte cast, so a stored 10
        // becomes 18 and a stored 150 becomes 99.
        this.minAge =
                (byte) Math.max(18, filtersPreferences.getInt("filterMinAge", 18));
        this.maxAge =
                (byte) Math.min(99, filtersPreferences.getInt("filterMaxAge", 99));

        this.genders = new ArraySet<>(0);
        // A missing gender set leaves the filter empty rather than null.
        Set<String> selectedGenders = filtersPreferences.getStringSet("filterGenders", null);
        if (selectedGenders != null) {
            this.genders.addAll(selectedGenders);
        }

        boolean countriesAlreadyInitialized =
                filtersPreferences.getBoolean("initializedCountriesFilter", false);
        Timber.v("Already initialized countries filter: %s",
                countriesAlreadyInitialized);
        if (!countriesAlreadyInitialized) {
            SharedPreferences.Editor editor = filtersPreferences.edit();
            editor.putBoolean("initializedCountriesFilter", true);
            editor.apply();
        }


        Realm realm = Realm.getDefaultInstance();

        this.countries = new ArrayList<>();


        List<java.util.Locale> locales = AppUtils.getAvailableCountries();
        ArrayList<String> countriesCodes = new ArrayList<>();
        for (java.util.Locale locale : locales) {
            countriesCodes.add(locale.getCountry());
        }

        RealmResults<SessionData> availableCountries =
                realm.where(SessionData.class).findAll();

        for (SessionData storedCountry : availableCountries) {
            // SessionData names are compared as two-letter country codes against the locale list,
            // and records with no match are dropped.
            if (!countriesCodes.contains(storedCountry.getName())) {
                continue;
            }
            CountryFilter countryFilter = new CountryFilter();

            countryFilter.countryCode = storedCountry.getName();
            // isActive maps to enabled and isVerified maps to required.
            countryFilter.enabled = storedCountry.isActive();
            countryFilter.required = storedCountry.isVerified();

            countries.add(countryFilter);
        }

        // Results come from this realm, so filters are copied into plain objects before it
        // closes.
        realm.close();

    }

}
