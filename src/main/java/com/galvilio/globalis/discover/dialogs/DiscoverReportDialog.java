/*
 * Shows a list of report reasons for the current chat partner; tapping one stores a reason key in
 * selectedReason and closes the dialog. onViewCreated tailors the list: the wrong-gender option
 * starts hidden, and the video and no-face options stay only when the parent fragment is a
 * VideoChatFragment. In that case the partner's profile is fetched from SessionCache to decide
 * whether to reveal wrong-gender. The lookup completes later, so its result is posted to the UI
 * thread and ignored once the dialog is detached. Clicks reach onReasonClick through the binding
 * class.
 */
package com.galvilio.globalis.discover.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvilio.globalis.discover.VideoChatFragment;
import com.galvilio.strangerschat.R;

import app.avatar.ProfileDialogFragment;
import app.chat.ChatManager;
import app.core.SessionCache;
import app.core.ui.ErrorDetails;
import app.search.UserProfile;

import java.util.Objects;

public class DiscoverReportDialog extends ProfileDialogFragment {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.buttonWrongGender)
    public Button buttonWrongGender;
    @BindView(R.id.dividerWrongGender)
    public View dividerWrongGender;
    @BindView(R.id.buttonInappropriateVideo)
    public Button buttonInappropriateVideo;
    @BindView(R.id.dividerInappropriateVideo)
    public View dividerInappropriateVideo;
    @BindView(R.id.buttonNoFace)
    public Button buttonNoFace;
    @BindView(R.id.dividerNoFace)
    public View dividerNoFace;

    /**
     * Null until a reason is tapped, then a fixed key such as "spam"; it is set just before
     * dismiss, so code reading it after dismissal sees the last choice.
     */
    public String selectedReason;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.chat_report_dialog, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Maps the clicked view id to a fixed reason key, e.g. tapping buttonNoFace stores "noFace"
     * and then dismisses; an id with no case returns early and leaves the dialog open.
     */
    @OnClick
    public void onReasonClick(View view) {
        switch (view.getId()) {
            case R.id.buttonWrongGender:
                selectedReason = "wrongGender";
                break;
            case R.id.buttonInappropriateMessages:
                selectedReason = "inappropriateMessages";
                break;
            case R.id.buttonInappropriateVideo:
                selectedReason = "inappropriateVideo";
                break;
            case R.id.buttonNoFace:
                selectedReason = "noFace";
                break;
            case R.id.buttonSpam:
                selectedReason = "spam";
                break;
            case R.id.buttonOther:
                selectedReason = "other";
                break;
            case R.id.buttonBadLanguage:
                selectedReason = "badLanguage";
                break;
            default:
                return;
        }

        dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar.setTitle(R.string.report_dialog_title);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        // Hidden in every case at first; only the profile check below can show it again.
        buttonWrongGender.setVisibility(View.GONE);
        dividerWrongGender.setVisibility(View.GONE);

        // Outside a video chat the video and no-face reasons are removed together with their
        // dividers.
        if (!(getParentFragment() instanceof VideoChatFragment)) {
            buttonInappropriateVideo.setVisibility(View.GONE);
            dividerInappropriateVideo.setVisibility(View.GONE);
            buttonNoFace.setVisibility(View.GONE);
            dividerNoFace.setVisibility(View.GONE);
        } else {
            // When there is no match info or no partner id, no lookup runs and wrong-gender stays
            // hidden.
            ErrorDetails matchInfo = ChatManager.getInstance().matchInfo;
            if (matchInfo != null) {
                String partnerId = matchInfo.partnerUserIdentifier;
                if (partnerId != null) {
                    // The wrong-gender reason is offered only when the partner's gender is known
                    SessionCache.getProfile(partnerId)
                            .thenAccept(newProfile -> {
                                // The future can complete off the main thread, so view changes are
                                // posted to the UI thread; requireNonNull throws if the activity
                                // is gone by then.
                                Objects.requireNonNull(getActivity()).runOnUiThread(() -> {
                                    // The dialog may have been closed meanwhile.
                                    if (!isAdded()) return;
                                    // Only gender values 1 or 2 reveal the option; a null profile
                                    // or any other value leaves it hidden.
                                    if (newProfile != null && (newProfile.getGender() == 1 ||
                                            newProfile.getGender() == 2)) {
                                        buttonWrongGender.setVisibility(View.VISIBLE);
                                        dividerWrongGender.setVisibility(View.VISIBLE);

                                        // The label comes from the gender's string resource,
                                        // lowercased and inserted into the
                                        // report_dialog_wrong_gender template.
                                        buttonWrongGender.setText(getString(R.string.report_dialog_wrong_gender,
                                                getString(UserProfile.getGenderLabelRes(newProfile.getGender())).toLowerCase()));
                                    }
                                });
                            });
                }
            }
        }
    }

    /**
     * Toolbar back navigation closes the dialog without touching selectedReason.
     */
    public void onNavigationClick(View view) {
        dismiss();
    }
}
