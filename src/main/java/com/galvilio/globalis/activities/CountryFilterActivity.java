/*
 * Shows the spotlight search filters' countries through a CountryFilterAdapter in the layout's
 * list and re-sorts them each time the screen resumes.
 */
package com.galvilio.globalis.activities;

import android.os.Bundle;
import android.widget.ListView;

import com.galvilio.strangerschat.R;

import app.chat.SpotlightManager;
import app.country.CountryFilterAdapter;

import java.util.Collections;

public class CountryFilterActivity extends BaseActivity {
	public CountryFilterAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter works on the spotlight search filters' countries.
		adapter = new CountryFilterAdapter(this, SpotlightManager.sharedInstance.searchFilters.countries);
		ListView list = findViewById(R.id.list);
		list.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sorting on every resume, using the adapter's own comparison, reorders the items when the
		// user returns, and notifyDataSetChanged redraws the list.
		Collections.sort(adapter.items, (first, second) -> adapter.compareItems(first, second));
		adapter.notifyDataSetChanged();
	}

	@Override
	public int getLayoutId() {
		return R.layout.country_filter_layout;
	}
}
