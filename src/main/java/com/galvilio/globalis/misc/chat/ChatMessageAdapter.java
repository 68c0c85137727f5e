/*
 * Backs a list view of chat messages with a caller-supplied list, which it changes in place and
 * notifies after each change. Two view types keep local and remote bubbles apart so that a
 * recycled row has the right layout, and each row shows text, an image or both.
 */
package com.galvilio.globalis.misc.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvilio.strangerschat.R;

import app.core.ui.Banner;

import java.util.List;

/**
 * Messages of the current random chat: a Banner's text is the text, its imageUrl the image URL
 * and local tells a local message (right bubble) from a remote one (left bubble).
 */
public class ChatMessageAdapter extends BaseAdapter {

	public final Context context;
	public final List<Banner> messages;

	public ChatMessageAdapter(Context context, List<Banner> messages) {
		this.context = context;
		this.messages = messages;
	}

	public void clearMessages() {
		messages.clear();
		notifyDataSetChanged();
	}

	public void addMessage(Banner message) {
		messages.add(message);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Banner getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// 0 for local and 1 for remote; both must stay below the 2 returned by getViewTypeCount.
		return getItem(position).local ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Banner message = getItem(position);
		View view = convertView;
		// A recycled row already has the right layout because its view type matched, so only a new
		// row chooses the layout.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(message.local
					? R.layout.chat_message_local : R.layout.chat_message_remote, parent, false);
		}
		TextView text = view.findViewById(R.id.messageText);
		text.setText(message.text);
		text.setVisibility(message.text != null ? View.VISIBLE : View.GONE);
		ImageView image = view.findViewById(R.id.messageImage);
		image.setVisibility(message.imageUrl != null ? View.VISIBLE : View.GONE);
		if (message.imageUrl != null) {
			Glide.with(context).load(message.imageUrl).into(image);
		} else {
			// Clearing cancels any load still pending for a recycled row, so an earlier message's
			// image cannot appear in a row without one.
			Glide.with(context).clear(image);
		}
		return view;
	}
}
