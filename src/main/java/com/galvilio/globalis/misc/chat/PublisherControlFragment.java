package com.galvilio.globalis.misc.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.galvilio.globalis.ui.CircleView;
import com.galvilio.strangerschat.R;

import app.animation.CircleAngleAnimation;
import app.core.ui.CompletionAnimationListener;
import app.core.ui.SpinnerEndListener;

import io.github.muddz.styleabletoast.StyleableToast;

/**
 * The chat's controls: message input, partner profile, like, report, and the next button that
 * must be held until its circle closes.
 */
public class PublisherControlFragment extends Fragment {

	/**
	 * Actions of the controls, implemented by the parent chat fragment.
	 */
	public interface PublisherCallbacks {
		void onToggleMessageInput();

		void onViewProfile();

		void onLikeUser();

		void onReport();

		void onSearchToggled();
	}

	public static final long HOLD_DURATION = 1000;

	public PublisherCallbacks callbacks;
	public CircleAngleAnimation searchCircleAnim;
	/**
	 * Set once the user has held the next button long enough; until then a short press shows the
	 * hold hint.
	 */
	public boolean holdHintShown;
	public boolean searchReleased;

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// The fragment must be a child of a fragment implementing PublisherCallbacks, or this cast
		// fails at attach time.
		callbacks = (PublisherCallbacks) getParentFragment();
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.publisher_control_fragment, container, false);
		view.findViewById(R.id.messageButton).setOnClickListener(v -> callbacks.onToggleMessageInput());
		view.findViewById(R.id.profileButton).setOnClickListener(v -> callbacks.onViewProfile());
		view.findViewById(R.id.likeButton).setOnClickListener(v -> callbacks.onLikeUser());
		view.findViewById(R.id.reportButton).setOnClickListener(v -> callbacks.onReport());
		// Starts with an empty circle; onSearchTouch reads the circle view from this field, so the
		// field must be set before the first touch.
		searchCircleAnim = new CircleAngleAnimation(view.findViewById(R.id.searchCircle), 0);
		view.findViewById(R.id.searchButton).setOnTouchListener(this::onSearchTouch);
		return view;
	}

	/**
	 * Pressing the next button fills the circle; the chat ends once it is filled, releasing
	 * earlier empties it again.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public boolean onSearchTouch(View view, MotionEvent event) {
		CircleView circleView = searchCircleAnim.circleView;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				searchReleased = false;
				// Each press replaces the running animation with a fresh one that fills the circle
				// over HOLD_DURATION.
				searchCircleAnim = new CircleAngleAnimation(circleView, 360);
				searchCircleAnim.setDuration(HOLD_DURATION);
				searchCircleAnim.setAnimationListener(new CompletionAnimationListener(this));
				searchCircleAnim.start();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A release at 315 degrees or more, 7/8 of the circle or about 875 ms of a 1000 ms
				// hold, counts as complete: the circle resets without the hint.
				if (circleView.getAngle() >= 360.0f * 0.875f) {
					circleView.clearAnimation();
					circleView.setAngle(0.0f);
					return true;
				}
				// The hint shows only on a real release, never on a cancelled gesture.
				if (!holdHintShown && event.getActionMasked() == MotionEvent.ACTION_UP) {
					StyleableToast.makeText(requireContext(), getString(R.string.chat_hold_hint),
							Toast.LENGTH_SHORT, R.style.Toast_Info).show();
				}
				searchReleased = true;
				searchCircleAnim = new CircleAngleAnimation(circleView, 0);
				// Emptying takes a quarter of the hold time, 250 ms.
				searchCircleAnim.setDuration(HOLD_DURATION / 4);
				searchCircleAnim.setAnimationListener(new SpinnerEndListener(this));
				searchCircleAnim.start();
				return true;
		}
		// Moves and other actions are not consumed.
		return false;
	}
}
