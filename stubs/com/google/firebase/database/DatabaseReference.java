// Stand-in for Firebase Realtime Database's DatabaseReference (see FirebaseDatabase): a path in the tree that
// can be written, removed, extended with child() or with a new time-ordered key by push().
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            childPath.add(key);
        }
        return new DatabaseReference(database, childPath);
    }

    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    public Task<Void> setValue(Object value) {
        database.write(path, value);
        final TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        database.notifyListeners(new Runnable() {
            @Override
            public void run() {
                done.setResult(null);
            }
        });
        return done.getTask();
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    @Override
    public String toString() {
        return "local:/" + String.join("/", path);
    }
}
