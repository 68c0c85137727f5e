/*
 * Animation listener for PublisherControlFragment's search circle that toggles search when the
 * circle ends nearly full.
 */
package app.core.ui;

import android.view.animation.Animation;

import com.galvilio.globalis.misc.chat.PublisherControlFragment;

public class CompletionAnimationListener implements Animation.AnimationListener {
	public final PublisherControlFragment fragment;
	
	public CompletionAnimationListener(PublisherControlFragment f) {
		fragment = f;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// An end at 200 degrees returns here with no effect. At 320 degrees the hint flag is set
		// and search is toggled.
		if(fragment.searchCircleAnim.circleView.getAngle() < 360.0f * 0.875f) /* 315° */
			return;
		
		fragment.holdHintShown = true;
		fragment.callbacks.onSearchToggled();
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {}
}
