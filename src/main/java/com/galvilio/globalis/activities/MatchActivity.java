package com.galvilio.globalis.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.galvilio.strangerschat.R;

import app.chat.MatchRepository;
import app.core.SessionCache;
import app.model.TimedFlag;
import app.model.UserProfile;
import app.model.chat.ChatMessage;
import app.model.chat.ChatParticipant;
import app.model.chat.ChatThread;
import app.protocol.request.ChatTypingRequest;
import app.protocol.request.MatchMessageRequest;
import app.protocol.request.MatchRemoveRequest;
import app.protocol.request.ServerRequest;

import io.github.muddz.styleabletoast.StyleableToast;
import io.realm.Realm;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A match's conversation: its messages (MatchMessagesFragment, declared in the layout), an input
 * that sends messages and the typing state, the partner's typing state, and removing the match.
 */
public class MatchActivity extends BaseActivity {
	/**
	 * The id of the match shown, from the extra "matchId"; MatchMessagesFragment reads it.
	 */
	public long matchId;
	public Realm realm;
	public ChatThread match;

	public EditText messageEdit;
	public boolean typing;
	public Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Clears the partner's typing state when no follow-up event arrives in time.
	 */
	public Runnable typingReset = () -> setTypingSubtitle(false);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before the layout is inflated: its MatchMessagesFragment looks the match up by it.
		matchId = getIntent().getLongExtra("matchId", 0);
		realm = Realm.getDefaultInstance();
		// Null when the match is gone; super.onCreate still runs first, and finish() follows.
		match = realm.where(ChatThread.class).equalTo("id", matchId).findFirst();
		super.onCreate(savedInstanceState);
		if (match == null) {
			finish();
			return;
		}
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
		setTitle(R.string.match_unknown_partner);
		ChatParticipant partner = match.findOtherParticipant();
		if (partner != null && partner.getName() != null)
			SessionCache.getProfile(partner.getName()).thenAccept(profile -> runOnUiThread(() -> {
				if (profile != null && profile.getName() != null) setTitle(profile.getName());
			}));

		messageEdit = findViewById(R.id.messageEdit);
		messageEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit reports, but setTyping sends only when the text flips between empty
				// and non-empty.
				setTyping(s.length() > 0);
			}
		});
		findViewById(R.id.sendButton).setOnClickListener(view -> sendMessage());
	}

	@Override
	public void onPause() {
		// Leaving the conversation marks its messages as read.
		if (match != null && match.isValid() && match.isUnread())
			realm.executeTransaction(r -> match.setHasNewMessages(false));
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Drops a pending typing reset so it can't run after the screen is gone.
		handler.removeCallbacks(typingReset);
		super.onDestroy();
		// Closed last, after super.onDestroy, so anything torn down there can still use it.
		realm.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.match_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			case R.id.actionRemoveMatch:
				confirmRemove();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void sendMessage() {
		String text = messageEdit.getText().toString().trim();
		// Blank or whitespace-only input sends nothing and leaves the text in place.
		if (text.isEmpty()) return;
		MatchMessageRequest request = new MatchMessageRequest();
		request.matchId = matchId;
		request.message = new ChatMessage();
		request.message.text = text;
		// The server hands the stored message back through matchMessages.
		request.listener = new ErrorListener();
		request.send();
		// Cleared without waiting for the server; the now empty text reaches the watcher and ends
		// the typing state.
		messageEdit.setText(null);
	}

	/**
	 * Tells the partner when the local user starts or stops typing.
	 */
	public void setTyping(boolean nowTyping) {
		// Only changes are sent: typing "abc" sends one true, and clearing the field sends one
		// false.
		if (typing == nowTyping) return;
		typing = nowTyping;
		ChatTypingRequest request = new ChatTypingRequest();
		// The match id is used as the chat id.
		request.chatId = matchId;
		request.typing = nowTyping;
		request.send();
	}

	public void confirmRemove() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.match_remove)
				.setMessage(R.string.match_remove_confirm)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.match_remove, (dialog, which) -> {
					MatchRemoveRequest request = new MatchRemoveRequest();
					request.matchId = matchId;
					request.listener = new ErrorListener() {
						@Override
						public void onSuccess() {
							// Deleting it locally posts the update that closes this screen.
							runOnUiThread(() -> MatchRepository.removeMatch(matchId));
						}
					};
					request.send();
				})
				.show();
	}

	public void setTypingSubtitle(boolean partnerTyping) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) actionBar.setSubtitle(partnerTyping ? getString(R.string.chat_remote_typing) : null);
	}

	/**
	 * The match was removed (here or by the partner): the conversation closes.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMatchUpdateEvent(TimedFlag event) {
		// Only the removal of this match closes the screen; events for other matches are ignored.
		if (event.dismissed && event.matchId == matchId) finish();
	}

	/**
	 * The partner's typing state, shown for at most 5 s without a follow-up.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onChatTypingStateEvent(UserProfile event) {
		// matchId here is a boxed Long: the null check comes first, and != against the long
		// unboxes it, so the ids compare by value.
		if (event.matchId == null || event.matchId != matchId) return;
		// Each event restarts the 5 s window; a "stopped" event clears the subtitle at once and
		// sets no timer.
		handler.removeCallbacks(typingReset);
		setTypingSubtitle(event.typing);
		if (event.typing) handler.postDelayed(typingReset, 5000);
	}

	@Override
	public int getLayoutId() {
		return R.layout.match_activity;
	}

	/**
	 * Shows a failed request's error.
	 */
	public class ErrorListener extends ServerRequest.Listener {
		@Override
		public void onSuccess() {
		}

		@Override
		public void onFailure(Exception e) {
			// The toast is posted to the UI thread, since the listener may be called elsewhere;
			// every failure shows the same generic text.
			runOnUiThread(() -> StyleableToast.makeText(MatchActivity.this,
					getString(R.string.error_unknown), Toast.LENGTH_LONG, R.style.Toast_Error).show());
		}
	}
}
