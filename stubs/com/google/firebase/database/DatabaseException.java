// Stand-in for Firebase Realtime Database's DatabaseException (see FirebaseDatabase): a value that can't be
// mapped to or from the tree.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    DatabaseException(String message) {
        super(message);
    }

    DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
