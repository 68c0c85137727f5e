/*
 * Stand-in for Firebase Auth phone sign-in (com.google.firebase:firebase-auth), a sign-in service that the registry does not serve and that cannot run here (see PhoneAuthProvider);
 * signs in with a phone credential that PhoneAuthProvider checks. The uid is derived from the
 * phone number, so one number always makes the same user.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private String languageCode;
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public void useAppLanguage() {
        setLanguageCode(Locale.getDefault().toLanguageTag());
    }

    public synchronized void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public synchronized String getLanguageCode() {
        return languageCode;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (!(credential instanceof PhoneAuthCredential)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "Only phone credentials are supported."));
        }
        String phoneNumber;
        try {
            phoneNumber = PhoneAuthProvider.redeem((PhoneAuthCredential) credential);
        } catch (FirebaseAuthInvalidCredentialsException e) {
            return Tasks.forException(e);
        }
        FirebaseUser user = new FirebaseUser(uidOf(phoneNumber), phoneNumber);
        synchronized (this) {
            currentUser = user;
        }
        return Tasks.forResult(() -> user);
    }

    private static String uidOf(String phoneNumber) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(phoneNumber.getBytes(StandardCharsets.UTF_8));
            StringBuilder uid = new StringBuilder();
            for (int i = 0; i < 14; i++) {
                uid.append(String.format(Locale.ROOT, "%02x", digest[i]));
            }
            return uid.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
