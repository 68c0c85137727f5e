/*
 * Stand-in for Firebase Auth phone sign-in (com.google.firebase:firebase-auth), a sign-in service that the registry does not serve and that cannot run here (see PhoneAuthProvider);
 * the result of a sign-in.
 */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
