package com.galvilio.globalis.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.core.SessionCache;
import app.model.chat.ChatMessage;
import app.model.chat.ChatParticipant;
import app.model.chat.ChatThread;
import app.search.UserProfile;

import com.galvilio.strangerschat.R;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved matches as list rows (partner, last message, unread mark). The rows are taken from the
 * live results when they change, on this thread, so the list never sees them change under it.
 */
public class MatchesListAdapter extends BaseAdapter {

	public final RealmResults<ChatThread> matches;
	public List<ChatThread> rows;
	public final RealmChangeListener<RealmResults<ChatThread>> changeListener = results -> {
		// Same snapshot rule as the constructor: rows change only here, together with the notify.
		rows = new ArrayList<>(results);
		notifyDataSetChanged();
	};

	public MatchesListAdapter(RealmResults<ChatThread> matches) {
		this.matches = matches;
		rows = new ArrayList<>(matches);
		matches.addChangeListener(changeListener);
	}

	/**
	 * The partner's name once their profile has arrived (a profile request is started otherwise),
	 * else null.
	 */
	public static String getPartnerName(ChatThread match) {
		ChatParticipant partner = match.findOtherParticipant();
		if (partner == null || partner.getName() == null) return null;
		// getNow(null) does not wait. Until the profile has loaded, this is null and the row shows
		// the unknown-partner text.
		UserProfile profile = SessionCache.getProfile(partner.getName()).getNow(null);
		return profile == null ? null : profile.getName();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	/**
	 * Null for a row deleted since the last change (its list update is on its way).
	 */
	@Override
	public ChatThread getItem(int position) {
		ChatThread match = rows.get(position);
		// A Realm object deleted after the copy was taken is invalid, and reading its fields would
		// throw. Such rows give null.
		return match.isValid() ? match : null;
	}

	@Override
	public long getItemId(int position) {
		ChatThread match = getItem(position);
		// Deleted rows get -1.
		return match == null ? -1 : match.getThreadId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(parent.getContext()).inflate(R.layout.matches_list_item, parent, false);
		ChatThread match = getItem(position);
		// The view is returned unfilled and may still show an earlier row until the change
		// listener redraws the list.
		if (match == null) return view;

		String name = getPartnerName(match);
		((TextView) view.findViewById(R.id.partnerName)).setText(name != null ? name
				: parent.getContext().getString(R.string.match_unknown_partner));

		// Sorted by highest id first, so index 0 is taken as the last message.
		RealmResults<ChatMessage> messages = match.getMessageModels().sort("id", Sort.DESCENDING);
		ChatMessage last = messages.isEmpty() ? null : messages.get(0);
		// A last message without text shows the image placeholder.
		String text = last == null ? parent.getContext().getString(R.string.match_no_messages)
				: last.getText() != null ? last.getText() : parent.getContext().getString(R.string.match_image_message);
		((TextView) view.findViewById(R.id.lastMessage)).setText(text);

		view.findViewById(R.id.unreadMark).setVisibility(match.isUnread() ? View.VISIBLE : View.GONE);
		return view;
	}
}
