/*
 * Shows a dialog telling the user they are blocked, filled from three public fields the caller
 * sets before the view is created: expiration, identifier and userName. onCreateView inflates the
 * layout and binds the views, then onViewCreated sets up the toolbar and fills the two text views,
 * using an "unknown" string for any field left null. Clicks on the identifier text and on the
 * guidelines button are wired in the binding class, which reads identifier again at click time.
 */
package com.galvilio.globalis.discover.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvilio.strangerschat.R;

import app.avatar.ProfileDialogFragment;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class DiscoverBlockedDialog extends ProfileDialogFragment {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.infoText)
    public TextView infoText;
    @BindView(R.id.identifierText)
    public TextView identifierText;

    /**
     * Null means the expiry is unknown; it is read only in onViewCreated, so setting it after that
     * point does not change the shown text.
     */
    public Date expiration;
    public String identifier;
    public String userName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.discover_search_block_dialog, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar.setTitle(R.string.block_title);
        toolbar.setNavigationOnClickListener(v -> dismiss());

        String expirationDateText;
        if (expiration != null) {
            //noinspection ConstantConditions
            expirationDateText = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                    DateFormat.SHORT, Locale.getDefault()).format(expiration);
        } else {
            expirationDateText = getString(R.string.block_expiration_unknown);
        }

        // The block_info template gets two arguments in this order: the expiry text, then the user
        // name or the unknown placeholder.
        infoText.setText(String.format(getString(R.string.block_info), expirationDateText,
                userName != null ? userName : getString(R.string.unknown)));
        identifierText.setText(getString(R.string.block_identifier, identifier != null ?
                identifier : getString(R.string.unknown)));

        // With no identifier the text shows only the placeholder, so selection is turned off; the
        // click handler also copies nothing in that case.
        if (identifier == null) {
            identifierText.setTextIsSelectable(false);
        }
    }

}
