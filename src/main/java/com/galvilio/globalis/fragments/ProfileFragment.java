/*
 * Shows and edits the local user's profile (avatar, name, gender, date of birth, location) and
 * login state, for both the setup flow and the profile screen. Fields are filled from
 * UserSession.profile in onStart and refreshed by ConsentFlags events received between onStart and
 * onStop. Gender, date of birth and location cannot be typed into: focusing gender or date of
 * birth opens a dialog that writes into the gender or selectedDob member, and focusing location
 * requests coarse location permission before starting LocationTracker. saveProfileChanges sends
 * only the changed values and maps server rejection reasons onto field errors. Success, or a
 * finished login during setup, is reported through the Callback chosen in onAttach.
 */
package com.galvilio.globalis.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.main.ConnectionConfig;
import app.model.ConsentFlags;
import app.login.FacebookLoginHelper;
import app.search.UserProfile;
import app.permission.dialog.CancelRequestClickListener;
import app.permission.dialog.ContinueRequestClickListener;
import app.chat.LocationTracker;
import app.chat.UserSession;
import app.protocol.request.LocalEditProfileRequest;
import app.util.AppUtils;
import com.facebook.FacebookException;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.BasePermissionListener;
import com.galvilio.globalis.activities.ProfileActivity;
import com.galvilio.globalis.activities.SetupActivity;
import com.galvilio.globalis.misc.exceptions.InternalServerException;
import com.galvilio.strangerschat.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import io.github.muddz.styleabletoast.StyleableToast;

import java.util.Calendar;
import java.util.Objects;

import org.threeten.bp.format.FormatStyle;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import timber.log.Timber;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProfileFragment extends Fragment {

	/**
	 * Lets the host activity learn that the profile step is finished; onProfileDone receives this
	 * fragment so the host can tell which fragment reported it.
	 */
	public interface Callback {
		void onProfileDone(Fragment fragment);
	}

	/**
	 * Default for callback, so callback is never null even when onAttach sees an unknown host;
	 * calling it does nothing.
	 */
	public static Callback noopCallback = fragment -> { };

	// ----- UI ----------------------------------------------------------------------------------------------------- //

	// Buttons

	@BindView(R.id.continueButton) public Button     continueButton;
	@BindView(R.id.deviceLogOutButton) public Button     deviceLogOutButton;
	@BindView(R.id.facebookLoginButton) public Button     facebookLoginButton;
	@BindView(R.id.smsLoginButton) public Button     smsLoginButton;
	@BindView(R.id.emailLoginButton) public Button     emailLoginButton;
	@BindView(R.id.unlinkButton) public Button     unlinkButton;
	@BindView(R.id.avatarImageButton) public ImageButton avatarImageButton;

	// Form

	@BindView(R.id.locationInputEdit) public TextInputLayout    locationInputEdit;
	@BindView(R.id.locationInputEditText) public TextInputEditText  locationInputEditText;
	@BindView(R.id.nameInputEdit) public TextInputLayout    nameInputEdit;
	@BindView(R.id.nameInputEditText) public TextInputEditText  nameInputEditText;
	@BindView(R.id.genderInputEdit) public TextInputLayout    genderInputEdit;
	@BindView(R.id.genderInputEditText) public TextInputEditText  genderInputEditText;
	@BindView(R.id.dobInputEdit) public TextInputLayout    dobInputEdit;
	@BindView(R.id.dobInputEditText) public TextInputEditText  dobInputEditText;

	// Dialogs

	public Dialog     dobDialog;
	public Dialog     genderDialog;

	// Login state

	@BindView(R.id.loggedOutLayout) public LinearLayout loggedOutLayout;
	@BindView(R.id.loggedInLayout) public LinearLayout loggedInLayout;

	// ----- Members ------------------------------------------------------------------------------------------------ //

	public Callback      callback        = noopCallback;
	/**
	 * Gender code being edited: copied from the profile by updateProfileFields and replaced by the
	 * dialog with 1, 2 or 3. A profile value of 0 shows as an empty field.
	 */
	public Byte          gender          = null;
	/**
	 * Stays null when the profile lacks any of the three birth parts; otherwise set from the
	 * profile or from the picker when the DoB dialog is dismissed.
	 */
	public LocalDate     selectedDob     = null;
	/**
	 * Medium localized style, so the displayed date follows the device locale rather than a fixed
	 * pattern.
	 */
	public DateTimeFormatter     dobFormatter    = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);
	public FacebookLoginHelper facebookHelper;

	// ----- Life Cycle functions ----------------------------------------------------------------------------------- //

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created before any view exists so that onActivityResult can always forward results to
		// its callback manager.
		facebookHelper = new FacebookLoginHelper(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//noinspection ConstantConditions
		View view = inflater.inflate(R.layout.profile_fragment, container, false);
		// Binds every @BindView field to the inflated layout; all view access below depends on
		// this running first.
		ButterKnife.bind(this, view);

		facebookLoginButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_facebook, 0, 0, 0);
		smsLoginButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cellphone_message, 0, 0, 0);
		emailLoginButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_email, 0, 0, 0);
		deviceLogOutButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_logout, 0, 0, 0);
		unlinkButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_link_off, 0, 0, 0);

		// Only the Facebook button gets visible text; SMS and email only get the same phrase as a
		// content description for accessibility.
		facebookLoginButton.setText(getString(R.string.profile_login, getString(R.string.profile_login_method_facebook)));
		smsLoginButton.setContentDescription(getString(R.string.profile_login, getString(R.string.profile_login_method_sms)));
		emailLoginButton.setContentDescription(getString(R.string.profile_login, getString(R.string.profile_login_method_email)));

		// In setup the location field and avatar are hidden, and that visibility later gates
		// updateLocationField and avatar loading.
		if (getActivity() instanceof SetupActivity) {
			locationInputEdit.setVisibility(View.GONE);
			avatarImageButton.setVisibility(View.GONE);
		} else {
			continueButton.setText(R.string.confirm);
		}

		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is logged before forwarding so every result arriving here can be
		// traced.
		Timber.v("Activity result with request code %s", requestCode);
		super.onActivityResult(requestCode, resultCode, data);

		// Forward the result to the Facebook callback registered for this request code
		if (facebookHelper != null) {
			com.facebook.CallbackManager callbackManager = facebookHelper.callbackManager;
			if (callbackManager != null) {
				// The Facebook SDK only completes a login when its callback manager sees the
				// activity result.
				callbackManager.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Removing the key listener stops typing; the field acts as a button whose focus opens the
		// gender dialog, and losing focus does nothing.
		genderInputEditText.setKeyListener(null);
		genderInputEditText.setOnFocusChangeListener((v, hasFocus) -> {
			//noinspection StatementWithEmptyBody
			if (!hasFocus) {

			} else {
				openGenderDialog();
			}
		});

		dobInputEditText.setKeyListener(null);
		dobInputEditText.setOnFocusChangeListener((v, hasFocus) -> {
			//noinspection StatementWithEmptyBody
			if (!hasFocus) {

			} else {
				openDoBDialog();
			}
		});

		// Focusing the read-only location field starts the permission check instead of accepting
		// text.
		locationInputEditText.setKeyListener(null);
		locationInputEditText.setOnFocusChangeListener((v, hasFocus) -> {
			//noinspection StatementWithEmptyBody
			if (!hasFocus) {

			} else {
				attemptListenToLocation();
			}
		});
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Both host activities implement Callback; any other host leaves callback as noopCallback,
		// so profile completion goes unreported.
		if (context instanceof SetupActivity) {
			callback = (SetupActivity) context;
		} else if (context instanceof ProfileActivity) {
			callback = (ProfileActivity) context;
		} else {
			Timber.w("Didn't bind callbacks. Unknown context.");
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume so the logged-in and logged-out layouts reflect logins finished in
		// another screen.
		updateLoginVisibility();

		if (getActivity() instanceof SetupActivity) {
			((SetupActivity) getActivity()).setToolbarTitle(R.string.profile_title, true);
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Fields are refreshed before registering for events, because events posted while stopped
		// are missed and this catches up on them.
		updateProfileFields();
		updateLocationField();

		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		// Unregisters before super.onStop, pairing with the registration in onStart so no events
		// reach a stopped fragment.
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		if (facebookHelper != null) {
			if (facebookHelper.callbackManager != null) {
				// Unregister the Facebook login callback
				com.facebook.login.LoginManager.getInstance().unregisterCallback(facebookHelper.callbackManager);
				facebookHelper.callbackManager = null;
			}
			facebookHelper.fragment = null;
			this.facebookHelper = null;
		}

		super.onDestroy();
	}

	// ----- Updating UI -------------------------------------------------------------------------------------------- //

	// Profile

	public final void updateProfileFields() {
		UserProfile profile = UserSession.profile;

		// The avatar loads only when the button is visible, so it never loads during setup.
		if (avatarImageButton.getVisibility() == View.VISIBLE) {
			RequestOptions requestOptions = new RequestOptions()
					.circleCrop()
					.placeholder(R.drawable.icon_account_circle_colored)
					.error(R.drawable.icon_account_circle_colored);
			String photo = profile.avatarUrl;
			// The tag stores the URL last requested, so onStart with an unchanged URL makes no new
			// Glide request and the image does not flicker.
			if (!Objects.equals(avatarImageButton.getTag(), photo)) {
				if (photo != null) {
					RequestBuilder<android.graphics.drawable.Drawable> avatarRequest = Glide.with(this).load(photo);
					avatarRequest.transition(DrawableTransitionOptions.withCrossFade());
					avatarRequest.apply(requestOptions).into(avatarImageButton);
					avatarImageButton.setTag(photo);
				} else {
					// A null URL shows the placeholder and clears the tag, so a URL that appears
					// later differs from the tag and is loaded.
					avatarImageButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_account_circle_colored));
					avatarImageButton.setTag(null);
				}
			}
		}

		nameInputEditText.setText(profile.name);
		nameInputEdit.setError(null);

		// Overwrites any unsaved dialog choice whenever this runs, which happens in onStart and on
		// profileChanged events.
		gender = profile.gender;
		if (profile.gender != 0) {
			genderInputEditText.setText(UserProfile.getGenderLabelRes(profile.gender));
		} else {
			genderInputEditText.setText(null);
		}
		genderInputEdit.setError(null);

		// All three birth parts are needed; profile month and day are 1-based as LocalDate
		// expects, for example year 1990, month 5, day 3 gives 1990-05-03.
		if (profile.birthMonth != null && profile.birthDay != null && profile.birthYear != null) {
			selectedDob = LocalDate.of(profile.birthYear, (int) profile.birthMonth, (int) profile.birthDay);
			dobInputEditText.setText(dobFormatter.format(selectedDob));
		} else {
			dobInputEditText.setText(null);
			selectedDob = null;
		}
		dobInputEdit.setError(null);
	}

	// Location

	public final void updateLocationField() {
		// If form is invisible
		if (locationInputEdit.getVisibility() != View.VISIBLE) return;

		locationInputEditText.setText(UserSession.profile.location.getDisplayName());
		locationInputEdit.setError(null);
	}

	// Login

	public final void updateLoginVisibility() {
		// authenticated selects exactly one of the two layouts; they are never both visible.
		boolean authenticated = UserSession.authenticated;

		loggedInLayout.setVisibility(authenticated ? View.VISIBLE : View.GONE);
		loggedOutLayout.setVisibility(authenticated ? View.GONE : View.VISIBLE);
	}

	// ----- Events ------------------------------------------------------------------------------------------------- //

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLocalUserUpdate(ConsentFlags eventFlags) {
		// Stays false unless the authenticationChanged flag is set, so the setup flow only advances on that
		// flag.
		boolean profileValid = false;
		if (eventFlags.authenticationChanged) {
			updateLoginVisibility();

			// During a Facebook login only the stored disclaimer agreement is checked
			if (facebookHelper != null && facebookHelper.loginInProgress) {
				Context ctx = Objects.requireNonNull(getContext());
				profileValid = ctx.getSharedPreferences(ConnectionConfig.environmentName, Context.MODE_PRIVATE).getBoolean("disclaimerAgreed", false);
			} else {
				profileValid = UserSession.profile.isProfileComplete(Objects.requireNonNull(getContext()));
			}

			// Only the setup flow advances automatically, and only once the user is authenticated
			// and the profile check above passed.
			if (getActivity() instanceof SetupActivity) {
				if (UserSession.authenticated && profileValid) {
					callback.onProfileDone(this);
				}
			}
		}

		// The flags are independent, so one event can refresh login state, profile fields and
		// location together.
		if (eventFlags.profileChanged) {
			updateProfileFields();
		}
		if (eventFlags.locationChanged) {
			updateLocationField();
		}
	}

	// ----- Click ------------------------------------------------------------------------------------------------- //

	@OnClick public void openGenderDialog() {
		Context ctx = getContext();
		if (ctx == null) return;

		// The dialog and its listeners are built once on first open and reused; later calls only
		// show it again.
		if (genderDialog == null) {
			genderDialog = new Dialog(ctx);
			genderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			genderDialog.setContentView(R.layout.profile_gender_dialog);
			genderDialog.setCancelable(true);
			genderDialog.setCanceledOnTouchOutside(true);

			Toolbar toolbar = genderDialog.findViewById(R.id.toolbar);
			toolbar.setNavigationOnClickListener(v -> genderDialog.dismiss());

			View.OnClickListener onClickListener = v -> {
				byte newGender;
				genderDialog.dismiss();

				// Maps the pressed button to a gender code: male 1, female 2, neutral 3. Any other
				// id returns early and leaves gender unchanged.
				switch (v.getId()) {
					case R.id.buttonGenderFemale:
						newGender = 2;
						break;
					case R.id.buttonGenderMale:
						newGender = 1;
						break;
					case R.id.buttonGenderNeutral:
						newGender = 3;
						break;
					default:
						return;
				}

				gender = newGender;
				// Only the member and the field text change here; nothing is sent until
				// saveProfileChanges runs.
				genderInputEditText.setText(UserProfile.getGenderLabelRes(newGender));
			};

			Button buttonMale = genderDialog.findViewById(R.id.buttonGenderMale);
			Button buttonFemale = genderDialog.findViewById(R.id.buttonGenderFemale);
			Button buttonNeutral = genderDialog.findViewById(R.id.buttonGenderNeutral);

			buttonMale.setOnClickListener(onClickListener);
			buttonFemale.setOnClickListener(onClickListener);
			buttonNeutral.setOnClickListener(onClickListener);
		}

		if (!genderDialog.isShowing()) {
			genderDialog.show();
		}
	}

	@OnClick public void openDoBDialog() {
		if (dobDialog == null) {
			// Unlike the gender dialog, this throws when the fragment has no context instead of
			// returning quietly.
			dobDialog = new Dialog(Objects.requireNonNull(getContext()));
			dobDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dobDialog.setContentView(R.layout.profile_dob_dialog);
			dobDialog.setCancelable(true);
			dobDialog.setCanceledOnTouchOutside(true);

			Toolbar toolbar = dobDialog.findViewById(R.id.toolbar);
			toolbar.setNavigationOnClickListener(v -> dobDialog.dismiss());

			DatePicker picker = dobDialog.findViewById(R.id.dobPicker);

			// The picker allows dates from 99 to 16 years before the moment the dialog is first
			// built; because the dialog is reused, those bounds stay fixed until the fragment is
			// recreated.
			Calendar minDate = Calendar.getInstance();
			minDate.add(Calendar.YEAR, -99);
			picker.setMinDate(minDate.getTimeInMillis());

			Calendar maxDate = Calendar.getInstance();
			maxDate.add(Calendar.YEAR, -16);
			picker.setMaxDate(maxDate.getTimeInMillis());

			// Every dismissal, including cancel, outside touch or the toolbar button, stores the
			// picker's date; the picker's month is 0-based, so picker month 0 becomes January (1).
			dobDialog.setOnDismissListener(dialog -> {
				selectedDob = LocalDate.of(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
				dobInputEditText.setText(dobFormatter.format(selectedDob));
			});
		}

		// The picker is looked up again because the earlier variable exists only inside the build
		// block; the saved date is restored with its month converted back to 0-based.
		DatePicker picker = dobDialog.findViewById(R.id.dobPicker);
		picker.clearAnimation();

		if (selectedDob != null)
			picker.updateDate(selectedDob.getYear(), selectedDob.getMonthValue() - 1, selectedDob.getDayOfMonth());

		if (!dobDialog.isShowing()) {
			dobDialog.show();
		}
	}

	@OnClick public void attemptListenToLocation() {
		// Dexter reports the outcome through the listener below; onSameThread delivers those
		// callbacks on the calling thread.
		Dexter.withActivity(getActivity())
				.withPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
				.withListener(new BasePermissionListener() {
					@Override
					public void onPermissionDenied(PermissionDeniedResponse response) {
						// Only a permanent denial shows a toast, because the system prompt can no
						// longer appear; other denials are silent.
						if (response.isPermanentlyDenied() && getContext() != null) {
							StyleableToast.makeText(getContext(), getString(R.string.permission_location_text), Toast.LENGTH_LONG, R.style.Toast_Info).show();
						}
					}

					@Override
					public void onPermissionGranted(PermissionGrantedResponse response) {
						// The permission result can arrive after the fragment has detached, so it
						// returns before needing a context.
						if (getContext() == null) return;

						StyleableToast.makeText(getContext(), getString(R.string.permission_location_listening), Toast.LENGTH_LONG, R.style.Toast_Info).show();
						LocationTracker.sharedInstance.startListening(getContext());
					}

					@Override
					public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
						// Cancelling the token ends the pending request when no dialog can be
						// shown.
						if (getContext() == null) {
							token.cancelPermissionRequest();
							return;
						}

						AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
						builder.setTitle(R.string.permission_location);
						builder.setMessage(R.string.permission_location_rationale);
						// Each button is given the token so the request is cancelled or resumed
						// from the rationale dialog.
						builder.setNegativeButton(R.string.cancel, new CancelRequestClickListener(token));
						builder.setPositiveButton(R.string.acknowledge, new ContinueRequestClickListener(token));
						builder.show();
					}
				}).onSameThread()
				.check();
	}

	// SAVE

	public void saveProfileChanges(String name, UserProfile profile, byte day, byte month, short year, Void result, Throwable failure) {
		// A failure from the previous step is logged and no request is sent.
		if (failure != null) {
			Timber.w(failure);
			return;
		}

		LocalEditProfileRequest request = new LocalEditProfileRequest();

		// Only send the values that have changed
		if (!Objects.equals(name, profile.name)) {
			request.name = name;
			request.includeName = true;
		}
		// The boxed member is compared against the profile's gender boxed as a Byte; on a
		// difference the code is converted to its string form for the request.
		if (!Objects.equals(gender, (byte) profile.gender)) {
			request.gender = UserProfile.genderToString(gender);
		}
		// If any of day, month or year differs, all three are sent together so the server receives
		// a whole date.
		if (!Objects.equals(day, profile.birthDay) || !Objects.equals(month, profile.birthMonth) || !Objects.equals(year, profile.birthYear)) {
			request.birthDay = day;
			request.birthMonth = month;
			request.birthYear = year;
		}

		// The completion handler may run off the main thread, so error UI goes through
		// runOnUiThread; the success callback is called directly from the handler.
		request.send().whenComplete((ignored, error) -> {
			if (error != null) {
				Objects.requireNonNull(getActivity()).runOnUiThread(() -> {
					String reason = null;

					if (error instanceof InternalServerException) {
						reason = ((InternalServerException) error).getReason();
					}

					// Each known server reason sets an error on exactly one field and returns; an
					// unknown reason or another exception type falls through to the generic error
					// dialog.
					if (reason != null) {
						switch (reason) {
							case "invalidName":
								nameInputEdit.setError(getString(R.string.profile_name_error_inappropriate));
								return;
							case "nameChangeBlocked":
								nameInputEdit.setError(getString(R.string.profile_blocked_change));
								return;
							case "invalidDoB":
								dobInputEdit.setError(getString(R.string.profile_dob_error));
								return;
							case "doBChangeBlocked":
								dobInputEdit.setError(getString(R.string.profile_blocked_change));
								return;
							case "invalidGender":
								genderInputEdit.setError(getString(R.string.profile_gender_error));
								return;
							case "genderChangeBlocked":
								genderInputEdit.setError(getString(R.string.profile_blocked_change));
								return;
						}
					}

					AlertDialog dialog = new AlertDialog.Builder(Objects.requireNonNull(getContext())).create();
					dialog.setMessage(getString(R.string.error_unknown));
					dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.acknowledge), (alert, which) -> alert.dismiss());
					dialog.show();
				});

				return;
			}

			callback.onProfileDone(this);
		});
	}

	/**
	 * Its signature matches DialogInterface.OnClickListener, so it can serve as a confirm button
	 * handler; the dialog is dismissed before logging out.
	 */
	public void confirmLogOut(DialogInterface dialog, int id) {
		dialog.dismiss();
		AppUtils.logout(Objects.requireNonNull(getActivity()));
	}

	/**
	 * On failure the error is logged and a generic dialog shown, leaving the future incomplete; on
	 * success the future is completed with null.
	 */
	public void onRegistrationComplete(java8.util.concurrent.CompletableFuture future, Void result, Throwable failure) {
		if (failure != null) {
			Timber.w(failure);

			AlertDialog dialog = new AlertDialog.Builder(Objects.requireNonNull(getContext())).create();
			dialog.setMessage(getString(R.string.error_unknown));
			dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.acknowledge), (alert, which) -> alert.dismiss());
			dialog.show();

			return;
		}

		future.complete(null);
	}

	/**
	 * Static with the OnClickListener signature, so it can close any dialog from a button without
	 * extra handling.
	 */
	public static void dismissDialog(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
