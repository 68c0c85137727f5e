package com.galvilio.globalis.misc.chat;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.galvilio.strangerschat.R;

import app.core.ui.Banner;

/**
 * The chat's message field and send button; tells the parent chat fragment when the user starts
 * or stops typing and hands it each message.
 */
public class ChatMessageInputFragment extends Fragment implements TextWatcher {

	/**
	 * Implemented by the parent chat fragment.
	 */
	public interface InputCallbacks {
		void onMessageSubmitted(@NonNull Banner message);

		void onTypingStateChanged(boolean nowTyping);
	}

	public InputCallbacks callbacks;
	public EditText messageEdit;
	public boolean typing;

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		callbacks = (InputCallbacks) getParentFragment();
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chat_message_input_fragment, container, false);
		messageEdit = view.findViewById(R.id.messageEdit);
		messageEdit.addTextChangedListener(this);
		messageEdit.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId != EditorInfo.IME_ACTION_SEND) return false;
			submitMessage();
			return true;
		});
		view.findViewById(R.id.sendButton).setOnClickListener(v -> submitMessage());
		return view;
	}

	public void submitMessage() {
		String text = messageEdit.getText().toString().trim();
		if (text.isEmpty()) return;
		Banner message = new Banner();
		message.title = text;
		callbacks.onMessageSubmitted(message);
		messageEdit.setText(null);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		boolean nowTyping = s.length() > 0;
		if (nowTyping == typing) return;
		typing = nowTyping;
		callbacks.onTypingStateChanged(nowTyping);
	}
}
