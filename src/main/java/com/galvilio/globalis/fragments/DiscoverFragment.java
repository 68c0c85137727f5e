/*
 * Shows the discover screen: an online-session subtitle, a row of six avatar slots for spotlight
 * users, and read-only fields that summarise the search filters for countries, ages, genders,
 * distance and chat types. The fragment keeps a reference to the SearchFilters object owned by
 * SpotlightManager.sharedInstance, so every change it makes is seen by other code using that
 * instance. Tapping a field opens a lazily created dialog, gated by UserSession.checkFilter for
 * ages, genders and distance. Each dialog's dismiss listener copies the selection into the shared
 * filters, persists it in the "StrangersFilters" preferences and refreshes that field's text.
 * onResume redraws everything, and ReservedData events received between onStart and onStop redraw
 * the header, avatars and field visibility.
 */
package com.galvilio.globalis.fragments;

import timber.log.Timber;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galvilio.globalis.activities.HomeActivity;
import com.galvilio.globalis.activities.PremiumActivity;
import com.galvilio.globalis.dialogs.DiscoverFilterAgesDialog;
import com.galvilio.globalis.dialogs.DiscoverFilterChatTypesDialog;
import com.galvilio.globalis.dialogs.DiscoverFilterDistanceDialog;
import com.galvilio.globalis.dialogs.DiscoverFilterGendersDialog;
import com.galvilio.globalis.dialogs.UserProfileDialog;
import com.galvilio.strangerschat.R;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ApplicationVersionSignature;
import android.graphics.drawable.Drawable;
import app.avatar.ProfileDialogFragment;
import app.model.ReservedData;
import app.chat.SpotlightManager;
import app.chat.SubscriptionConfig;
import app.chat.UserSession;
import app.search.CountryFilter;
import app.search.SearchFilters;
import app.core.KeyValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class DiscoverFragment extends Fragment {

    @BindView(R.id.buttonStartChat) public Button buttonStartChat;
    @BindView(R.id.avatarsContainer) public LinearLayout avatarsContainer;
    @BindView(R.id.agesInputEdit) public TextInputEditText agesInputEdit;
    @BindView(R.id.agesInput) public TextInputLayout agesInput;
    @BindView(R.id.gendersInputEdit) public TextInputEditText gendersInputEdit;
    @BindView(R.id.gendersInput) public TextInputLayout gendersInput;
    @BindView(R.id.chatTypesInputEdit) public TextInputEditText chatTypesInputEdit;
    @BindView(R.id.distanceInputEdit) public TextInputEditText distanceInputEdit;
    @BindView(R.id.distanceInput) public TextInputLayout distanceInput;
    @BindView(R.id.countriesInputEdit) public TextInputEditText countriesInputEdit;
    @BindView(R.id.countriesInput) public TextInputLayout countriesInput;

    /**
     * Each dialog is created on its first click and reused afterwards; its dismiss listener is set
     * once, at creation, and its selection is reloaded from filterState before every show.
     */
    public DiscoverFilterAgesDialog agesDialog;
    public DiscoverFilterGendersDialog genderDialog;
    public DiscoverFilterChatTypesDialog chatTypesDialog;
    public DiscoverFilterDistanceDialog distanceDialog;

    /**
     * Assigned in onCreate to the very object held by
     * SpotlightManager.sharedInstance.searchFilters, not a copy, so the on...FilterChosen methods
     * change shared state in place.
     */
    public SearchFilters filterState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must happen before onResume or any click handler runs, since they all read filterState
        // without a null check.
        this.filterState = SpotlightManager.sharedInstance.searchFilters;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discover_fragment, container, false);
        ButterKnife.bind(this, view);
        // Dropping the key listener stops typing into these fields, while clicks and focus still
        // reach them and the binding turns those into dialog or activity launches.
        this.agesInputEdit.setKeyListener(null);
        this.gendersInputEdit.setKeyListener(null);
        this.distanceInputEdit.setKeyListener(null);
        this.countriesInputEdit.setKeyListener(null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        this.updateHeaderAndAvatars();
        this.updateFilterVisibility();

        // If UserSession reports the countries filter as unavailable, the field is blanked and the
        // country list is not summarised.
        if (!UserSession.checkFilter("countries", null)) {
            this.countriesInputEdit.setText(null);
        } else {
            // Compile list of what is forced and blocked for countries.
            List<CountryFilter> countryFilters = this.filterState.countries;
            List<String> forcedCountries = new ArrayList<String>();
            List<String> blockedCountries = new ArrayList<String>();
            // Each country code becomes a localized name through a Locale with an empty language.
            // Enabled entries count as blocked and required ones as forced, so an entry with both
            // flags lands in both lists.
            for (CountryFilter countryFilter : countryFilters) {
                Locale locale =
                        new Locale("", countryFilter.countryCode);
                if (countryFilter.enabled) {
                    blockedCountries.add(locale.getDisplayCountry());
                }
                if (countryFilter.required) {
                    forcedCountries.add(locale.getDisplayCountry());
                }
            }
    
            // Update UI.
            int forcedSize = forcedCountries.size();
            int blockedSize = blockedCountries.size();
            // Example: 1 forced and 4 blocked uses the combined string with 1 and 4; 2 forced and
            // none blocked shows the two names joined by a comma; 3 forced and none blocked uses
            // the forced string with 3.
            if (forcedSize > 0 && blockedSize > 0) {
                // Both of them.
                this.countriesInputEdit.setText(this.getString(R.string.filter_countries_forced_blocked, forcedSize, blockedSize));
            } else if (forcedSize > 0) {
                // Forced, names listed only up to 2.
                if (forcedSize <= 2) {
                    this.countriesInputEdit.setText(TextUtils.join(", ", forcedCountries));
                } else {
                    this.countriesInputEdit.setText(this.getString(R.string.filter_countries_forced, forcedSize));
                }
            } else if (blockedSize > 0) {
                // Blocked.
                this.countriesInputEdit.setText(this.getString(R.string.filter_countries_blocked, blockedSize));
            } else {
                // Nothing.
                this.countriesInputEdit.setText(null);
            }
        }

        // Distance.
        this.updateDistanceText();

        // Ages.
        this.updateAgesText();

        // Genders.
        this.updateGendersText();

        // Chat types.
        this.updateChatTypesText();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so ReservedData events only reach this fragment
        // while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIUpdateEvent(ReservedData event) {
        this.updateHeaderAndAvatars();
        this.updateFilterVisibility();
    }

    /**
     * Confirm action of the guidelines reminder in the binding: the timestamp is stored first,
     * then a chat starts with the video flag of the shared filters and false as the second
     * argument.
     */
    public static void putLongAndOpenChat(SharedPreferences prefs, String key, long value, HomeActivity activity, SpotlightManager spotlightManager) {
        prefs.edit().putLong(key, value).apply();
        activity.startChat(spotlightManager.searchFilters.videoChatEnabled, false);
    }

    @OnClick({R.id.agesInputEdit})
    public void agesEditClick() {
        // openPremium is handed to checkFilter as its callback; when the check fails the method
        // returns before any dialog is created or shown.
        if (!UserSession.checkFilter("ages", this::openPremium)) return;
        if (this.agesDialog == null) {
            this.agesDialog = new DiscoverFilterAgesDialog();
            this.agesDialog.dismissListener = this::onAgesFilterChosen;
        }
        // Seeded on every open, because a reused dialog would otherwise still hold the values it
        // had when last dismissed.
        this.agesDialog.setMinAge(this.filterState.minAge);
        this.agesDialog.setMaxAge(this.filterState.maxAge);
        this.agesDialog.showSafely(this.getChildFragmentManager());
    }

    @OnClick({R.id.gendersInputEdit})
    public void genderEditClick() {
        if (!UserSession.checkFilter("genders", this::openPremium)) return;
        if (this.genderDialog == null) {
            genderDialog = new DiscoverFilterGendersDialog();
            genderDialog.dismissListener = this::onGendersFilterChosen;
        }
        // Cleared and refilled so the reused dialog starts from the stored genders rather than its
        // previous selection.
        this.genderDialog.selectedGenders.clear();
        this.genderDialog.selectedGenders.addAll(this.filterState.genders);
        this.genderDialog.showSafely(this.getChildFragmentManager());
    }

    @OnClick({R.id.distanceInputEdit})
    public void distanceEditClick() {
        if (!UserSession.checkFilter("distance", this::openPremium)) return;
        if (this.distanceDialog == null) {
            this.distanceDialog = new DiscoverFilterDistanceDialog();
            this.distanceDialog.dismissListener = this::onDistanceFilterChosen;
        }
        // A stored distance of 0 means no limit and reaches the dialog as null;
        // onDistanceFilterChosen maps a null result back to 0.
        this.distanceDialog.distance = this.filterState.actualDistance != 0 ? this.filterState.actualDistance : null;
        this.distanceDialog.showSafely(this.getChildFragmentManager());
    }

    @OnClick({R.id.chatTypesInputEdit})
    public void chatTypesEditClick() {
        // Unlike the other filters, chat types are not passed through checkFilter before the
        // dialog opens.
        if (this.chatTypesDialog == null) {
            this.chatTypesDialog = new DiscoverFilterChatTypesDialog();
            this.chatTypesDialog.dismissListener = this::onChatTypesFilterChosen;
        }
        this.chatTypesDialog.selectedChatTypes.clear();
        // The dialog's set is rebuilt from the two flags using the keys "video" and "text", the
        // same keys onChatTypesFilterChosen reads back.
        if (this.filterState.videoChatEnabled) {
            this.chatTypesDialog.selectedChatTypes.add("video");
        }
        if (this.filterState.textChatEnabled) {
            this.chatTypesDialog.selectedChatTypes.add("text");
        }
        this.chatTypesDialog.showSafely(this.getChildFragmentManager());
    }

    /**
     * Hides a filter's whole input layout when SubscriptionConfig does not allow it; the chat
     * types field is not affected here.
     */
    public final void updateFilterVisibility() {
        SubscriptionConfig.FilterLists filters = SubscriptionConfig.getInstance().filters;
        this.countriesInput.setVisibility(filters.isAllowed("countries") ? View.VISIBLE : View.GONE);
        this.agesInput.setVisibility(filters.isAllowed("ages") ? View.VISIBLE : View.GONE);
        this.distanceInput.setVisibility(filters.isAllowed("distance") ? View.VISIBLE : View.GONE);
        this.gendersInput.setVisibility(filters.isAllowed("genders") ? View.VISIBLE : View.GONE);
    }

    public void onAvatarClick(View view) {
        // The tag holds the user identifier set in updateHeaderAndAvatars. Empty slots have a null
        // tag and are disabled; if a click still arrives without one, a warning is logged through
        // Timber instead of opening a profile.
        String identifier = (String) view.getTag();
        if (identifier == null) {
            Exception exception = new Exception("Clickable with empty user identifier");
            Timber.w(exception);
        } else {
            UserProfileDialog.newInstance(identifier).showSafely(this.getChildFragmentManager());
        }
    }

    public final void openPremium() {
        this.startActivity(new Intent(this.getContext(), PremiumActivity.class));
    }

    /**
     * Runs when the ages dialog is dismissed. Each bound is written only if it differs from the
     * stored one. The defaults, 18 for the minimum and 99 for the maximum, are stored as null and
     * remove their preference key, so choosing 18 to 99 leaves both keys absent.
     */
    public void onAgesFilterChosen(ProfileDialogFragment fragment) {
        // Min age.
        if (!Objects.equals(this.filterState.minAge, this.agesDialog.minAge)) {
            // Adopt value.
            Byte newMinAge = (this.agesDialog.minAge == null ? null : (this.agesDialog.minAge == 18 ? null : this.agesDialog.minAge));
            this.filterState.minAge = newMinAge;

            // Save new value.
            SharedPreferences.Editor editor = this.filterState.context.getSharedPreferences("StrangersFilters", Context.MODE_PRIVATE).edit();
            if (newMinAge != null) {
                editor.putInt("filterMinAge", newMinAge);
            } else {
                editor.remove("filterMinAge");
            }
            editor.apply();
        }

        // Max age.
        if (!Objects.equals(this.filterState.maxAge, this.agesDialog.maxAge)) {
            // Adopt value.
            Byte newMaxAge = (this.agesDialog.maxAge == null ? null : (this.agesDialog.maxAge == 99 ? null : this.agesDialog.maxAge));
            this.filterState.maxAge = newMaxAge;

            // Save new value.
            SharedPreferences.Editor editor = this.filterState.context.getSharedPreferences("StrangersFilters", Context.MODE_PRIVATE).edit();
            if (newMaxAge != null) {
                editor.putInt("filterMaxAge", newMaxAge);
            } else {
                editor.remove("filterMaxAge");
            }
            editor.apply();
        }

        // Update UI.
        this.updateAgesText();
    }

    public final void updateAgesText() {
        Byte minAge = this.filterState.minAge;
        Byte maxAge = this.filterState.maxAge;
        // The text is null when both bounds are at their defaults or the ages filter is
        // unavailable. Otherwise a missing bound is shown as 18 or 99: min 25 with max null gives
        // filter_ages_to with 25 and 99.
        String agesString = (minAge == null || minAge == 18) && (maxAge == null || maxAge == 99) ? null : (!UserSession.checkFilter("ages", null) ? null : this.getString(R.string.filter_ages_to, minAge != null ? minAge : 18, maxAge != null ? maxAge : 99));
        this.agesInputEdit.setText(agesString);
    }

    /**
     * The shared gender set is replaced in place with the dialog's selection. An empty selection
     * removes the preference key instead of saving an empty set.
     */
    public void onGendersFilterChosen(ProfileDialogFragment fragment) {
        this.filterState.genders.clear();
        this.filterState.genders.addAll(this.genderDialog.selectedGenders);

        SharedPreferences.Editor editor = this.filterState.context.getSharedPreferences("StrangersFilters", Context.MODE_PRIVATE).edit();
        if (this.filterState.genders.size() > 0) {
            editor.putStringSet("filterGenders", this.filterState.genders);
        } else {
            editor.remove("filterGenders");
        }
        editor.apply();

        this.updateGendersText();
    }

    public final void updateGendersText() {
        List<String> genders = new ArrayList<String>();
        // Known gender keys map to localized labels, and any other value shows the unknown label,
        // so an unexpected stored value still produces text.
        for (String gender : this.filterState.genders) {
            switch (gender) {
                case "male":
                    genders.add(this.getString(R.string.profile_gender_male));
                    break;
                case "female":
                    genders.add(this.getString(R.string.profile_gender_female));
                    break;
                case "neutral":
                    genders.add(this.getString(R.string.profile_gender_neutral));
                    break;
                default:
                    genders.add(this.getString(R.string.profile_gender_unknown));
                    break;
            }
        }
        // Nothing is shown when no genders are stored or the genders filter is unavailable.
        this.gendersInputEdit.setText(genders.size() > 0 && UserSession.checkFilter("genders", null) ? TextUtils.join(", ", genders) : null);
    }

    public void onDistanceFilterChosen(ProfileDialogFragment fragment) {
        // A null dialog distance means no limit and becomes 0. A negative or unchanged value
        // leaves state and preferences as they are, but the text is refreshed either way. Example:
        // 50 over a stored 0 saves 50 under filterActualDistance; null over a stored 50 sets 0 and
        // removes the key.
        int newActualDistance = this.distanceDialog.distance != null ? this.distanceDialog.distance : 0;
        if (newActualDistance != this.filterState.actualDistance && newActualDistance >= 0) {
            // Set distance.
            this.filterState.actualDistance = newActualDistance;

            // Store in SharedPreferences.
            SharedPreferences.Editor editor = this.filterState.context.getSharedPreferences("StrangersFilters", Context.MODE_PRIVATE).edit();
            if (newActualDistance == 0) {
                editor.remove("filterActualDistance");
            } else {
                editor.putInt("filterActualDistance", newActualDistance);
            }
            editor.apply();
        }

        this.updateDistanceText();
    }

    public final void updateDistanceText() {
        // Without an attached context nothing is formatted and the field is cleared; a distance of
        // 0 is passed to formatDistance as null.
        String distance =
                this.getContext() != null
                        ? DiscoverFilterDistanceDialog.formatDistance(this.getContext(), this.filterState.actualDistance > 0 ? this.filterState.actualDistance : null, false)
                        : null;
        // The field is also cleared when the formatter returns null or the distance filter is
        // unavailable.
        if (distance == null || !UserSession.checkFilter("distance", null)) {
            this.distanceInputEdit.setText(null);
        } else {
            this.distanceInputEdit.setText(distance);
        }
    }

    public void onChatTypesFilterChosen(ProfileDialogFragment fragment) {
        // An empty selection counts as both types chosen. Example: {"video"} stores video true and
        // text false, and an empty set stores both true. Each flag is saved with its own editor
        // and apply.
        Set<String> selectedChatTypes = this.chatTypesDialog.selectedChatTypes;

        // Video chat.
        boolean enableVideoChat = selectedChatTypes.size() == 0 || selectedChatTypes.contains("video");
        this.filterState.videoChatEnabled = enableVideoChat;
        SharedPreferences.Editor videoChatEditor = this.filterState.context.getSharedPreferences("StrangersFilters", Context.MODE_PRIVATE).edit();
        videoChatEditor.putBoolean("filterVideoChatEnabled", enableVideoChat);
        videoChatEditor.apply();

        // Text chat.
        boolean enableTextChat = selectedChatTypes.size() == 0 || selectedChatTypes.contains("text");
        this.filterState.textChatEnabled = enableTextChat;
        SharedPreferences.Editor textChatEditor = this.filterState.context.getSharedPreferences("StrangersFilters", Context.MODE_PRIVATE).edit();
        textChatEditor.putBoolean("filterTextChatEnabled", enableTextChat);
        textChatEditor.apply();

        this.updateChatTypesText();
    }

    /**
     * Labels appear in video-then-text order; with both flags false the field is cleared.
     */
    public final void updateChatTypesText() {
        List<String> chatTypeStringList = new ArrayList<String>();
        if (this.filterState.videoChatEnabled) {
            chatTypeStringList.add(this.getString(R.string.chat_video));
        }
        if (this.filterState.textChatEnabled) {
            chatTypeStringList.add(this.getString(R.string.chat_text));
        }
        if (chatTypeStringList.size() > 0) {
            this.chatTypesInputEdit.setText(TextUtils.join(", ", chatTypeStringList));
        } else {
            this.chatTypesInputEdit.setText(null);
        }
    }

    /**
     * Redraws the header and the six avatar slots from SpotlightManager.sharedInstance, reusing
     * buttons already added to avatarsContainer.
     */
    public final void updateHeaderAndAvatars() {
        final SpotlightManager spotlightManager = SpotlightManager.sharedInstance;

        // Online session count in the action bar.
        AppCompatActivity activity = (HomeActivity) this.getActivity();
        if (activity != null && activity.getSupportActionBar() != null) {
            int onlineSessions = spotlightManager.sessionsCount;
            activity.getSupportActionBar()
                    .setSubtitle(onlineSessions > 0
                            ? this.getString(onlineSessions == 1 ? R.string.online_sessions_single : R.string.online_sessions, onlineSessions)
                            : null);
        }

        // Users.
        List<KeyValuePair> spotlightUsers = spotlightManager.spotlightUsers;
        // 60dp converted to pixels, e.g. 180 px at a density of 3, used as each avatar's width.
        int avatarSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()));
        TypedValue selectableItemBackgroundResourceValue = new TypedValue();
        // requireNonNull throws if the fragment has no context. The resolved borderless ripple is
        // applied only to buttons created in this call.
        Objects.requireNonNull(this.getContext()).getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, selectableItemBackgroundResourceValue, true);
        RequestOptions requestOptions = new RequestOptions().circleCrop()
                .placeholder(R.drawable.icon_account_circle_colored)
                .error(R.drawable.icon_account_circle_colored);
        // Exactly six slots are handled on each call. A button is created only when its child
        // index is empty and then stays in the container, so later calls only update its image,
        // tag and enabled state.
        for (int i = 0; i < 6; i++) {
            // Get or create the ImageButton to display the user's avatar.
            ImageButton imageButton = null;
            if (this.avatarsContainer.getChildAt(i) != null) {
                // It's already created.
                imageButton = (ImageButton) this.avatarsContainer.getChildAt(i);
            } else {
                // Create new one and place it in the container.
                imageButton = new ImageButton(this.getContext());
                imageButton.setBackgroundResource(selectableItemBackgroundResourceValue.resourceId);
                imageButton.setImageResource(R.drawable.icon_account_circle_colored);
                imageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageButton.setPadding(0, 0, 0, 0);
                imageButton.setEnabled(false);
                imageButton.setOnClickListener(this::onAvatarClick);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(avatarSize, ViewGroup.LayoutParams.MATCH_PARENT);
                // Each button after the first gets a -18dp left margin so the avatars overlap.
                if (i > 0) {
                    layoutParams.setMargins(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -18, getResources().getDisplayMetrics())), 0, 0, 0);
                }
                this.avatarsContainer.addView(imageButton, layoutParams);
            }
            
            // A user without an image URL (avatarUrl) is treated the same as an empty slot.
            if (spotlightUsers.size() <= i || (spotlightUsers.get(i).avatarUrl == null)) {
                // No spotlight user, or there is no imageUrl.
                if (imageButton.getTag() != null) {
                    // Show the default image.
                    int defaultDrawableId = R.drawable.icon_account_circle_colored;
                    RequestBuilder<Drawable> imageRequest = Glide.with(this).load((Object) defaultDrawableId);
                    // The signature ties Glide's cache entry for the placeholder drawable to the
                    // app version.
                    com.bumptech.glide.load.Key signature = ApplicationVersionSignature.obtain(requireContext());
                    imageRequest.apply(new RequestOptions().signature(signature)).into(imageButton);
                    imageButton.setEnabled(false);
                    imageButton.setTag(null);
                    imageButton.setContentDescription(null);
                }
            } else {
                // Load the profile image into the ImageButton.
                KeyValuePair keyValuePair = spotlightUsers.get(i);
                String imageUrl = keyValuePair.avatarUrl;
                String identifier = keyValuePair.key;
                // The image is reloaded only when the identifier in this slot changes; a new
                // avatar URL for the same identifier does not trigger a reload.
                if (imageButton.getTag() == null || !imageButton.getTag().equals(identifier)) {
                    imageButton.setTag(identifier);
                    imageButton.setContentDescription(keyValuePair.name);
                    imageButton.setEnabled(true);

                    // Load image from URL. It will automatically be cropped by the ImageButton element.
                    RequestBuilder<Drawable> imageRequest = Glide.with(this).load(imageUrl);
                    imageRequest.transition(DrawableTransitionOptions.withCrossFade());
                    imageRequest.apply(requestOptions).into(imageButton);
                }
            }
        }
    }

}
