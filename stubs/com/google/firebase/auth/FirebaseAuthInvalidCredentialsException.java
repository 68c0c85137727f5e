/*
 * Stand-in for Firebase Auth phone sign-in (com.google.firebase:firebase-auth), a sign-in service that the registry does not serve and that cannot run here (see PhoneAuthProvider);
 * a wrong or expired verification code or phone number.
 */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/**
 * Firebase's version extends FirebaseAuthException and carries an error code; this one has
 * neither.
 */
public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
