/*
 * Stand-in for Firebase Auth phone sign-in (com.google.firebase:firebase-auth), a sign-in service that the registry does not serve and that cannot run here (see PhoneAuthProvider);
 * verifyPhoneNumber() checks the number (E.164), makes a random six-digit one-time code and a
 * verification id, writes the code to the log (tag "PhoneAuthProvider") for the person testing,
 * and reports onCodeSent on the main thread. A credential made from that id and code signs in
 * once, within the given timeout plus five minutes; any other code is refused.
 */
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Pending> PENDING = new HashMap<>();

    /**
     * The auth argument is ignored; every provider shares one static table of pending codes.
     */
    public static PhoneAuthProvider getInstance(FirebaseAuth auth) {
        return new PhoneAuthProvider();
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /**
     * The activity is ignored and no SMS is sent. onVerificationCompleted is never called, since
     * there is no automatic code retrieval here.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        Handler main = new Handler(Looper.getMainLooper());
        long seconds = unit.toSeconds(timeout);
        if (phoneNumber == null || !phoneNumber.matches("\\+[1-9][0-9]{6,14}")) {
            main.post(() -> callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                    "The format of the phone number provided is incorrect.")));
            return;
        }
        String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        synchronized (PENDING) {
            PENDING.put(verificationId, new Pending(phoneNumber, code,
                    System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds) + TimeUnit.MINUTES.toMillis(5)));
        }
        Log.i("PhoneAuthProvider", "Verification code for " + phoneNumber + ": " + code);
        main.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    /** Checks a credential and uses up its code; returns the verified phone number. */
    static String redeem(PhoneAuthCredential credential) throws FirebaseAuthInvalidCredentialsException {
        synchronized (PENDING) {
            Pending pending = PENDING.get(credential.verificationId);
            if (pending == null || pending.expiresAt < System.currentTimeMillis()) {
                PENDING.remove(credential.verificationId);
                throw new FirebaseAuthInvalidCredentialsException(
                        "The sms code has expired. Please re-send the verification code to try again.");
            }
            if (!pending.code.equals(credential.smsCode)) {
                throw new FirebaseAuthInvalidCredentialsException(
                        "The sms verification code used to create the phone auth credential is invalid.");
            }
            PENDING.remove(credential.verificationId);
            return pending.phoneNumber;
        }
    }

    private static final class Pending {
        final String phoneNumber;
        final String code;
        final long expiresAt;

        Pending(String phoneNumber, String code, long expiresAt) {
            this.phoneNumber = phoneNumber;
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
