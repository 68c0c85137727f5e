/*
 * Binds the disclaimer fragment's views and handles its continue button. A tap without the
 * agreement box ticked shows a toast and focuses the box. With it ticked, both choices are written
 * to SharedPreferences, the three PrivacyUtils calls run, and the fragment's listener is told of
 * the agreement. The checkboxes are assigned after the click listener is set, which works because
 * the listener reads them only when clicked.
 */
package com.galvilio.globalis.fragments;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvilio.strangerschat.R;

import app.main.ConnectionConfig;
import io.github.muddz.styleabletoast.StyleableToast;
import util.PrivacyUtils;

public class DisclaimerFragment_ViewBinding implements Unbinder {
  public View continueButtonView;

  public DisclaimerFragment_ViewBinding(DisclaimerFragment target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.continueButton, "field 'continueButton' and method 'onContinueButtonClick'");
    target.continueButton = Utils.castView(view, R.id.continueButton, "field 'continueButton'", Button.class);
    continueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // A tap that arrives while the fragment is detached does nothing.
        if (target.getContext() != null) {
          boolean disclaimerAgreed = target.disclaimerCheckBox.isChecked();
          boolean personalizedAdsEnabled = target.personalizedAdsCheckBox.isChecked();

          if (!disclaimerAgreed) {
            StyleableToast.makeText(target.getContext(), target.getString(R.string.disclaimer_request_agree),
                Toast.LENGTH_SHORT, R.style.Toast_Info).show();
            target.disclaimerCheckBox.requestFocus();
          } else {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the PrivacyUtils calls that follow can read the new values from the
            // same preferences.
            target.getContext()
                .getSharedPreferences(ConnectionConfig.environmentName, Context.MODE_PRIVATE)
                .edit()
                .putBoolean("disclaimerAgreed", true)
                .putBoolean("personalizedAds", personalizedAdsEnabled)
                .apply();

            // These run in this order after saving and before onAgreed, so the host is notified
            // only after the consent settings have been applied.
            PrivacyUtils.applyConsentSettings(target.getContext());
            PrivacyUtils.refreshConsentState(target.getContext());
            PrivacyUtils.notifyConsentChanged(target.getContext());

            target.listener.onAgreed(target);
          }
        }
      }
    });
    target.disclaimerCheckBox = Utils.findRequiredViewAsType(source, R.id.disclaimerCheckBox, "field 'disclaimerCheckBox'", CheckBox.class);
    target.personalizedAdsCheckBox = Utils.findRequiredViewAsType(source, R.id.personalizedAdsCheckBox, "field 'personalizedAdsCheckBox'", CheckBox.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.webProgressBar = Utils.findRequiredViewAsType(source, R.id.webProgressBar, "field 'webProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    // Only the continue button has a listener to clear; the reference is nulled, so a second
    // unbind call would throw.
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
  }
}
