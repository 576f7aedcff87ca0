// Stand-in for FirebaseUI's SnapshotParser (FirebaseUI database is not served here, see FirebaseArray).
package com.firebase.ui.database;

import com.google.firebase.database.DataSnapshot;

public interface SnapshotParser<T> {

    T parseSnapshot(DataSnapshot snapshot);
}
