/*
 * Binds IntroductionFragment's views. The constructor looks up the three photo rows and the
 * continue button in the inflated view, and it wires the button to the fragment's listener. unbind
 * detaches that click handler.
 */
package com.galvilio.globalis.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvilio.strangerschat.R;

public class IntroductionFragment_ViewBinding implements Unbinder {

    public View continueButtonView;

    public IntroductionFragment_ViewBinding(final IntroductionFragment target, View source) {

        target.photosFirstRow = Utils.findRequiredViewAsType(source, R.id.photosFirstRow, "field 'photosFirstRow'", LinearLayout.class);
        target.photosSecondRow = Utils.findRequiredViewAsType(source, R.id.photosSecondRow, "field 'photosSecondRow'", LinearLayout.class);
        target.photosThirdRow = Utils.findRequiredViewAsType(source, R.id.photosThirdRow, "field 'photosThirdRow'", LinearLayout.class);

        // findRequiredView fails if the layout has no continue button.
        View view = Utils.findRequiredView(source, R.id.continueButton, "method 'onContinueButtonClick'");
        this.continueButtonView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                // The listener is read at click time, so it is whatever onAttach assigned, or the
                // no-op default.
                target.listener.onContinue(target);
            }
        });
    }

    @Override
    public void unbind() {
        continueButtonView.setOnClickListener(null);
        continueButtonView = null;
    }
}
