/*
 * Resets the search circle to zero when its animation ends after the user has released search.
 */
package app.core.ui;

import android.view.animation.Animation;

import com.galvilio.globalis.misc.chat.PublisherControlFragment;

import app.animation.CircleAngleAnimation;

public class SpinnerEndListener implements Animation.AnimationListener {
	public final PublisherControlFragment fragment;
	
	public SpinnerEndListener(PublisherControlFragment f) {
		fragment = f;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		if (!fragment.searchReleased)
			return;
		// Clearing the flag first means each release resets the circle only once. Later ends
		// return early until searchReleased is set again.
		fragment.searchReleased = false;
		CircleAngleAnimation searchCircle = fragment.searchCircleAnim;
		searchCircle.circleView.clearAnimation();
		searchCircle.circleView.setAngle(0.0f);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {}
}
