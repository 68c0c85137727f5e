/*
 * Shows another user's profile in a dialog: name, gender, age, avatar, distance, region with flag,
 * and a small static map around their location. newInstance puts the user identifier in the
 * arguments, onCreate reads it back, and onCreateView inflates and binds the views. onViewCreated
 * adds a lite-mode map fragment under the tag "mapFragment", or reuses one already there, then
 * asks SessionCache for the profile. When the profile arrives, the callback moves to the UI
 * thread, fills the views, sets userLocation and asks the map to centre again, because
 * moveCameraToUserLocation does nothing while userLocation is still null. The map style follows
 * the night-mode bits of the current configuration.
 */
package com.galvilio.globalis.dialogs;

import timber.log.Timber;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.galvilio.strangerschat.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.avatar.ProfileDialogFragment;
import app.chat.UserSession;
import app.core.SessionCache;
import app.animation.NonInteractiveMapFragment;
import app.search.LocationInfo;
import app.search.UserProfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Objects;

public class UserProfileDialog extends ProfileDialogFragment {

    /**
     * Read from the "userIdentifier" argument in onCreate, and required to be non-null when the
     * profile is requested in onViewCreated.
     */
    public String userIdentifier;

    /**
     * These view fields are null until ButterKnife.bind runs in onCreateView, so they may only be
     * used from onViewCreated onward.
     */
    @BindView(R.id.genderText)
    public TextView genderText;

    @BindView(R.id.ageText)
    public TextView ageText;

    @BindView(R.id.locationText)
    public TextView locationText;

    @BindView(R.id.locationHelpText)
    public TextView locationHelpText;

    @BindView(R.id.locationFlag)
    public ImageView locationFlag;

    @BindView(R.id.distanceText)
    public TextView distanceText;

    @BindView(R.id.avatarImage)
    public ImageView avatarImage;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    /**
     * Set once the profile arrives, and stays null before that or when the profile has no
     * location.
     */
    public Location userLocation;

    /**
     * Being cancelable lets back or an outside touch close the dialog, as well as the toolbar's
     * navigation button.
     */
    public UserProfileDialog() {
        super();
        // Make the dialog cancelable
        setCancelable(true);
        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
        }
    }

    /**
     * The identifier goes in the arguments Bundle, so it survives the system re-creating the
     * fragment, where a plain field would be lost.
     */
    public static UserProfileDialog newInstance(String userIdentifier) {
        final Bundle args = new Bundle();
        args.putString("userIdentifier", userIdentifier);
        final UserProfileDialog dialog = new UserProfileDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireNonNull throws if the dialog was made without arguments, for example by calling
        // the constructor instead of newInstance.
        userIdentifier = Objects.requireNonNull(getArguments()).getString("userIdentifier");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.user_profile_dialog, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        final FragmentManager fm = getChildFragmentManager();
        // Looking up by tag first means a map fragment that the child fragment manager restored is
        // reused instead of being added a second time.
        SupportMapFragment mapFragment = (SupportMapFragment) fm.findFragmentByTag("mapFragment");
        if (mapFragment == null) {
            mapFragment = new NonInteractiveMapFragment();
            // Lite mode with every gesture and control turned off gives a static preview, and
            // mapType(1) is the Maps SDK's normal map type.
            final GoogleMapOptions options = new GoogleMapOptions().liteMode(true).mapToolbarEnabled(false).mapType(1)
                    .compassEnabled(false).rotateGesturesEnabled(false).scrollGesturesEnabled(false).tiltGesturesEnabled(false)
                    .zoomControlsEnabled(false).zoomGesturesEnabled(false).scrollGesturesEnabledDuringRotateOrZoom(false);
            final Bundle mapOptions = new Bundle();
            mapOptions.putParcelable("MapOptions", options);
            mapFragment.setArguments(mapOptions);
            // Add the map fragment and run the transaction right away
            final FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.mapFragmentContainer, mapFragment, "mapFragment");
            transaction.commit();
            // Running the add now attaches the fragment before getMapAsync is called, and lets the
            // later findFragmentByTag in the profile callback see it.
            fm.executePendingTransactions();
        }
        mapFragment.getMapAsync(this::applyMapStyle);
        // If the map is ready before the profile arrives, this call returns without moving the
        // camera; the profile callback asks again.
        mapFragment.getMapAsync(this::moveCameraToUserLocation);

        // Load and apply user profile information as soon as it becomes available
        SessionCache.getProfile(Objects.requireNonNull(userIdentifier)).thenAccept(profile -> Objects.requireNonNull(getActivity()).runOnUiThread(() -> {
            // The dialog may have been closed while the profile was on its way.
            if (!isAdded()) return;
            final String name = profile.getName();
            // A null or empty name shows the anonymous string instead.
            toolbar.setTitle(name == null || name.isEmpty() ? getString(R.string.anonymous) : name);

            byte gender = profile.getGender();
            genderText.setText(UserProfile.getGenderLabelRes(gender));

            Integer age = profile.getAge();
            // A null age shows the unknown string.
            ageText.setText(age != null ? String.valueOf(age) : getString(R.string.unknown));

            final String avatarUrl = profile.getAvatarUrl();
            // The value from getAvatarUrl is given to the image loader only when it is non-empty.
            if (avatarUrl != null && !avatarUrl.isEmpty()) {
                // If loading fails, the colored account icon is shown; if there is no URL at all,
                // avatarImage keeps whatever the layout gave it.
                final RequestOptions options = new RequestOptions()
                        .circleCrop()
                        .error(R.drawable.icon_account_circle_colored);
                Glide.with(this)
                        .load(avatarUrl)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(options)
                        .into(avatarImage);
            }

            final LocationInfo profileLocation = profile.getLocation();
            // This can be null, and in that case the distance falls to unknown and the camera is
            // not moved.
            userLocation = profileLocation.getLocation();

            final Location myLocation = UserSession.getProfile().getLocation().getLocation();
            final Location targetLocation = profileLocation.getLocation();
            final Float distance = (myLocation == null || targetLocation == null)
                    ? null : (myLocation.distanceTo(targetLocation) / 1000f);
            updateDistanceAndLocation(distance, profileLocation);

            // Centre the map again now that the location is known
            final SupportMapFragment currentMapFragment = (SupportMapFragment) fm.findFragmentByTag("mapFragment");
            if (currentMapFragment != null) {
                currentMapFragment.getMapAsync(this::moveCameraToUserLocation);
            }
        }));
    }

    /**
     * A null or negative distance shows unknown, under 3 km shows the close string, and anything
     * else is rounded. For example, 4.8 km shows "5 km", or with a US default locale 4.8 × 0.62137
     * ≈ 2.98, which rounds to 3 miles.
     */
    public final void updateDistanceAndLocation(@Nullable Float km, LocationInfo locationInfo) {
        if (km == null || km < 0) {
            // Distance information not computed
            distanceText.setText(R.string.unknown);
        } else if (km < 3f) {
            distanceText.setText(R.string.profile_distance_close);
        } else {
            String countryCode;
            try {
                // getISO3Country throws MissingResourceException when the default locale has no
                // three-letter country code.
                countryCode = Locale.getDefault().getISO3Country();
            } catch (MissingResourceException ex) {
                Timber.w(ex);
                // Fall back to using metric
                countryCode = null;
            }

            // Miles are used only when the locale's country matches the US code; a null code falls
            // back to kilometres.
            if (countryCode != null && countryCode.equalsIgnoreCase(Locale.US.getISO3Country())) {
                final Float mi = (float) (km * 0.62137); // Kilometers to miles
                distanceText.setText(String.format(getString(R.string.profile_distance_mi), Math.round(mi)));
            } else {
                distanceText.setText(String.format(getString(R.string.profile_distance_km), Math.round(km)));
            }
        }

        // The region row is shown only when the profile carries a country code.
        if (locationInfo.countryCode != null) {
            // Show flag and region
            locationText.setText(locationInfo.getDisplayName());
            locationText.setVisibility(View.VISIBLE);
            locationHelpText.setVisibility(View.VISIBLE);
            final String countryCode = locationInfo.countryCode;
            try {
                // Lowercasing with Locale.US keeps the asset name stable under locales with
                // special case rules; "DE" opens "flags/de.png".
                final InputStream stream = getResources().getAssets().open("flags/" + countryCode.toLowerCase(Locale.US) + ".png");
                locationFlag.setImageDrawable(Drawable.createFromStream(stream, null));
                stream.close();
                locationFlag.setVisibility(View.VISIBLE);
            } catch (IOException ex) {
                // A missing flag asset hides only the flag, and the region text stays visible.
                locationFlag.setVisibility(View.GONE);
                Timber.w(ex);
            }
        } else {
            // Hide flag and region
            locationText.setVisibility(View.INVISIBLE);
            locationHelpText.setVisibility(View.INVISIBLE);
            // The flag is cleared and taken out of the layout, while the two text views only turn
            // INVISIBLE and keep their space.
            locationFlag.setImageDrawable(null);
            locationFlag.setVisibility(View.GONE);
        }
    }

    public void onNavigationClick(View view) {
        dismiss();
    }

    public void applyMapStyle(@NonNull GoogleMap googleMap) {
        final int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Only UI_MODE_NIGHT_YES picks the dark style, so NO and UNDEFINED both get silver.
        final boolean nightMode = nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
        // requireNonNull throws if the map becomes ready after the fragment has been detached.
        final MapStyleOptions mapStyle = MapStyleOptions.loadRawResourceStyle(Objects.requireNonNull(getContext()),
                nightMode ? R.raw.mapstyle_dark : R.raw.mapstyle_silver);
        googleMap.setMapStyle(mapStyle);
    }

    public final void moveCameraToUserLocation(@NonNull GoogleMap googleMap) {
        if (userLocation == null) {
            return;
        }
        // Zoom level 8, centred on the profile's coordinates.
        final CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(
                userLocation.getLatitude(), userLocation.getLongitude()
        ), 8f);
        googleMap.moveCamera(update);
    }

}
