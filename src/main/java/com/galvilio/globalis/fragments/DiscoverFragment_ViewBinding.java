/*
 * Wires DiscoverFragment's views and listeners by hand, in the form ButterKnife binding classes
 * use: each required view is looked up in the inflated layout, cast, stored on the fragment and
 * given listeners. The five filter fields react both to a debounced click and to gaining focus
 * while the fragment is resumed, calling the fragment's edit methods or, for countries, launching
 * CountryFilterActivity. The start button checks the shared chat-type flags, then either starts a
 * chat or first shows a community guidelines reminder, depending on how long ago one was last
 * confirmed. Bound views are kept in fields, and unbind leaves them in place.
 */
package com.galvilio.globalis.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galvilio.globalis.activities.CountryFilterActivity;
import com.galvilio.globalis.activities.HomeActivity;
import com.galvilio.globalis.dialogs.SimpleDialog;
import com.galvilio.strangerschat.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.main.ConnectionConfig;
import app.chat.SpotlightManager;
import app.search.SearchFilters;
import io.github.muddz.styleabletoast.StyleableToast;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class DiscoverFragment_ViewBinding implements Unbinder {

    /**
     * Hold the bound views that carry this binding's listeners.
     */
    public View startChatView;
    public View agesView;
    public View gendersView;
    public View chatTypesView;
    public View distanceView;
    public View countriesView;

    public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
        // findRequiredView fails with the quoted description if the id is missing from the layout,
        // so every id looked up here must exist in the inflated view.
        View view = Utils.findRequiredView(source, R.id.buttonStartChat, "field 'buttonStartChat' and method 'startChat'");
        target.buttonStartChat = Utils.castView(view, R.id.buttonStartChat, "field 'buttonStartChat'", Button.class);
        startChatView = view;
        // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
        // double tap does not run the start logic twice.
        startChatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                final SpotlightManager spotlightManager = SpotlightManager.sharedInstance;
                SearchFilters filters = spotlightManager.searchFilters;
                // With both chat types off no chat starts; a toast asks for a type, and is skipped
                // if the fragment is detached.
                if (!filters.videoChatEnabled && !filters.textChatEnabled) {
                    if (target.getContext() != null) {
                        Context context = target.getContext();
                        String text = target.getContext().getString(R.string.discover_select_chat_types);
                        StyleableToast.makeText(context, text, Toast.LENGTH_LONG, R.style.Toast_Info).show();
                    }
                } else {
                    // Requires an attached HomeActivity; requireNonNull throws otherwise. The
                    // reminder timestamp lives in the preferences file named by
                    // ConnectionConfig.environmentName.
                    final HomeActivity activity = Objects.requireNonNull((HomeActivity) target.getActivity());
                    final SharedPreferences prefs = target.getActivity().getSharedPreferences(ConnectionConfig.environmentName, Context.MODE_PRIVATE);
                    Long daysSinceGuidelinesReminder = null;
                    // -1 means no reminder was ever confirmed, which leaves the day count null and
                    // shows the reminder. DAYS.convert truncates, so 7.9 days counts as 7 and
                    // skips it, while 8 full days shows it again.
                    final long lastCommunityGuidelinesReminder = prefs.getLong("lastCommunityGuidelinesReminder", -1);
                    final long now = System.currentTimeMillis();
                    if (lastCommunityGuidelinesReminder > -1)
                        daysSinceGuidelinesReminder = TimeUnit.DAYS.convert(now - lastCommunityGuidelinesReminder, TimeUnit.MILLISECONDS);
                    if (daysSinceGuidelinesReminder != null && daysSinceGuidelinesReminder <= 7) {
                        activity.startChat(spotlightManager.searchFilters.videoChatEnabled, false);
                    } else {
                        SimpleDialog alert = SimpleDialog.newInstance(target.getString(R.string.action_community_guidelines), target.getString(R.string.dialog_guidelines_reminder));
                        // The timestamp is saved only on confirm, and it is the time of the tap,
                        // not of the confirm. This code starts the chat only through onConfirm, so
                        // leaving the dialog any other way keeps the old timestamp.
                        alert.onConfirm = () -> DiscoverFragment.putLongAndOpenChat(prefs, "lastCommunityGuidelinesReminder", now, activity, spotlightManager);
                        alert.showSafely(target.getChildFragmentManager());
                    }
                }
            }
        });
        target.avatarsContainer = Utils.findRequiredViewAsType(source, R.id.avatarsContainer, "field 'avatarsContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.agesInputEdit, "field 'agesInputEdit', method 'agesEditClick', and method 'agesEditFocus'");
        target.agesInputEdit = Utils.castView(view, R.id.agesInputEdit, "field 'agesInputEdit'", TextInputEditText.class);
        agesView = view;
        agesView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.agesEditClick();
            }
        });
        // Focus gained by any means opens the dialog as well, but only while the fragment is
        // resumed; focus at other lifecycle points is ignored.
        agesView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View clickedView, boolean hasFocus) {
                if (hasFocus && target.isResumed()) {
                    target.agesEditClick();
                }
            }
        });
        target.agesInput = Utils.findRequiredViewAsType(source, R.id.agesInput, "field 'agesInput'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.gendersInputEdit, "field 'gendersInputEdit', method 'genderEditClick', and method 'gendersEditFocus'");
        target.gendersInputEdit = Utils.castView(view, R.id.gendersInputEdit, "field 'gendersInputEdit'", TextInputEditText.class);
        gendersView = view;
        gendersView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.genderEditClick();
            }
        });
        gendersView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View clickedView, boolean hasFocus) {
                if (hasFocus && target.isResumed()) {
                    target.genderEditClick();
                }
            }
        });
        target.gendersInput = Utils.findRequiredViewAsType(source, R.id.gendersInput, "field 'gendersInput'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.chatTypesInputEdit, "field 'chatTypesInputEdit', method 'chatTypesEditClick', and method 'chatTypesEditFocus'");
        target.chatTypesInputEdit = Utils.castView(view, R.id.chatTypesInputEdit, "field 'chatTypesInputEdit'", TextInputEditText.class);
        chatTypesView = view;
        chatTypesView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.chatTypesEditClick();
            }
        });
        chatTypesView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View clickedView, boolean hasFocus) {
                if (hasFocus && target.isResumed()) {
                    target.chatTypesEditClick();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.distanceInputEdit, "field 'distanceInputEdit', method 'distanceEditClick', and method 'distanceEditFocus'");
        target.distanceInputEdit = Utils.castView(view, R.id.distanceInputEdit, "field 'distanceInputEdit'", TextInputEditText.class);
        distanceView = view;
        distanceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.distanceEditClick();
            }
        });
        distanceView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View clickedView, boolean hasFocus) {
                if (hasFocus && target.isResumed()) {
                    target.distanceEditClick();
                }
            }
        });
        target.distanceInput = Utils.findRequiredViewAsType(source, R.id.distanceInput, "field 'distanceInput'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.countriesInputEdit, "field 'countriesInputEdit', method 'countriesEditClick', and method 'countriesEditFocus'");
        target.countriesInputEdit = Utils.castView(view, R.id.countriesInputEdit, "field 'countriesInputEdit'", TextInputEditText.class);
        countriesView = view;
        // Countries have no dialog: the field opens CountryFilterActivity, and the fragment's
        // onResume redraws the summary when the user returns.
        countriesView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.startActivity(new Intent(target.getContext(), CountryFilterActivity.class));
            }
        });
        countriesView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View clickedView, boolean hasFocus) {
                if (hasFocus && target.isResumed()) {
                    target.startActivity(new Intent(target.getContext(), CountryFilterActivity.class));
                }
            }
        });
        target.countriesInput = Utils.findRequiredViewAsType(source, R.id.countriesInput, "field 'countriesInput'", TextInputLayout.class);
    }

    @Override
    public void unbind() {
        // The bound views and listeners are left in place.
    }
}
