/*
 * Stand-in for firebase-common's FirebaseException (see com.google.firebase.auth).
 */
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
