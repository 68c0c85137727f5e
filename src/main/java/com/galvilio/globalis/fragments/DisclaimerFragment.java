/*
 * Shows the disclaimer page in a WebView with an agreement checkbox and an optional
 * personalized-ads checkbox, both during setup and from a standalone screen. onAttach picks the
 * listener and the fromSetup flag from the host activity, and onCreateView uses that flag to
 * preset the checkboxes and the button. The page URL carries the app and device locales as query
 * parameters. The continue click, handled in the binding class, saves both choices to
 * SharedPreferences and calls listener.onAgreed.
 */
package com.galvilio.globalis.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.ads.consent.ConsentInformation;
import com.galvilio.globalis.activities.DisclaimerActivity;
import com.galvilio.globalis.activities.SetupActivity;
import com.galvilio.strangerschat.R;

import app.main.ConnectionConfig;

import io.github.muddz.styleabletoast.StyleableToast;

import java.util.Locale;

public class DisclaimerFragment extends Fragment {

    @BindView(R.id.continueButton)
    public Button continueButton;
    @BindView(R.id.disclaimerCheckBox)
    public CheckBox disclaimerCheckBox;
    @BindView(R.id.personalizedAdsCheckBox)
    public CheckBox personalizedAdsCheckBox;
    @BindView(R.id.webView)
    public WebView webView;
    @BindView(R.id.webProgressBar)
    public ProgressBar webProgressBar;

    /**
     * Starts as a listener that does nothing, so onAgreed can be called even when the host is
     * neither of the two known activities.
     */
    public AgreementListener listener = NO_OP_LISTENER;
    /**
     * Set only in onAttach, which runs before onCreateView, so the checkbox and button setup read
     * its value for the current host.
     */
    public boolean fromSetup;

    public static AgreementListener NO_OP_LISTENER = fragment -> {
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Any other host leaves both fields as they were, initially the no-op listener and false.
        if (context instanceof SetupActivity) {
            listener = (SetupActivity) context;
            fromSetup = true;
        } else if (context instanceof DisclaimerActivity) {
            listener = (DisclaimerActivity) context;
            fromSetup = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.disclaimer_fragment, container, false);
        ButterKnife.bind(this, rootView);

        if (getContext() != null) {
            // Outside setup the box is always ticked; during setup it reflects the saved
            // disclaimerAgreed flag, defaulting to false when nothing was saved.
            disclaimerCheckBox.setChecked(!fromSetup || getContext()
                    .getSharedPreferences(ConnectionConfig.environmentName, Context.MODE_PRIVATE)
                    .getBoolean("disclaimerAgreed", false));
            // Personalized ads default to true when no choice was saved; the box is shown only
            // when the consent library reports the request location as in the EEA or unknown.
            personalizedAdsCheckBox.setChecked(getContext()
                    .getSharedPreferences(ConnectionConfig.environmentName, Context.MODE_PRIVATE)
                    .getBoolean("personalizedAds", true));

            personalizedAdsCheckBox.setVisibility(
                    ConsentInformation.getInstance(getContext()).isRequestLocationInEeaOrUnknown()
                            ? View.VISIBLE : View.GONE);
        }

        if (fromSetup) {
            continueButton.setText(R.string.gocontinue);
        } else {
            // Outside setup the agreement box is ticked and locked, so continuing only needs a tap
            // on the button.
            disclaimerCheckBox.setEnabled(false);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Swaps the progress bar for the page once loading finishes.
                webProgressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The toast is skipped if the fragment has lost its context; the error description
                // is inserted into error_1param.
                if (getContext() != null) {
                    StyleableToast.makeText(getContext(), getString(R.string.error_1param, description),
                            Toast.LENGTH_LONG, R.style.Toast_Error).show();
                }
            }
        });

        // The app locale comes from the resource configuration and the device locale from
        // Locale.getDefault. Example: an app set to de_DE on a device in en_US sends
        // appLanguage=de, appLocale=de_DE, deviceLanguage=en, deviceLocale=en_US.
        Locale locale = getResources().getConfiguration().locale;
        Locale systemLocale = Locale.getDefault();
        Uri uri = Uri.parse("https://portal.example/static/html/disclaimer.php").buildUpon()
                .appendQueryParameter("appLanguage", locale.getLanguage())
                .appendQueryParameter("appLocale", locale.toString())
                .appendQueryParameter("deviceLanguage", systemLocale.getLanguage())
                .appendQueryParameter("deviceLocale", systemLocale.toString())
                .build();
        webView.loadUrl(uri.toString());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the setup host has a toolbar title to set; it is set again on each resume.
        if (getActivity() != null && getActivity() instanceof SetupActivity) {
            ((SetupActivity) getActivity()).setToolbarTitle(R.string.disclaimer_toolbar_title, true);
        }
    }

    /**
     * Implemented by the host activities; onAgreed receives this fragment after both preferences
     * have been saved.
     */
    public interface AgreementListener {
        void onAgreed(Fragment fragment);
    }

}
