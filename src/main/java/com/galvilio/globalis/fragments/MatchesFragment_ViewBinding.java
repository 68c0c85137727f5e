/*
 * Binds MatchesFragment's list, empty-state layout and log-in reminder card, and wires the log-in
 * button. Each lookup fails if its view is missing from the inflated layout. unbind detaches and
 * drops the button's click handler.
 */
package com.galvilio.globalis.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.galvilio.globalis.activities.HomeActivity;
import com.galvilio.globalis.activities.ProfileActivity;
import com.galvilio.strangerschat.R;

public class MatchesFragment_ViewBinding implements Unbinder {

    public View logInButtonView;

    public MatchesFragment_ViewBinding(final MatchesFragment target, View source) {
        target.list = Utils.findRequiredViewAsType(source, R.id.matchesList, "field 'list'", ListView.class);
        target.emptyStateLayout =
                Utils.findRequiredViewAsType(source, R.id.emptyStateLayout, "field 'emptyStateLayout'", LinearLayout.class);
        target.logInReminderLayout = Utils.findRequiredViewAsType(source, R.id.logInReminderLayout, "field 'logInReminderLayout'",
                MaterialCardView.class);

        View view = Utils.findRequiredView(source, R.id.logInButton, "method 'logInButtonClick'");
        this.logInButtonView = view;

        // DebouncingOnClickListener ignores a click that arrives right after another one, so a
        // quick double tap does not start two activities.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                // Only a HomeActivity host opens ProfileActivity; with any other host, or with no
                // activity, the click does nothing. The new activity is started from the host
                // activity itself.
                if (target.getActivity() != null && target.getActivity() instanceof HomeActivity) {
                    Activity activity = target.getActivity();
                    activity.startActivity(new Intent(activity, ProfileActivity.class));
                }
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing the handler stops the button from holding the listener, which references the
        // fragment.
        logInButtonView.setOnClickListener(null);
        logInButtonView = null;
    }
}
