/*
 * Builds one row per available country, pairs it with the caller's saved CountryFilter by country
 * code, and lets a toggle button in each row cycle that filter through neutral, required and
 * enabled. A click first checks the subscription filter rules and the user's filter time window.
 * If the change is not permitted, the filter is reset to neutral and a premium or blocked dialog
 * is shown instead. Each change restyles the button at once and is then written to Realm
 * asynchronously; the stored record is deleted when the filter returns to neutral. compareItems
 * gives an ordering callers can use to sort the rows.
 */
package app.country;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galvilio.globalis.activities.PremiumActivity;
import com.galvilio.strangerschat.R;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import app.chat.SubscriptionConfig;
import app.chat.UserSession;
import app.model.session.SessionData;
import app.search.CountryFilter;
import app.util.AppUtils;

import com.google.common.collect.ComparisonChain;

import io.realm.Realm;

import io.realm.RealmFieldType;
import io.realm.RealmQuery;

import timber.log.Timber;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

public class CountryFilterAdapter extends BaseAdapter {

    public List<CountryItem> items;
    /**
     * This is the caller's own list, not a copy: a filter created on the first click of a country
     * is appended here, so the caller sees it.
     */
    public List<CountryFilter> savedFilters;

    /**
     * These two lists are copies of the subscription's defaultCountryFilters and
     * alwaysAllowCountryFilters, taken in the constructor. In this class only compareItems reads
     * them, and a code in either list counts as blocked there.
     */
    public List<String> forcedCountries;
    public List<String> blockedCountries;
	/**
	 * Holds the last dialog opened by show(). It is dismissed before a new one opens, so this
	 * adapter keeps at most one on screen.
	 */
	public AlertDialog countryDialog;
	public Context context;

	public CountryFilterAdapter(Context context, List<CountryFilter> saved) {

        SubscriptionConfig.FilterLists filterLists = SubscriptionConfig.getInstance().filters;

        if (forcedCountries == null) {
            forcedCountries = new ArrayList<>();
            forcedCountries.addAll(filterLists.defaultCountryFilters);
        }
        if (blockedCountries == null) {
            blockedCountries = new ArrayList<>();
            blockedCountries.addAll(filterLists.alwaysAllowCountryFilters);
        }

        savedFilters = saved;

		Timber.v("Initialized with " + saved.size() + " saved size.");
		this.context = context;

        // Countries whose display name lookup throws MissingResourceException are skipped, so
        // items can end up shorter than this list.
        List<Locale> countries = AppUtils.getAvailableCountries();

        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList<>();
        }

        for (Locale country : countries) {
            final CountryItem item = new CountryItem();

            try {
                item.countryName = country.getDisplayCountry();
                item.countryCode = country.getCountry();
            } catch (MissingResourceException e) {
                Timber.w(e);
                continue;
            }

            CountryFilter filter = null;
            // A linear search per country takes the first saved filter with an equal code. A
            // country with no match keeps a null filter, which getView and compareItems both treat
            // as neutral.
            for(CountryFilter savedFilter : saved) {
                if (savedFilter.countryCode.equals(item.countryCode)) {
                    filter = savedFilter;
                    break;
                }
            }

            item.filter = filter;
            items.add(item);
        }

		Timber.v("Populated list");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id does not stay with its country if items is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryViewHolder holder;
        CountryItem item = items.get(position);


        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.country_filter_item, parent, false);
            holder = new CountryViewHolder();
            holder.nameView = convertView.findViewById(R.id.name);
			holder.flagView = convertView.findViewById(R.id.flag);
            holder.toggleButton = convertView.findViewById(R.id.toggleButton);
			// One shared listener serves every row. It finds the row's item through the holder
			// stored as the row's tag, not through a position.
			holder.toggleButton.setOnClickListener(itemClickListener);
            convertView.setTag(holder);
        } else {
            holder = (CountryViewHolder) convertView.getTag();
        }

        // Reassigned on every bind because a recycled row keeps its old holder; the click listener
        // reads this field to know which country was tapped.
        holder.item = item;
        holder.nameView.setText(item.countryName);

		ImageView imageView = holder.flagView;
		String countryCode = item.countryCode;

		// For example, code "FR" opens the asset flags/fr.png. Locale.US keeps the lower-casing
		// independent of the device language.
		StringBuilder flagPath = new StringBuilder("flags/")
				.append(countryCode.toLowerCase(Locale.US))
				.append(".png");

		try {
			InputStream asset = context.getAssets().open(flagPath.toString());
			Drawable drawable = Drawable.createFromStream(asset, null);
			imageView.setImageDrawable(drawable);
			asset.close();
			imageView.setVisibility(View.VISIBLE);
		} catch (IOException e) {
			// INVISIBLE rather than GONE keeps rows aligned when a flag asset is missing.
			imageView.setVisibility(View.INVISIBLE);
			Timber.w(e);
		}

        CountryFilter filter = item.filter;
        if (filter != null) {
        	styleButton(holder.toggleButton,
			        filter.required, filter.enabled);
        } else {
        	styleButton(holder.toggleButton,
			        false, false);
        }

        return convertView;
    }

	public View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (v == null)
				return;

			// The button's direct parent must be the inflated row root, because that view's tag
			// holds the CountryViewHolder. If the button is nested deeper in the layout, the tag
			// is null and the click does nothing.
			ViewGroup viewGroup = (ViewGroup) v.getParent();
			CountryViewHolder holder = (CountryViewHolder) viewGroup.getTag();

			if (holder == null || holder.item == null)
				return;

			Button button = (Button) v;

			// Retrieve country filter, instantiating if none exists.
			CountryFilter filter = holder.item.getFilter();
			if (filter == null) {
				filter = new CountryFilter();
				filter.countryCode = holder.item.countryCode;
				holder.item.filter = filter;
				// Adding it to the caller's list means later rebinds and the caller share this
				// same object.
				savedFilters.add(filter);
			}

            SubscriptionConfig.FilterLists filters = SubscriptionConfig.getInstance().filters;
            UserSession.TimeWindow filterWindow = UserSession.filterWindow;

            boolean filteredByFree = filters.isAllowed("forceCountries")
                    && filters.isAllowed("blockCountries");
            boolean filteredByPremium = filters.premiumFilters.contains("forceCountries")
                    || filters.premiumFilters.contains("blockCountries");

			// If the country is blocked or needs premium, just show a message and move on.
            if (filteredByFree
                    || filters.alwaysAllowCountryFilters.contains(filter.countryCode)) {
                // Example: both features are allowed, premiumFilters contains "blockCountries",
                // filterWindow is null, and the code is not in alwaysAllowCountryFilters; this
                // click opens the premium dialog. The same click on an always-allowed code passes
                // both checks and cycles the filter.
                if (!filteredByPremium || filters.alwaysAllowCountryFilters.contains(filter.countryCode)
                        || (filterWindow != null && filterWindow.isValidNow())) {

	                // Cycles neutral to required, required to enabled, and enabled back to
	                // neutral. A filter with both flags set matches no branch and stays as it is.
	                if (filter.required == false && filter.enabled == false) {
		                filter.required = true;
	                } else if (filter.required && !filter.enabled) {
		                filter.required = false;
		                filter.enabled = true;
	                } else if (!filter.required && filter.enabled) {
		                filter.enabled = false;
	                }

                } else {
                    // A refused change resets the filter to neutral, so both the button and the
                    // stored record fall back to the neutral state.
                    filter.required = false;
                    filter.enabled = false;
                    show(filter, true);
                }
            } else {
                filter.required = false;
                filter.enabled = false;
            	show(filter, false);
            }

			styleButton(button, filter.required, filter.enabled);

			// This Realm is opened on the calling thread, while the transaction runs against its
			// own background Realm r; this instance is closed in whichever callback fires.
			final Realm realm = Realm.getDefaultInstance();
			// The lambda reads f's flags when the transaction runs, so the values written are the
			// filter's state at that moment, not at the click.
			final CountryFilter f = filter;

			// Persists the new state to the database asynchronously; the realm is closed on both
			// success and error.
			realm.executeTransactionAsync(
					r -> {

						// Equivalent of equalTo("code", countryCode, SENSITIVE) on the stored filters.
						RealmQuery<SessionData> query = r.where(SessionData.class);
						String code = f.countryCode;
						query.equalTo("code", code);

						boolean empty = query.count() == 0L;

						if (!f.required && !f.enabled) {
							query.findAll().deleteAllFromRealm(); // neutral state: drop the stored entry
							return;
						}

						SessionData data;
						// With no record yet, a new SessionData named by the country code is
						// built; otherwise the first matching record is updated.
						if (empty) {
							data = new SessionData();
							data.setName(f.countryCode);
						} else {
							data = query.findFirst();
							if (data == null)
								return;
						}

						// enabled is stored as active and required as verified.
						// copyToRealmOrUpdate inserts or replaces the object by primary key, so
						// SessionData needs one.
						data.setActive(f.enabled);
						data.setVerified(f.required);

						r.copyToRealmOrUpdate(data);
					},
					() -> {
					    Timber.v("Saved country filter: %s", f.countryCode);
						realm.close();
					},
					e -> {
					    Timber.e(e);
						realm.close();
					}
			);

		}

		private void show(CountryFilter filter, boolean premium) {

			// A locale with only a country part yields the country's name in the default language;
			// for example, code "JP" gives Japan in an English UI.
			Locale locale = new Locale("", filter.countryCode);
			String countryName = locale.getDisplayCountry();

			AppCompatDialog currentDialog = countryDialog;
			if (currentDialog != null) {
				currentDialog.dismiss();
			}

			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);

            if (premium) {
                alertBuilder.setMessage(context.getString(R.string.countryfilter_premium_message, countryName));
                alertBuilder.setCancelable(true);
                // Cancel only closes the dialog, while the positive button opens PremiumActivity
                // through onPremiumClick.
                alertBuilder.setNegativeButton(R.string.cancel, CountryFilterAdapter::ignoreClick);
                alertBuilder.setPositiveButton(R.string.premium_title, (d, w) -> onPremiumClick(d, w));
            } else {
                alertBuilder.setMessage(context.getString(R.string.countryfilter_blocked_message, countryName));
                alertBuilder.setCancelable(true);
                alertBuilder.setPositiveButton(R.string.acknowledge, CountryFilterAdapter::ignoreClickAlt);
            }
            countryDialog = alertBuilder.show();
		}
	};

    public void onPremiumClick(DialogInterface dialog, int which) {
        Intent premium = new Intent(context, PremiumActivity.class);
        context.startActivity(premium);
    }

	/**
	 * Empty handlers, because an AlertDialog closes itself after a button press.
	 */
	public static void ignoreClick(DialogInterface dialog, int which) {

	}

	public static void ignoreClickAlt(DialogInterface dialog, int which) {

	}

    /**
     * Sorts required filters first, then enabled ones, then codes found in either country list,
     * then by display name. The arguments to compareFalseFirst are swapped (item2 before item1),
     * which puts true values first. For example, an item with required true sorts before one with
     * only enabled true.
     */
    public int compareItems(CountryItem item1,
                            CountryItem item2) {

        boolean blocked1 = forcedCountries.contains(item1.getCountryCode());
        blocked1 |= blockedCountries.contains(item1.getCountryCode());

        boolean enabled1 = false, required1 = false;
        if (item1.getFilter() != null) {
            enabled1 = item1.getFilter().getEnabled();
            required1 = item1.getFilter().getRequired();
        }

        boolean blocked2 = forcedCountries.contains(item2.getCountryCode());
        blocked2 |= blockedCountries.contains(item2.getCountryCode());

        boolean enabled2 = false, required2 = false;
        if (item2.getFilter() != null) {
            enabled2 = item2.getFilter().getEnabled();
            required2 = item2.getFilter().getRequired();
        }

        return ComparisonChain.start()
                .compareFalseFirst(required2, required1)
                .compareFalseFirst(enabled2, enabled1)
                .compareFalseFirst(blocked2, blocked1)
                .compare(item1.getCountryName(),
                        item2.getCountryName())
                .result();
    }

    /**
     * required takes priority over enabled, so a filter with both flags set shows the required
     * style.
     */
    public final void styleButton(Button button, boolean required, boolean enabled) {
		if (required) {
			button.setTextColor(ContextCompat.getColor(context, R.color.colorPremium));
			button.setText(R.string.countryfilter_forced);
		} else if (enabled) {
			button.setTextColor(ContextCompat.getColor(context, R.color.alertButtonDark));
			button.setText(R.string.countryfilter_block);
		} else {
			button.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
			button.setText(R.string.countryfilter_neutral);
		}
	}

    /**
     * Cached per row view, so rebinding and clicks avoid repeated findViewById calls.
     */
    public static class CountryViewHolder {
		public ImageView flagView;
        public TextView nameView;
        public CountryItem item;
        public Button toggleButton;
    }

    /**
     * An inner class of the adapter; its filter stays null until a saved filter matches the
     * country or the country is first clicked.
     */
    public class CountryItem {

		public String countryCode;
        public String countryName;
        public CountryFilter filter;

        public String getCountryCode() {
            return countryCode;
        }

        public CountryFilter getFilter() {
            return filter;
        }

        public String getCountryName() {
            return countryName;
        }
    }
}
