/*
 * Runs the home screen against a local ChatServer. Where a test needs one, a second protocol
 * client acts as another user. Each test stores an account for the app, builds home through
 * Robolectric and waits for the server's filter lists. It then drives the discover tab: the
 * spotlight avatar and its profile dialog, a free and a locked filter, the interstitial reloading
 * on new ad choices, and the guidelines reminder before a chat. The last tests cover the toolbar's
 * profile item and the country filter screen, whose choice is saved and read back. The server and
 * the extra client are made and torn down around every test.
 */
package com.galvilio.globalis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.ServerState.await;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.galvilio.globalis.App;
import com.galvilio.globalis.dialogs.DiscoverFilterGendersDialog;
import com.galvilio.globalis.dialogs.SimpleDialog;
import com.galvilio.globalis.dialogs.UserProfileDialog;
import com.galvilio.globalis.discover.DiscoverActivity;
import com.galvilio.globalis.fragments.DiscoverFragment;
import com.galvilio.strangerschat.R;

import app.chat.SpotlightManager;
import app.model.AdRequestHolder;
import app.chat.SubscriptionConfig;
import app.country.CountryFilterAdapter;
import app.main.ConnectionConfig;
import app.protocol.request.DiscoverSearchRequest;
import app.search.CountryFilter;
import app.search.SearchFilters;
import app.transport.BaseTransport;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.ChatServer;
import server.ProtocolClient;
import server.ServerState;
import timber.log.Timber;

/** Home's discover tab against the local server: spotlight, a user's profile, filters, start chat; the profile item; the country screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * A new server is started before each test and stopped after it.
     */
    ChatServer server;
    /**
     * Only otherUserOnline sets this client. Tests that never call it leave it null, which
     * stopServer checks for.
     */
    ProtocolClient other;

    @Before
    public void startServer() throws Exception {
        server = ChatServer.start(0, null);
        // The app's transport is pointed at this server before any activity is built, so home's
        // requests reach it.
        BaseTransport.serverUrl = server.baseUrl();
    }

    @After
    public void stopServer() throws Exception {
        // The other client is closed first, while the server is still up.
        if (other != null) other.closeBlocking();
        server.stop();
    }

    /** Another user, online in Paris with a name, a date of birth and an avatar. */
    String otherUserOnline() throws Exception {
        other = new ProtocolClient(server.baseUrl());
        // The requests go in a fixed order: a handshake with a device identifier, then
        // registration, which returns the user identifier. After that come a profile edit, an
        // avatar edit and a device location. That location is what the profile dialog later names.
        other.request("handshake", new JSONObject().put("platformUniqueIdentifier", "other"));
        String id = other.request("localRegistration", new JSONObject()).getString("userIdentifier");
        other.request("localEditProfile", new JSONObject().put("profile", new JSONObject().put("name", "Lena")
                .put("gender", "female").put("birthDay", 2).put("birthMonth", 3).put("birthYear", 1990)));
        byte[] jpeg = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9};
        other.request("localEditProfile", new JSONObject().put("avatar", Base64.getEncoder().encodeToString(jpeg)));
        other.request("localDeviceLocation", new JSONObject().put("latitude", 48.86).put("longitude", 2.35));
        return id;
    }

    /** The app's own account with a complete profile, then home, connected to the server. */
    HomeActivity startHome() throws Exception {
        ServerState.storeAccount(server, null, true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home is built before the server's data arrives. Tests therefore wait until distance
        // appears among the premium filters, which the locked-filter test relies on.
        await("the server's filter lists", () -> SubscriptionConfig.getInstance().filters.premiumFilters.contains("distance"));
        return home;
    }

    @Test
    public void theDiscoverTabShowsTheOnlineCountAndAUsersSpotlightAvatarWhoseTapOpensTheirProfile() throws Exception {
        String otherId = otherUserOnline();
        HomeActivity home = startHome();
        DiscoverFragment discover = home.pagerAdapter.discoverFragment;

        // The two online are the other user plus the app's own account.
        await("two online", () -> "2 people online".equals(String.valueOf(home.getSupportActionBar().getSubtitle())));
        // The first spotlight avatar is tagged with the other user's identifier, and it is
        // enabled, so a tap reaches the click handler.
        ImageButton avatar = (ImageButton) discover.avatarsContainer.getChildAt(0);
        assertEquals(otherId, avatar.getTag());
        assertTrue(avatar.isEnabled());

        avatar.performClick();
        // The dialog is added to the discover fragment's child manager, so it is looked up there
        // by its tag. Its fields are filled only after the profile arrives.
        await("the profile dialog", () -> discover.getChildFragmentManager().findFragmentByTag("UserProfileDialog") != null);
        UserProfileDialog dialog = (UserProfileDialog) discover.getChildFragmentManager().findFragmentByTag("UserProfileDialog");
        await("the profile", () -> "Lena".equals(String.valueOf(dialog.toolbar.getTitle())));
        assertEquals("Female", dialog.genderText.getText().toString());
        // The expected age is the whole years from the stored birth date to today. Period counts
        // them, so a birthday not yet reached this year is not counted.
        assertEquals(String.valueOf(java.time.Period.between(java.time.LocalDate.of(1990, 3, 2), java.time.LocalDate.now()).getYears()),
                dialog.ageText.getText().toString());
        assertTrue(dialog.locationText.getText().toString().contains("Paris"));
        assertEquals(View.VISIBLE, dialog.locationFlag.getVisibility());
    }

    @Test
    public void aFreeFilterChangesTheNextSearchAndAPremiumOneOpensPremium() throws Exception {
        HomeActivity home = startHome();
        DiscoverFragment discover = home.pagerAdapter.discoverFragment;
        // Before any filter change, the search payload has no genders value.
        assertTrue(new DiscoverSearchRequest().buildPayload().isNull("genders"));

        discover.gendersInputEdit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DiscoverFilterGendersDialog genders = discover.genderDialog;
        // Turning off male and neutral leaves only female. Dismissing the dialog applies it, after
        // which a new payload lists only female and the field reads Female.
        genders.genderMaleSwitch.setChecked(false);
        genders.genderNeutralSwitch.setChecked(false);
        genders.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[\"female\"]", new DiscoverSearchRequest().buildPayload().getJSONArray("genders").toString());
        assertEquals("Female", discover.gendersInputEdit.getText().toString());

        // Distance is a premium filter, so the tap starts PremiumActivity and never creates the
        // distance dialog, which stays null.
        discover.distanceInputEdit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), next.getComponent().getClassName());
        assertNull(discover.distanceDialog);
    }

    @Test
    public void changedAdChoicesReloadTheScreensAd() throws Exception {
        HomeActivity home = startHome();
        // A fresh interstitial replaces the one held by the ad review manager, so the test can see
        // whether it gets loaded.
        InterstitialAd ad = new InterstitialAd(home);
        ad.setAdUnitId(home.getString(R.string.admob_interstitial));
        home.adReviewManager.interstitialAd = ad;

        AdRequestHolder holder = new AdRequestHolder();
        holder.adRequest = new AdRequest.Builder().build();
        // A change of ad choices reaches home as an AdRequestHolder posted on the default
        // EventBus. After idling, the ad that was swapped in reports that it has loaded.
        EventBus.getDefault().post(holder);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isLoaded());
    }

    @Test
    public void startChatShowsTheGuidelinesReminderOnceAWeekThenTheAdWhoseCloseOpensTheChat() throws Exception {
        HomeActivity home = startHome();
        DiscoverFragment discover = home.pagerAdapter.discoverFragment;
        // No Play Store here, so the review can't be had: the ad shows before the chat opens.
        List<Boolean> adBeforeChat = new ArrayList<>();
        // This tree records, at the moment the ad is logged as opened, whether any activity has
        // started yet. A single true then proves the ad came before the chat.
        Timber.plant(new Timber.Tree() {
            @Override protected void log(int priority, String tag, String message, Throwable t) {
                // Peeking leaves the started intent queued, so the later getNextStartedActivity
                // calls still find it.
                if (message.equals("Opened ad")) adBeforeChat.add(shadowOf(home).peekNextStartedActivity() == null);
            }
        });

        discover.buttonStartChat.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The reminder is a SimpleDialog in the fragment's child manager, and no activity starts
        // until it is confirmed.
        SimpleDialog reminder = (SimpleDialog) discover.getChildFragmentManager().findFragmentByTag("SimpleDialog");
        assertNotNull(reminder);
        assertNull(shadowOf(home).getNextStartedActivity());
        reminder.confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true), adBeforeChat);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(DiscoverActivity.class.getName(), chat.getComponent().getClassName());
        // The chat's video extra follows the current filters. The default given is the opposite
        // value, so a missing extra fails.
        assertEquals(SpotlightManager.sharedInstance.searchFilters.videoChatEnabled, chat.getBooleanExtra("video", !SpotlightManager.sharedInstance.searchFilters.videoChatEnabled));
        // The time of the reminder is stored. A default of -1 fails the check if it was never
        // written, and this stored time is what skips the reminder on the next tap.
        assertTrue(home.getSharedPreferences(ConnectionConfig.environmentName, 0).getLong("lastCommunityGuidelinesReminder", -1) > 0);

        // Within the week the chat opens at once.
        discover.buttonStartChat.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DiscoverActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theToolbarsProfileItemOpensTheOwnProfile() throws Exception {
        HomeActivity home = startHome();
        assertTrue(home.customToolbar.getMenu().performIdentifierAction(R.id.actionProfile, 0));
        assertEquals(ProfileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCountryScreenCyclesACountryAndKeepsItAfterReopening() throws Exception {
        startHome();
        ActivityController<CountryFilterActivity> controller = Robolectric.buildActivity(CountryFilterActivity.class).setup();
        CountryFilterActivity screen = controller.get();
        CountryFilterAdapter adapter = screen.adapter;
        int us = 0;
        while (!adapter.items.get(us).countryCode.equals("US")) us++;
        ListView list = screen.findViewById(R.id.list);
        // The row is built directly from the adapter. One click on its toggle makes US required
        // and labels the toggle Only.
        View row = adapter.getView(us, null, list);
        row.findViewById(R.id.toggleButton).performClick();
        assertTrue(adapter.items.get(us).filter.required);
        assertEquals("Only", ((TextView) row.findViewById(R.id.toggleButton)).getText().toString());

        // Back on the screen, the list shows the reordered countries: the forced one first.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new Locale("", "US").getDisplayCountry(),
                ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // The screen is destroyed before the database check. The wait below keeps building new
        // SearchFilters until one reads US as required.
        controller.pause().stop().destroy();

        // Saved in the local database: a new filter snapshot reads it back.
        await("the saved filter", () -> {
            for (CountryFilter f : new SearchFilters(App.getInstance()).countries) {
                if (f.countryCode.equals("US") && f.required) return true;
            }
            return false;
        });

        // Reopened, the forced country comes first.
        CountryFilterActivity reopened = Robolectric.buildActivity(CountryFilterActivity.class).setup().get();
        CountryFilterAdapter.CountryItem first = reopened.adapter.items.get(0);
        assertEquals("US", first.countryCode);
        assertTrue(first.filter.required);
    }
}
