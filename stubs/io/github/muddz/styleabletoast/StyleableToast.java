/*
 * Small working replacement for StyleableToast (io.github.muddz:styleabletoast), which the
 * registry does not serve. It shows an android.widget.Toast whose text view takes its colours,
 * size, font and corner radius from the given style's attributes.
 */
package io.github.muddz.styleabletoast;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Only makeText, show and cancel are offered; the library's Builder, which sets the looks in code,
 * has no counterpart here.
 */
public class StyleableToast {

    /**
     * The style is read through these platform attributes rather than the library's own, so its
     * icons and gravity are not applied.
     */
    private static final int[] ATTRS = {
            android.R.attr.textColor, android.R.attr.colorBackground, android.R.attr.textSize,
            android.R.attr.radius, android.R.attr.strokeColor, android.R.attr.fontFamily,
            android.R.attr.textStyle, android.R.attr.strokeWidth};

    private final Context context;
    private final String text;
    private final int length;
    private final int style;
    private Toast toast;

    private StyleableToast(Context context, String text, int length, int style) {
        this.context = context;
        this.text = text;
        this.length = length;
        this.style = style;
    }

    public static StyleableToast makeText(Context context, String text, int length, int style) {
        return new StyleableToast(context, text, length, style);
    }

    public static StyleableToast makeText(Context context, String text, int style) {
        return new StyleableToast(context, text, Toast.LENGTH_SHORT, style);
    }

    public void show() {
        TextView view = new TextView(context);
        view.setText(text);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        // The attributes are read in ascending id order, which obtainStyledAttributes requires.
        int[] attrs = ATTRS.clone();
        java.util.Arrays.sort(attrs);
        TypedArray a = context.obtainStyledAttributes(style, attrs);
        try {
            int textColor = indexOf(attrs, android.R.attr.textColor);
            if (a.hasValue(textColor)) view.setTextColor(a.getColor(textColor, 0));
            background.setColor(a.getColor(indexOf(attrs, android.R.attr.colorBackground), 0xFF555555));
            int textSize = indexOf(attrs, android.R.attr.textSize);
            if (a.hasValue(textSize)) view.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(textSize, 0));
            background.setCornerRadius(a.getDimension(indexOf(attrs, android.R.attr.radius), pad));
            int strokeColor = indexOf(attrs, android.R.attr.strokeColor);
            if (a.hasValue(strokeColor)) {
                background.setStroke((int) a.getDimension(indexOf(attrs, android.R.attr.strokeWidth), 2), a.getColor(strokeColor, 0));
            }
            String font = a.getString(indexOf(attrs, android.R.attr.fontFamily));
            int textStyle = a.getInt(indexOf(attrs, android.R.attr.textStyle), Typeface.NORMAL);
            view.setTypeface(font != null ? Typeface.create(font, textStyle) : Typeface.defaultFromStyle(textStyle));
        } finally {
            a.recycle();
        }
        view.setBackground(background);
        toast = new Toast(context);
        toast.setDuration(length);
        toast.setView(view);
        toast.show();
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }

    private static int indexOf(int[] attrs, int attr) {
        for (int i = 0; i < attrs.length; i++) {
            if (attrs[i] == attr) return i;
        }
        return -1;
    }
}
