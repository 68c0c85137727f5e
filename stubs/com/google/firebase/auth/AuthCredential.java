/*
 * Stand-in for Firebase Auth phone sign-in (com.google.firebase:firebase-auth), a sign-in service that the registry does not serve and that cannot run here (see PhoneAuthProvider);
 * a credential to sign in with.
 */
package com.google.firebase.auth;

public abstract class AuthCredential {
}
