/*
 * Connects a profile screen's views to a ProfileFragment and routes their clicks into that
 * fragment and into login, unlink, logout and avatar dialogs. The constructor looks up each view
 * in the source layout, stores it on the target's fields, and attaches debounced click listeners.
 * Clickable views are also kept in this object's own fields so that unbind can detach their
 * listeners later. The continue handler does the most work: it validates name, gender and date of
 * birth in that order, then chains an optional registration request before saving the profile.
 */
package com.galvilio.globalis.fragments;

import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.chat.UserSession;
import app.login.FacebookLoginHelper;
import app.login.LoginFlow;
import app.login.UnlinkDialogPresenter;
import app.protocol.request.LocalRegistrationRequest;
import app.search.UserProfile;

import java8.util.concurrent.CompletableFuture;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galvilio.globalis.dialogs.EditAvatarDialog;
import com.galvilio.strangerschat.R;

import java.util.Objects;

import org.threeten.bp.LocalDate;

import timber.log.Timber;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Only views that receive a click listener are kept here; views bound without a listener, such
   * as the input layouts, are stored on the target alone and need no cleanup in unbind.
   */
  public View dobInputEditTextView;
  public View locationInputEditTextView;
  public View genderInputEditTextView;
  public View continueButtonView;
  public View facebookLoginButtonView;
  public View smsLoginButtonView;
  public View emailLoginButtonView;
  public View unlinkButtonView;
  public View deviceLogOutButtonView;
  public View avatarImageButtonView;

  /**
   * Each lookup requires the view to exist in source with the expected type; a missing or mistyped
   * view makes the lookup throw, with the quoted description in the message, before any later view
   * is bound.
   */
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    target.dobInputEdit = Utils.findRequiredViewAsType(source, R.id.dobInputEdit, "field 'dobInputEdit'", TextInputLayout.class);

    View view;
    view = Utils.findRequiredView(source, R.id.dobInputEditText, "field 'dobInputEditText' and method 'openDoBDialog'");
    target.dobInputEditText = Utils.castView(view, R.id.dobInputEditText, "field 'dobInputEditText'", TextInputEditText.class);
    dobInputEditTextView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap opens the date picker
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openDoBDialog();
      }
    });

    target.locationInputEdit = Utils.findRequiredViewAsType(source, R.id.locationInputEdit, "field 'locationInputEdit'", TextInputLayout.class);

    view = Utils.findRequiredView(source, R.id.locationInputEditText, "field 'locationInputEditText' and method 'attemptListenToLocation'");
    target.locationInputEditText = Utils.castView(view, R.id.locationInputEditText, "field 'locationInputEditText'", TextInputEditText.class);
    locationInputEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.attemptListenToLocation();
      }
    });

    target.genderInputEdit = Utils.findRequiredViewAsType(source, R.id.genderInputEdit, "field 'genderInputEdit'", TextInputLayout.class);

    view = Utils.findRequiredView(source, R.id.genderInputEditText, "field 'genderInputEditText' and method 'openGenderDialog'");
    target.genderInputEditText = Utils.castView(view, R.id.genderInputEditText, "field 'genderInputEditText'", TextInputEditText.class);
    genderInputEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openGenderDialog();
      }
    });

    target.nameInputEdit = Utils.findRequiredViewAsType(source, R.id.nameInputEdit, "field 'nameInputEdit'", TextInputLayout.class);
    target.nameInputEditText = Utils.findRequiredViewAsType(source, R.id.nameInputEditText, "field 'nameInputEditText'", TextInputEditText.class);

    view = Utils.findRequiredView(source, R.id.continueButton, "field 'continueButton' and method 'continueButtonClick'");
    target.continueButton = Utils.castView(view, R.id.continueButton, "field 'continueButton'", Button.class);
    continueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The profile is read before any asynchronous step, so saveProfileChanges receives the session
        // profile as it was at click time, even if registration replaces it later.
        UserProfile profile = UserSession.profile;
        // A null Editable and a blank field both end up as a null name, which is accepted as no
        // name rather than rejected.
        Editable text = target.nameInputEditText.getText();
        String name;
        if (text != null) {
          name = text.toString().trim();
        } else {
          name = null;
        }
        if (name != null) {
          if (name.isEmpty()) {
            name = null;
          } else {
            // Valid names have 2 to 30 characters after trimming: "  A " trims to "A" (length 1)
            // and gets the short error, a 31-character name gets the long error, and both return
            // before gender or date are checked.
            if (name.length() < 2) {
              target.nameInputEdit.setError(target.getString(R.string.profile_name_error_short));
              return;
            }
            if (name.length() > 30) {
              target.nameInputEdit.setError(target.getString(R.string.profile_name_error_long));
              return;
            }
          }
        }
        // Errors are cleared only for checks that passed, so a failing later field keeps its
        // message while earlier fields lose stale ones.
        target.nameInputEdit.setError(null);
        Byte gender = target.gender;
        // A null gender and a gender of zero are both treated as not chosen.
        if (gender != null && gender.byteValue() != 0) {
          target.genderInputEdit.setError(null);
          LocalDate dateOfBirth = target.selectedDob;
          // Any missing date, or one with a zero part, shows the date error and stops without
          // sending anything.
          if (dateOfBirth != null && dateOfBirth.getDayOfMonth() != 0 && dateOfBirth.getMonthValue() != 0
              && dateOfBirth.getYear() != 0) {
            target.dobInputEdit.setError(null);
            // The narrowing casts keep the values unchanged for real dates: 1990-05-17 gives day
            // 17 and month 5 as bytes and year 1990 as a short.
            byte day = (byte) dateOfBirth.getDayOfMonth();
            byte month = (byte) dateOfBirth.getMonthValue();
            short year = (short) dateOfBirth.getYear();
            // Register first when needed; the profile is submitted once registration completes.
            CompletableFuture<Void> registration = new CompletableFuture<>();
            // When a request is needed, its outcome goes to onRegistrationComplete along with the
            // registration future; when no request is needed, the future completes at once with
            // null so saving can proceed.
            if (!UserSession.registered) {
              new LocalRegistrationRequest().send().whenComplete(
                  (result, error) -> target.onRegistrationComplete(registration, result, error));
            } else {
              registration.complete(null);
            }
            // The lambda can only capture an effectively final variable, and name may be
            // reassigned above, so a final copy is taken.
            String finalName = name;
            // saveProfileChanges runs only after the registration future settles, and it receives
            // the registration outcome, so it sees both success and failure.
            registration.whenComplete((result, error) -> target.saveProfileChanges(finalName,
                profile, day, month, year, result, error));
          } else {
            target.dobInputEdit.setError(target.getString(R.string.profile_dob_error));
          }
        } else {
          target.genderInputEdit.setError(target.getString(R.string.profile_gender_error));
        }
      }
    });

    view = Utils.findRequiredView(source, R.id.facebookLoginButton, "field 'facebookLoginButton' and method 'facebookLoginButtonClick'");
    target.facebookLoginButton = Utils.castView(view, R.id.facebookLoginButton, "field 'facebookLoginButton'", Button.class);
    facebookLoginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Throws NullPointerException if the fragment has no Facebook helper set.
        FacebookLoginHelper helper = Objects.requireNonNull(target.facebookHelper);
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A current token that has not expired is passed straight to the helper, skipping the
        // Facebook login screen; otherwise login starts from the helper's fragment with its read
        // permissions.
        if (accessToken != null && !AccessToken.getCurrentAccessToken().isExpired()) {
          Timber.i("Facebook Login: Using existing non-expired access token");
          helper.startLogin(AccessToken.getCurrentAccessToken().getToken());
        } else {
          Timber.i("Facebook Login: Starting login procedure");
          LoginManager.getInstance().logInWithReadPermissions(Objects.requireNonNull(helper.fragment),
              FacebookLoginHelper.READ_PERMISSIONS);
        }
      }
    });

    view = Utils.findRequiredView(source, R.id.smsLoginButton, "field 'smsLoginButton' and method 'smsLoginButtonClick'");
    target.smsLoginButton = Utils.castView(view, R.id.smsLoginButton, "field 'smsLoginButton'", Button.class);
    smsLoginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The SMS and email buttons differ only in the byte passed to LoginFlow, here 3 and below
        // 2; the flow is driven by constructing it with the fragment.
        new LoginFlow(target, (byte) 3);
      }
    });

    view = Utils.findRequiredView(source, R.id.emailLoginButton, "field 'emailLoginButton' and method 'emailLoginButtonClick'");
    target.emailLoginButton = Utils.castView(view, R.id.emailLoginButton, "field 'emailLoginButton'", Button.class);
    emailLoginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        new LoginFlow(target, (byte) 2);
      }
    });

    target.loggedInLayout = Utils.findRequiredViewAsType(source, R.id.loggedInLayout, "field 'loggedInLayout'", LinearLayout.class);
    target.loggedOutLayout = Utils.findRequiredViewAsType(source, R.id.loggedOutLayout, "field 'loggedOutLayout'", LinearLayout.class);

    view = Utils.findRequiredView(source, R.id.unlinkButton, "field 'unlinkButton' and method 'unlinkButtonClick'");
    target.unlinkButton = Utils.castView(view, R.id.unlinkButton, "field 'unlinkButton'", Button.class);
    unlinkButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Constructing the presenter with the fragment is all the click does.
        new UnlinkDialogPresenter(target);
      }
    });

    view = Utils.findRequiredView(source, R.id.deviceLogOutButton, "field 'deviceLogOutButton' and method 'deviceLogoutButtonClick'");
    target.deviceLogOutButton = Utils.castView(view, R.id.deviceLogOutButton, "field 'deviceLogOutButton'", Button.class);
    deviceLogOutButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Without authentication, the click only logs an error and no dialog appears.
        if (!UserSession.authenticated) {
          Exception exception = new Exception("Missing authentication in device log out");
          Timber.e(exception);
        } else {
          // Throws NullPointerException if the fragment is detached and has no context.
          AlertDialog dialog = new AlertDialog.Builder(Objects.requireNonNull(target.getContext())).create();
          dialog.setTitle(R.string.profile_logout_dialog_title);
          dialog.setMessage(target.getString(R.string.profile_logout_dialog_text));
          // Only the positive button calls confirmLogOut.
          dialog.setButton(DialogInterface.BUTTON_POSITIVE, target.getString(R.string.logout),
              (dialogInterface, which) -> target.confirmLogOut(dialogInterface, which));
          // Cancel only dismisses the dialog through the fragment's static helper, leaving the
          // session untouched.
          dialog.setButton(DialogInterface.BUTTON_NEGATIVE, target.getString(R.string.cancel), ProfileFragment::dismissDialog);
          dialog.show();
        }
      }
    });

    view = Utils.findRequiredView(source, R.id.avatarImageButton, "field 'avatarImageButton' and method 'onAvatarImageButtonClick'");
    target.avatarImageButton = Utils.castView(view, R.id.avatarImageButton, "field 'avatarImageButton'", ImageButton.class);
    avatarImageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The dialog is shown on the child fragment manager, so it is tied to this fragment's
        // lifecycle.
        new EditAvatarDialog().showSafely(target.getChildFragmentManager());
      }
    });
  }

  @Override
  public void unbind() {
    dobInputEditTextView.setOnClickListener(null);
    dobInputEditTextView = null;
    locationInputEditTextView.setOnClickListener(null);
    locationInputEditTextView = null;
    genderInputEditTextView.setOnClickListener(null);
    genderInputEditTextView = null;
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
    facebookLoginButtonView.setOnClickListener(null);
    facebookLoginButtonView = null;
    smsLoginButtonView.setOnClickListener(null);
    smsLoginButtonView = null;
    emailLoginButtonView.setOnClickListener(null);
    emailLoginButtonView = null;
    unlinkButtonView.setOnClickListener(null);
    unlinkButtonView = null;
    deviceLogOutButtonView.setOnClickListener(null);
    deviceLogOutButtonView = null;
    avatarImageButtonView.setOnClickListener(null);
    avatarImageButtonView = null;
  }
}
