package com.galvilio.globalis.discover;

import androidx.fragment.app.Fragment;

import app.model.ChatSettings;
import app.model.Identifier;
import app.model.ReservedMarker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * DiscoverActivity's search page. Only the members that the event index names are here yet.
 */
public class SearchFragment extends Fragment {
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDiscoverSearchConnectChatEvent(ReservedMarker event) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDiscoverSearchPartnerUpdateEvent(Identifier event) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDiscoverStop(ChatSettings event) {
	}
}
