/*
 * Shows the progress of the partner search. It listens on the default EventBus only between
 * onStart and onStop, sets the status text when connecting to a partner begins or the search
 * stops, and fills in the partner's name once that profile arrives asynchronously.
 */
package com.galvilio.globalis.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.galvilio.strangerschat.R;

import app.core.SessionCache;
import app.model.ChatSettings;
import app.model.Identifier;
import app.model.ReservedMarker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * DiscoverActivity's search page: searching, then connecting to the partner found (with the
 * partner's name once the profile has loaded).
 */
public class SearchFragment extends Fragment {
	public TextView statusText;
	public TextView partnerText;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_fragment, container, false);
		statusText = view.findViewById(R.id.searchStatusText);
		partnerText = view.findViewById(R.id.searchPartnerText);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDiscoverSearchConnectChatEvent(ReservedMarker event) {
		statusText.setText(R.string.search_connecting);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDiscoverSearchPartnerUpdateEvent(Identifier event) {
		// The profile lookup may complete off the main thread, so the text is set through
		// runOnUiThread; a null profile or name, or a detached fragment, leaves the text
		// unchanged.
		SessionCache.getProfile(event.userIdentifier).thenAccept(profile -> {
			if (profile == null || profile.getName() == null || getActivity() == null) return;
			getActivity().runOnUiThread(() -> partnerText.setText(profile.getName()));
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDiscoverStop(ChatSettings event) {
		// startNewChat true means the activity will search again, so the page shows searching and
		// the previous partner's name is cleared.
		statusText.setText(event.startNewChat ? R.string.search_searching : R.string.search_stopped);
		partnerText.setText(null);
	}
}
