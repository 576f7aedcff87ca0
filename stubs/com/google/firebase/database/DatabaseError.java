// Stand-in for Firebase Realtime Database's DatabaseError (see FirebaseDatabase). The in-process tree
// refuses no read, so nothing hands one to onCancelled.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
