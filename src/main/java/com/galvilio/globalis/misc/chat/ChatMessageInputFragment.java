package com.galvilio.globalis.misc.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.galvilio.globalis.activities.ComposeMessageActivity;
import com.galvilio.strangerschat.R;

import app.chat.ChatManager;
import app.core.ui.Banner;
import app.util.AppUtils;
import app.util.TaskExecutor;
import io.github.muddz.styleabletoast.StyleableToast;
import timber.log.Timber;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The chat's message field, send and picture buttons; tells the parent chat fragment when the user
 * starts or stops typing and hands it each message.
 */
public class ChatMessageInputFragment extends Fragment implements TextWatcher {

	/**
	 * Implemented by the parent chat fragment.
	 */
	public interface InputCallbacks {
		/**
		 * Receives each finished message, either text or a picture; empty text never reaches it.
		 */
		void onMessageSubmitted(@NonNull Banner message);

		/**
		 * Called only when the field switches between empty and non-empty, not on every keystroke.
		 */
		void onTypingStateChanged(boolean nowTyping);
	}

	/**
	 * Request codes of the picture picker and of the picture's preview screen.
	 */
	public static final int RC_PICK_PICTURE = 15;
	public static final int RC_COMPOSE_PICTURE = 16;
	/**
	 * A sent picture is scaled down to fit within this many pixels each way.
	 */
	public static final int MAX_PICTURE_SIZE = 640;

	public InputCallbacks callbacks;
	public EditText messageEdit;
	public boolean typing;

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// The fragment must be added as a child of a fragment implementing InputCallbacks, or this
		// cast fails at attach time.
		callbacks = (InputCallbacks) getParentFragment();
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chat_message_input_fragment, container, false);
		messageEdit = view.findViewById(R.id.messageEdit);
		messageEdit.addTextChangedListener(this);
		messageEdit.setOnEditorActionListener((v, actionId, event) -> {
			// Only the keyboard's Send action submits; returning false lets the keyboard handle
			// every other action as usual.
			if (actionId != EditorInfo.IME_ACTION_SEND) return false;
			submitMessage();
			return true;
		});
		view.findViewById(R.id.sendButton).setOnClickListener(v -> submitMessage());
		view.findViewById(R.id.pictureButton).setOnClickListener(v -> pickPicture());
		return view;
	}

	public void submitMessage() {
		String text = messageEdit.getText().toString().trim();
		// Whitespace-only input is not sent, and the field keeps its contents.
		if (text.isEmpty()) return;
		Banner message = new Banner();
		message.text = text;
		callbacks.onMessageSubmitted(message);
		// Clearing the field runs afterTextChanged with empty text, so the partner sees typing
		// stop after each send.
		messageEdit.setText(null);
	}

	public void pickPicture() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, RC_PICK_PICTURE);
	}

	/**
	 * A picked picture opens the preview screen, as its own preview; the preview's Send submits it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK || data == null) return;
		// A successful pick that carries no Uri is ignored.
		if (requestCode == RC_PICK_PICTURE && data.getData() != null) {
			Intent intent = new Intent(getActivity(), ComposeMessageActivity.class);
			// The picked Uri serves both as the image to send and as its preview.
			intent.putExtra("imageUri", data.getData());
			intent.putExtra("previewImageUri", data.getData());
			startActivityForResult(intent, RC_COMPOSE_PICTURE);
		} else if (requestCode == RC_COMPOSE_PICTURE) {
			// The preview screen hands the picture back under the same "imageUri" key.
			Uri uri = data.getParcelableExtra("imageUri");
			// The application context keeps the background task from holding on to the fragment's
			// activity.
			Context context = requireContext().getApplicationContext();
			// Decoding and encoding run off the main thread; the message is submitted on it.
			TaskExecutor.getInstance().executor.execute(() -> submitPicture(context, uri));
		}
	}

	/**
	 * Submits the picture as a local message whose imageUrl is a JPEG data URL.
	 */
	public void submitPicture(Context context, Uri uri) {
		try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
			// An undecodable stream gives null here; the exception that follows lands in the catch
			// and shows the error toast.
			Bitmap picture = BitmapFactory.decodeStream(stream);
			// Never enlarges: a 1280x960 picture gets scale 0.5 and becomes 640x480, while a
			// 300x200 one keeps scale 1.
			float scale = Math.min(1f, (float) MAX_PICTURE_SIZE / Math.max(picture.getWidth(), picture.getHeight()));
			picture = Bitmap.createScaledBitmap(picture, Math.round(picture.getWidth() * scale),
					Math.round(picture.getHeight() * scale), true);
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
			Banner message = new Banner();
			message.imageUrl = "data:image/jpeg;base64," + Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
			// A chat that ended while the picture was encoded gets nothing.
			AppUtils.runOnMainThread(() -> {
				if (isAdded() && ChatManager.getInstance().matchInfo != null) callbacks.onMessageSubmitted(message);
			});
		} catch (Exception e) {
			Timber.w(e);
			AppUtils.runOnMainThread(() -> StyleableToast.makeText(context, context.getString(R.string.error_unknown),
					Toast.LENGTH_LONG, R.style.Toast_Error).show());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Example: typing "a" into an empty field reports true once; further letters report
		// nothing until the field is empty again.
		boolean nowTyping = s.length() > 0;
		if (nowTyping == typing) return;
		typing = nowTyping;
		callbacks.onTypingStateChanged(nowTyping);
	}
}
