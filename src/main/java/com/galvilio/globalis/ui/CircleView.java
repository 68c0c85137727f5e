/*
 * Draws a stroked arc that starts at the top of the view and sweeps `angle` degrees, in the
 * primary theme color unless setColor replaces it. onSizeChanged sets the stroke width and the arc
 * bounds that onDraw uses. setAngle stores a new sweep and requests a redraw.
 */
package com.galvilio.globalis.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galvilio.strangerschat.R;

public class CircleView extends View {

    public float angle = 0;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF bounds;
    public float getAngle() {
        return angle;
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A start angle of 270 is the top of the view. A positive sweep runs clockwise, because
        // the y axis points down.
        canvas.drawArc(bounds, 270, angle, false, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Converts 6 dp to pixels, truncates the result to an int and halves it. At density 2.0
        // this gives 12 px and then 6.0. At density 1.5 it gives 9 px and then 4.5, which the next
        // line truncates to 4.
        float strokeWidth = (int) (TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getContext().getResources().getDisplayMetrics()))
                / 2f;

        paint.setStrokeWidth((int) strokeWidth);

        // The bounds are inset by half the stroke so the whole stroke stays inside the view. A 4
        // px stroke gives an inset of 2 and bounds of (2, 2, w-2, h-2).
        int inset = Math.round(paint.getStrokeWidth() / 2f);
        this.bounds = new RectF(inset, inset, w - inset, h - inset);
    }

    public void setAngle(float angle) {
        // An unchanged angle skips invalidate, which avoids a redundant redraw.
        if (angle == this.angle) return;

        this.angle = angle;
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
    }
}
