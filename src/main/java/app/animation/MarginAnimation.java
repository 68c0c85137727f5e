/*
 * Animates all four margins of a view together, from the margin this animation last wrote to a
 * target given in dp. The target is converted to pixels once when it is set, and each frame writes
 * rounded pixel margins back through the view's layout params.
 */
package app.animation;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class MarginAnimation extends Animation {
    public View view;
    public ViewGroup.MarginLayoutParams layoutParams;

    public float startMargin;
    public float currentMargin;
    public float targetMargin;

    public MarginAnimation(View view, int toMargin) {
        this.view = view;
        this.setTargetMargin(toMargin);

        this.layoutParams = (ViewGroup.MarginLayoutParams) this.view.getLayoutParams();

    }

    public void setTargetMargin(int toMargin) {
        this.view.clearAnimation();

        // The start is the last margin this animation wrote, not the view's current params, so on
        // first construction the run begins from 0; setTargetMargin does not read layoutParams, so
        // assigning them afterwards in the constructor is harmless.
        this.startMargin = this.currentMargin;

        // Simple conversion from DP to pixels
        this.targetMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                toMargin, view.getContext().getResources().getDisplayMetrics());
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        this.currentMargin = this.startMargin + ((this.targetMargin - this.startMargin) * interpolatedTime);

        int newMargin = Math.round(this.currentMargin);

        this.layoutParams.setMargins(newMargin, newMargin, newMargin, newMargin);

        view.setLayoutParams(this.layoutParams);
    }

    @Override
    public void start() {
        this.view.startAnimation(this);
    }
}
