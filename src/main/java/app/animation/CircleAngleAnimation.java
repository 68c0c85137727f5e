/*
 * Animates a CircleView's angle from the value it holds when the target is set toward that target,
 * writing an interpolated angle into the view and requesting layout on every frame; start()
 * attaches the animation to the view itself.
 */
package app.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.galvilio.globalis.ui.CircleView;

public class CircleAngleAnimation extends Animation {
    public CircleView circleView;

    public float startAngle;
    public float targetAngle;

    public CircleAngleAnimation(CircleView circleView, int toAngle) {
        this.circleView = circleView;
        this.setTargetAngle(toAngle);
    }

    public void setTargetAngle(int toAngle) {
        this.circleView.clearAnimation();

        this.startAngle = this.circleView.getAngle();
        this.targetAngle = toAngle;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear blend, e.g. start 0, target 180 and interpolated time 0.5 give 90.
        float angle = this.startAngle + ((this.targetAngle - this.startAngle) * interpolatedTime);

        this.circleView.setAngle(angle);
        this.circleView.requestLayout();
    }

    @Override
    public void start() {
        this.circleView.startAnimation(this);
    }
}
