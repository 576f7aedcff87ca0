// Stand-in for FirebaseUI's FirebaseArray (FirebaseUI database is not served here): the children of one
// query, in key order, kept up to date while an adapter listens, each parsed once by the SnapshotParser.
// It tells the adapter which rows were inserted, removed or changed.
package com.firebase.ui.database;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class FirebaseArray<T> implements ValueEventListener {

    private final Query query;
    private final SnapshotParser<T> parser;
    private final List<DataSnapshot> snapshots = new ArrayList<>();
    private final List<T> parsed = new ArrayList<>();
    private RecyclerView.Adapter<?> adapter;

    public FirebaseArray(Query query, SnapshotParser<T> parser) {
        this.query = query;
        this.parser = parser;
    }

    void startListening(RecyclerView.Adapter<?> adapter) {
        if (this.adapter == null) {
            this.adapter = adapter;
            query.addValueEventListener(this);
        }
    }

    void stopListening() {
        query.removeEventListener(this);
        adapter = null;
        snapshots.clear();
        parsed.clear();
    }

    int size() {
        return snapshots.size();
    }

    T get(int index) {
        if (parsed.get(index) == null) {
            parsed.set(index, parser.parseSnapshot(snapshots.get(index)));
        }
        return parsed.get(index);
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        List<DataSnapshot> fresh = new ArrayList<>();
        Set<String> freshKeys = new HashSet<>();
        for (DataSnapshot child : dataSnapshot.getChildren()) {
            fresh.add(child);
            freshKeys.add(child.getKey());
        }
        for (int i = snapshots.size() - 1; i >= 0; i--) {
            if (!freshKeys.contains(snapshots.get(i).getKey())) {
                snapshots.remove(i);
                parsed.remove(i);
                adapter.notifyItemRemoved(i);
            }
        }
        for (int i = 0; i < fresh.size(); i++) {
            DataSnapshot child = fresh.get(i);
            if (i < snapshots.size() && snapshots.get(i).getKey().equals(child.getKey())) {
                if (!Objects.equals(snapshots.get(i).getValue(), child.getValue())) {
                    snapshots.set(i, child);
                    parsed.set(i, null);
                    adapter.notifyItemChanged(i);
                }
            } else {
                snapshots.add(i, child);
                parsed.add(i, null);
                adapter.notifyItemInserted(i);
            }
        }
    }

    /**
     * This stub drops a cancelled query silently. FirebaseUI passes the DatabaseError on to the
     * adapter's onError.
     */
    @Override
    public void onCancelled(DatabaseError databaseError) {
    }
}
