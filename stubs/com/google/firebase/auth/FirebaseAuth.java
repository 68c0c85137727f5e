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

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The code goes to the log, not out in a message, so there is no language to choose. */
    public void useAppLanguage() {
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String phoneNumber;
        try {
            // Any credential other than a phone one throws ClassCastException here instead of
            // signing in.
            phoneNumber = PhoneAuthProvider.redeem((PhoneAuthCredential) credential);
        } catch (FirebaseAuthInvalidCredentialsException e) {
            return Tasks.forException(e);
        }
        FirebaseUser user = new FirebaseUser(uidOf(phoneNumber), phoneNumber);
        return Tasks.forResult(() -> user);
    }

    private static String uidOf(String phoneNumber) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(phoneNumber.getBytes(StandardCharsets.UTF_8));
            StringBuilder uid = new StringBuilder();
            // 14 bytes make 28 hex characters; Firebase assigns uids on its own server.
            for (int i = 0; i < 14; i++) {
                uid.append(String.format(Locale.ROOT, "%02x", digest[i]));
            }
            return uid.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
