/*
 * Feeds a list the messages of a match from live Realm results. The rows list is a copy taken once
 * at construction and again in changeListener, which then notifies the list. getCount, getItem and
 * getView read only that copy. A message whose sender id equals the local participant id gets view
 * type 0 and the local bubble layout; every other message gets type 1 and the remote layout.
 */
package com.galvilio.globalis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.chat.ChatMessage;

import com.bumptech.glide.Glide;
import com.galvilio.strangerschat.R;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A match's messages in the results' order: the local participant's own messages in right
 * bubbles, the partner's in left ones. New messages show once the results tell of them, on this
 * thread, so the list never sees them change under it.
 */
public class MatchMessageAdapter extends BaseAdapter {

	public final Context context;
	public final RealmResults<ChatMessage> messages;
	/**
	 * Compared with Objects.equals, so a null local id matches messages whose sender id is also
	 * null.
	 */
	public final Byte localParticipantId;
	public List<ChatMessage> rows;
	public final RealmChangeListener<RealmResults<ChatMessage>> changeListener = results -> {
		rows = new ArrayList<>(results);
		notifyDataSetChanged();
	};

	public MatchMessageAdapter(Context context, RealmResults<ChatMessage> messages, Byte localParticipantId) {
		this.context = context;
		this.messages = messages;
		this.localParticipantId = localParticipantId;
		rows = new ArrayList<>(messages);
		messages.addChangeListener(changeListener);
	}

	public boolean isOwnMessage(ChatMessage message) {
		return Objects.equals(message.getSenderParticipantId(), localParticipantId);
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public ChatMessage getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).getId();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * The two types make the list recycle a row only into a row of the same side. getView relies
	 * on this when it reuses convertView without choosing the layout again.
	 */
	@Override
	public int getItemViewType(int position) {
		return isOwnMessage(getItem(position)) ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMessage message = getItem(position);
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(isOwnMessage(message)
					? R.layout.chat_message_local : R.layout.chat_message_remote, parent, false);
		}
		TextView text = view.findViewById(R.id.messageText);
		text.setText(message.getText());
		// A message may have text, an image or both, and the missing part is hidden. Clearing the
		// image of a recycled row stops it from showing a picture from an earlier message.
		text.setVisibility(message.getText() != null ? View.VISIBLE : View.GONE);
		ImageView image = view.findViewById(R.id.messageImage);
		image.setVisibility(message.getImageUrl() != null ? View.VISIBLE : View.GONE);
		if (message.getImageUrl() != null) {
			Glide.with(context).load(message.getImageUrl()).into(image);
		} else {
			Glide.with(context).clear(image);
		}
		return view;
	}
}
