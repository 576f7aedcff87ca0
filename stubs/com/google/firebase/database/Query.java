// Stand-in for Firebase Realtime Database's Query (see FirebaseDatabase): listens to the value of one node.
package com.google.firebase.database;

import java.util.List;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addSingleListener(path, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(listener);
    }
}
