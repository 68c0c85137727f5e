/*
 * Drives ProfileActivity, and the profile step of SetupActivity, under Robolectric against a
 * ChatServer that each test starts on a free port, with BaseTransport pointed at it. Each test
 * resets the session flags and opens the screen for an account. It then acts on the
 * ProfileFragment's views and child dialogs and checks the outcome twice: in UserSession and the
 * UI, and in the profile that a separate ProtocolClient reads back from the server. Login codes
 * come from server log records, which logHandler copies into serverLog. Main-thread work runs only
 * when the looper is idled, and async outcomes are polled through ServerState.await.
 */
package com.galvilio.globalis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.galvilio.globalis.App;
import com.galvilio.globalis.dialogs.EditAvatarDialog;
import com.galvilio.globalis.fragments.ProfileFragment;
import com.galvilio.globalis.misc.login.dialogs.CodeLoginDialog;
import com.galvilio.globalis.misc.login.dialogs.EmailRequestDialog;
import com.galvilio.globalis.misc.login.dialogs.SmsRequestDialog;
import com.galvilio.strangerschat.R;

import app.chat.UserSession;
import app.main.ConnectionConfig;
import app.socket.CloseReason;
import app.socket.ConnectionState;
import app.socket.SocketManager;
import app.transport.BaseTransport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.threeten.bp.LocalDate;

import server.ChatServer;
import server.ProtocolClient;
import server.ServerState;
import timber.log.Timber;

/** The profile screen against the local server: profile edits, the login methods, unlink and the avatar. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    ChatServer server;
    String userId;
    /**
     * Server threads append to this list while the test thread scans it, so it is a synchronized
     * list, and every iteration or clear over it holds its lock.
     */
    final List<String> serverLog = Collections.synchronizedList(new ArrayList<>());
    /**
     * Attached to ChatServer.LOG in startServer and detached in tearDown, so each test only
     * records its own server's lines.
     */
    final Handler logHandler = ServerState.recorder(serverLog);
    ActivityController<ProfileActivity> controller;
    ProfileFragment fragment;

    @Before
    public void setUp() throws Exception {
        // These flags are static and outlive a test in the same JVM; without the reset, the wait
        // on registered in openProfile could pass before this test's login.
        UserSession.authenticated = false;
        UserSession.registered = false;
        startServer(null);
    }

    void startServer(Path settings) throws Exception {
        // Port 0 lets the server choose a free port, and baseUrl() then reports the real address;
        // a null settings path is what every test here passes.
        server = ChatServer.start(0, settings);
        ChatServer.LOG.addHandler(logHandler);
        // The app reads this static URL when it connects, so it must be set before any activity is
        // built.
        BaseTransport.serverUrl = server.baseUrl();
    }

    @After
    public void tearDown() {
        // The app leaves before the server stops, so no reconnect outlives the test
        if (SocketManager.instance != null) {
            SocketManager.instance.disconnect(CloseReason.REQUESTED);
            // Cleared so the next test's app creates a fresh manager rather than reusing a
            // disconnected one.
            SocketManager.instance = null;
        }
        ChatServer.LOG.removeHandler(logHandler);
        server.stop();
    }

    /** A registered account with a profile, whose credentials the app holds; the screen opened and logged in. */
    void openProfile(JSONObject profile) throws Exception {
        // The returned id is kept so that serverProfile can read this account's profile later.
        userId = ServerState.storeAccount(server, profile, true);
        controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        // setup() runs the lifecycle through resume, but the fragment transaction is posted, so
        // the looper is idled before the fragment is looked up by tag.
        idle();
        fragment = (ProfileFragment) controller.get().getSupportFragmentManager().findFragmentByTag("ProfileFragment");
        // Login runs over the connection asynchronously; the second idle lets the UI callbacks it
        // posted run before the test touches the form.
        waitFor(() -> UserSession.registered, "the app's login");
        idle();
    }

    static void idle() {
        // Robolectric's main looper is paused, so posted tasks such as fragment commits and dialog
        // shows run only here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        ServerState.await(what, condition);
    }

    /** Waits for a dialog fragment of this class in the profile form's child fragment manager. */
    @SuppressWarnings("unchecked")
    <T extends Fragment> T dialog(Class<T> type) throws InterruptedException {
        // Waits for resumed, not only added, because callers use the dialog's view fields
        // immediately and those exist only once its view is created.
        waitFor(() -> {
            Fragment f = fragment.getChildFragmentManager().findFragmentByTag(type.getSimpleName());
            return f != null && f.isResumed();
        }, type.getSimpleName());
        return (T) fragment.getChildFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    boolean shown(Class<? extends Fragment> type) {
        Fragment f = fragment.getChildFragmentManager().findFragmentByTag(type.getSimpleName());
        // isAdded rather than isResumed, so a dialog that is still attached while paused counts as
        // shown; waiting for !shown therefore means it was really removed.
        return f != null && f.isAdded();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    JSONObject serverProfile() throws Exception {
        // Reads as a second device: its own handshake and local registration, then a profile
        // request for userId; the client is closed even when a request fails.
        ProtocolClient client = new ProtocolClient(server.baseUrl());
        try {
            client.request("handshake", new JSONObject().put("platformUniqueIdentifier", "reader"));
            client.request("localRegistration", new JSONObject());
            return client.request("userProfile", new JSONObject().put("targetUserIdentifier", userId)
                    .put("requestProfile", true)).getJSONObject("profile");
        } finally {
            client.closeBlocking();
        }
    }

    String loggedCode(String identity) {
        // The identity is quoted so characters such as '.' and '@' match literally; the first line
        // with a six-digit code wins, and null means none is logged yet, which waitFor relies on.
        Pattern pattern = Pattern.compile("Login code for " + Pattern.quote(identity) + ": (\\d{6})");
        // Iterating a synchronized list without its lock could meet a concurrent append from a
        // server thread.
        synchronized (serverLog) {
            for (String line : serverLog) {
                Matcher m = pattern.matcher(line);
                if (m.find()) return m.group(1);
            }
        }
        return null;
    }

    void submitCode(String code) throws InterruptedException {
        // dialog() waits for the code dialog to be resumed, so its edit text and button exist.
        CodeLoginDialog codeDialog = dialog(CodeLoginDialog.class);
        codeDialog.loginCodeEditText.setText(code);
        click(codeDialog.confirmButton);
    }

    void assertLinked() throws InterruptedException {
        // Two waits, because the session flag flips first and the layout switch follows later on
        // the main thread.
        waitFor(() -> UserSession.authenticated, "the login");
        waitFor(() -> fragment.loggedInLayout.getVisibility() == View.VISIBLE, "the linked state");
        assertEquals(View.GONE, fragment.loggedOutLayout.getVisibility());
    }

    @Test
    public void editingNameGenderAndDateOfBirthReachesTheServerAndComesBack() throws Exception {
        openProfile(null);
        // The padding checks that the name is trimmed before it is stored and shown.
        fragment.nameInputEditText.setText("  Alice ");
        click(fragment.genderInputEditText);
        Dialog genderDialog = ShadowDialog.getLatestDialog();
        click(genderDialog.findViewById(R.id.buttonGenderFemale));
        fragment.openDoBDialog();
        Dialog dobDialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dobDialog.findViewById(R.id.dobPicker)).updateDate(1990, 4, 20);
        // The picker dialog is dismissed, not confirmed, and the idle lets its dismiss callbacks
        // run before continue is clicked.
        dobDialog.dismiss();
        idle();
        click(fragment.continueButton);
        // A successful save finishes the activity, so isFinishing marks the server's answer.
        waitFor(() -> controller.get().isFinishing(), "the saved profile");

        JSONObject profile = serverProfile();
        assertEquals("Alice", profile.getString("name"));
        assertEquals("female", profile.getString("gender"));
        assertEquals(20, profile.getInt("birthDay"));
        assertEquals(5, profile.getInt("birthMonth"));
        assertEquals(1990, profile.getInt("birthYear"));
        assertEquals("Alice", fragment.nameInputEditText.getText().toString());
        assertEquals(fragment.getString(R.string.profile_gender_female), fragment.genderInputEditText.getText().toString());
        assertEquals(fragment.dobFormatter.format(LocalDate.of(1990, 5, 20)), fragment.dobInputEditText.getText().toString());
    }

    @Test
    public void aOneLetterNameShowsTheTooShortMessageAndABlankNameClearsIt() throws Exception {
        // LocalDate months are one-based like the server's, so a stored birthMonth 3 maps to month
        // 3 with no shift.
        openProfile(new JSONObject().put("name", "Bob").put("gender", "male")
                .put("birthDay", 20).put("birthMonth", 3).put("birthYear", 1991));
        // A stored birthday on day 20 is shown as the 20th
        assertEquals(LocalDate.of(1991, 3, 20), fragment.selectedDob);

        fragment.nameInputEditText.setText("A");
        // Validation runs synchronously on the click, so the error and the unfinished activity can
        // be asserted without waiting.
        click(fragment.continueButton);
        assertEquals(fragment.getString(R.string.profile_name_error_short), fragment.nameInputEdit.getError().toString());
        assertFalse(controller.get().isFinishing());

        // A whitespace-only name counts as blank: it passes validation, clears the earlier error,
        // and the server then holds a null name.
        fragment.nameInputEditText.setText("   ");
        click(fragment.continueButton);
        waitFor(() -> controller.get().isFinishing(), "the saved profile");
        assertNull(fragment.nameInputEdit.getError());
        assertTrue(serverProfile().isNull("name"));
    }

    @Test
    public void eMailLoginWithTheServersCodeLinksTheAccountAndAWrongCodeIsIncorrect() throws Exception {
        openProfile(null);
        click(fragment.emailLoginButton);
        EmailRequestDialog request = dialog(EmailRequestDialog.class);
        // The code is looked up under the lowercased, trimmed address, so the address is
        // normalized before the server logs it.
        request.emailAddressEditText.setText("Ann@Example.org ");
        click(request.confirmButton);
        waitFor(() -> loggedCode("email:ann@example.org") != null, "the code in the server's log");
        String code = loggedCode("email:ann@example.org");

        // Picks a code certain to differ from the real one: if the real code is 000000, 000001 is
        // sent instead.
        submitCode(code.equals("000000") ? "000001" : "000000");
        // dialog() alone would return at once because the code dialog is already resumed; this
        // waits for the server's answer to set the error.
        waitFor(() -> {
            CodeLoginDialog d = (CodeLoginDialog) fragment.getChildFragmentManager().findFragmentByTag("CodeLoginDialog");
            return d != null && d.isResumed() && d.loginCodeEdit.getError() != null;
        }, "the error");
        CodeLoginDialog codeDialog = dialog(CodeLoginDialog.class);
        assertEquals(fragment.getString(R.string.login_code_incorrect), codeDialog.loginCodeEdit.getError().toString());
        assertFalse(UserSession.authenticated);

        // A wrong code leaves the same dialog open, so the right code is typed into it.
        submitCode(code);
        assertLinked();
    }

    @Test
    public void phoneLoginWithTheStandInsCodeLinksTheAccount() throws Exception {
        openProfile(null);
        click(fragment.smsLoginButton);
        SmsRequestDialog request = dialog(SmsRequestDialog.class);
        // The code is matched under the compact form of this number, so spaces and dashes are
        // stripped before the code is logged.
        request.phoneNumberEditText.setText("+1 650-253-0000");
        click(request.confirmButton);
        // The log is searched only after the code dialog opens; the loop does not break, so the
        // last matching entry wins.
        dialog(CodeLoginDialog.class);
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PhoneAuthProvider")) {
            Matcher m = Pattern.compile("\\+16502530000: (\\d{6})").matcher(item.msg);
            if (m.find()) code = m.group(1);
        }
        assertNotNull(code);

        submitCode(code);
        assertLinked();
    }

    @Test
    public void facebookLoginThroughTheStandInLinksTheAccountAndUnlinkLogsOut() throws Exception {
        openProfile(null);
        click(fragment.facebookLoginButton);
        assertLinked();
        // Unlink is started only after the login helper has finished, so the two do not overlap.
        waitFor(() -> !fragment.facebookHelper.loginInProgress, "the login's end");

        click(fragment.unlinkButton);
        // Unlink first asks for confirmation; the positive button confirms it.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> !UserSession.authenticated, "the logout");
        waitFor(() -> fragment.loggedOutLayout.getVisibility() == View.VISIBLE, "the logged-out state");
        // The progress dialog shown for the unlink must go away once logout completes.
        waitFor(() -> !shown(com.galvilio.globalis.dialogs.ProgressDialog.class), "the progress to close");
    }

    @Test
    public void deviceLogOutClearsTheSessionAndThePreferences() throws Exception {
        openProfile(null);
        click(fragment.facebookLoginButton);
        assertLinked();

        click(fragment.deviceLogOutButton);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Device logout completes within the click's idle, so the session, the access token and
        // the stored identifier are checked without waiting.
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(UserSession.authenticated);
        assertNull(UserSession.userIdentifier);
        assertNull(com.facebook.AccessToken.getCurrentAccessToken());
        // The preferences file is named after ConnectionConfig.environmentName, the same one the
        // app writes.
        assertFalse(App.getInstance().getSharedPreferences(ConnectionConfig.environmentName, Context.MODE_PRIVATE)
                .contains("userIdentifier"));
    }

    @Test
    public void aFacebookLoginAnswerClosesTheProgressWhilePaused() throws Exception {
        openProfile(null);
        // Pausing first means the login answer arrives while the fragment is not resumed, and the
        // progress dialog must still close.
        controller.pause();
        click(fragment.facebookLoginButton);
        waitFor(() -> UserSession.authenticated, "the login");
        assertFalse(fragment.isResumed());
        waitFor(() -> !shown(com.galvilio.globalis.dialogs.ProgressDialog.class), "the progress to close");
    }

    /** Setup's profile step, connected without an account and the disclaimer agreed; its form becomes the tests' form. */
    SetupActivity openSetupsProfileStep() throws Exception {
        // commit() writes synchronously, so the agreement is stored before SetupActivity is
        // created.
        App.getInstance().getSharedPreferences(ConnectionConfig.environmentName, Context.MODE_PRIVATE).edit()
                .putBoolean("disclaimerAgreed", true).commit();
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        // Calling onAgreed directly moves setup past the disclaimer to its profile step.
        setup.onAgreed(null);
        idle();
        fragment = (ProfileFragment) setup.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The e-mail login needs a live connection, so callers wait here before acting on the
        // form.
        waitFor(() -> SocketManager.getInstance().state == ConnectionState.CONNECTED, "the connection");
        return setup;
    }

    /**
     * The address must already be lowercase and trimmed, because the log lookup uses it exactly as
     * given.
     */
    void eMailLogin(String address) throws Exception {
        click(fragment.emailLoginButton);
        EmailRequestDialog request = dialog(EmailRequestDialog.class);
        request.emailAddressEditText.setText(address);
        click(request.confirmButton);
        waitFor(() -> loggedCode("email:" + address) != null, "the code in the server's log");
        submitCode(loggedCode("email:" + address));
    }

    @Test
    public void anEMailLoginInSetupWithAnExistingAccountsAddressBringsItsProfileAndGoesHome() throws Exception {
        // Another device creates an account with a profile and links an e-mail address to it by
        // requesting a code and then submitting the logged code.
        ProtocolClient client = new ProtocolClient(server.baseUrl());
        client.request("handshake", new JSONObject().put("platformUniqueIdentifier", "other"));
        userId = client.request("localRegistration", new JSONObject()).getString("userIdentifier");
        client.request("localEditProfile", new JSONObject().put("profile", new JSONObject().put("name", "Bob")
                .put("gender", "male").put("birthDay", 20).put("birthMonth", 3).put("birthYear", 1991)));
        JSONObject email = new JSONObject().put("emailAddress", "bob@example.org");
        // The request is sent with a copy, because the original object is then changed in place
        // for the code submission.
        client.request("localAuthentication", new JSONObject(email.toString()).put("method", "email").put("requestCode", true));
        client.request("localAuthentication", email.put("method", "code").put("subMethod", "email").put("logIn", true)
                .put("accessCode", loggedCode("email:bob@example.org")));
        client.closeBlocking();
        // Clearing the log matters because loggedCode returns the first match, and the earlier
        // code for the same address would otherwise be found again.
        synchronized (serverLog) {
            serverLog.clear();
        }
        SetupActivity setup = openSetupsProfileStep();

        eMailLogin("bob@example.org");
        // Logging into an existing account ends setup and starts HomeActivity; the session takes
        // that account's id and the form shows its stored name.
        waitFor(setup::isFinishing, "home");
        assertEquals(HomeActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        assertEquals(userId, UserSession.userIdentifier);
        assertEquals("Bob", fragment.nameInputEditText.getText().toString());
    }

    @Test
    public void anEMailLoginInSetupWithANewAddressLinksANewAccountAndSetupCarriesOn() throws Exception {
        SetupActivity setup = openSetupsProfileStep();

        eMailLogin("new@example.org");
        // A new address creates a linked account with no name; setup stays on the same profile
        // fragment and does not finish.
        assertLinked();
        userId = UserSession.userIdentifier;
        assertNotNull(userId);
        assertTrue(serverProfile().isNull("name"));
        assertFalse(setup.isFinishing());
        assertEquals(fragment, setup.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer));
    }

    /** A picture file in the app's cache. */
    static Uri picture(String name, boolean jpeg) throws Exception {
        // An existing file of this name is overwritten.
        File file = new File(App.getInstance().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // true writes a real 120 by 80 JPEG at quality 90; false writes plain text, so
            // decoding it fails.
            if (jpeg) {
                Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.BLUE);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                out.write("not a picture".getBytes("UTF-8"));
            }
        }
        return Uri.fromFile(file);
    }

    /** Picks the picture in the avatar dialog and runs the crop screen; returns the crop screen's result. */
    Intent[] pickAndCrop(EditAvatarDialog avatarDialog, Uri picture) throws Exception {
        Activity activity = controller.get();
        click(avatarDialog.uploadButton);
        // The pick request is started for result on the activity, so it is read from the
        // activity's shadow.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Feeding the picked URI back makes the app start the crop screen next.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        idle();
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Robolectric does not launch started activities, so the crop screen is built from the
        // captured intent and driven by hand.
        ActivityController<CropImageActivity> cropController = Robolectric.buildActivity(CropImageActivity.class, crop).setup();
        CropImageActivity cropActivity = cropController.get();
        idle();
        click(cropActivity.cropButton);
        waitFor(cropActivity::isFinishing, "the crop");
        // The crop's result code and intent are passed back to the profile activity as its
        // activity result.
        shadowOf(activity).receiveResult(crop, shadowOf(cropActivity).getResultCode(), shadowOf(cropActivity).getResultIntent());
        idle();
        // Returns the crop request followed by the crop's result intent.
        return new Intent[] {crop, shadowOf(cropActivity).getResultIntent()};
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedAndCroppedPictureBecomesTheAvatarTheScreenLoadsAndDeleteRemovesIt() throws Exception {
        openProfile(null);
        click(fragment.avatarImageButton);
        EditAvatarDialog avatarDialog = dialog(EditAvatarDialog.class);
        // With no avatar there is nothing to delete, so the delete button is hidden.
        assertEquals(View.GONE, avatarDialog.deleteButton.getVisibility());
        pickAndCrop(avatarDialog, picture("picked.jpg", true));
        waitFor(() -> UserSession.profile.avatarUrl != null, "the avatar URL");
        waitFor(() -> !shown(EditAvatarDialog.class), "the dialog to close");

        String url = UserSession.profile.avatarUrl;
        assertEquals(url, serverProfile().getString("avatar"));
        // The image button's tag holds the URL it has loaded, and null while it shows the
        // placeholder.
        assertEquals(url, fragment.avatarImageButton.getTag());
        try (InputStream in = new URL(url).openStream()) {
            // 0xff followed by 0xd8 is the JPEG start-of-image marker, so the server serves the
            // cropped image as JPEG.
            assertEquals(0xff, in.read());
            assertEquals(0xd8, in.read());
        }

        click(fragment.avatarImageButton);
        avatarDialog = dialog(EditAvatarDialog.class);
        assertEquals(View.VISIBLE, avatarDialog.deleteButton.getVisibility());
        click(avatarDialog.deleteButton);
        waitFor(() -> UserSession.profile.avatarUrl == null, "the avatar's removal");
        assertTrue(serverProfile().isNull("avatar"));
        waitFor(() -> fragment.avatarImageButton.getTag() == null, "the placeholder");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCropErrorIsReadAndShown() throws Exception {
        List<Throwable> logged = new ArrayList<>();
        // Collects every throwable logged through Timber, so the crop error can be matched against
        // what the app logged.
        Timber.plant(new Timber.Tree() {
            @Override protected void log(int priority, String tag, String message, Throwable t) {
                if (t != null) logged.add(t);
            }
        });
        openProfile(null);
        click(fragment.avatarImageButton);
        EditAvatarDialog avatarDialog = dialog(EditAvatarDialog.class);
        Intent[] crop = pickAndCrop(avatarDialog, picture("broken.jpg", false));

        // The crop result carries the failure in its "error" extra.
        Throwable error = (Throwable) crop[1].getSerializableExtra("error");
        assertNotNull(error);
        // The failure counts as logged when a throwable of the same class with the same message
        // was recorded; String.valueOf lets null messages compare equal.
        assertTrue(logged.stream().anyMatch(t -> t.getClass() == error.getClass() && String.valueOf(t.getMessage()).equals(String.valueOf(error.getMessage()))));
        assertEquals(fragment.getString(R.string.profile_edit_avatar_error_pick),
                ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(UserSession.profile.avatarUrl);
    }
}
