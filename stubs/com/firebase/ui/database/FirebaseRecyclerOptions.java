// Stand-in for FirebaseUI's FirebaseRecyclerOptions (FirebaseUI database is not served here, see
// FirebaseArray): which snapshot array a FirebaseRecyclerAdapter shows.
package com.firebase.ui.database;

public final class FirebaseRecyclerOptions<T> {

    private final FirebaseArray<T> snapshots;

    private FirebaseRecyclerOptions(FirebaseArray<T> snapshots) {
        this.snapshots = snapshots;
    }

    FirebaseArray<T> getSnapshots() {
        return snapshots;
    }

    public static final class Builder<T> {

        private FirebaseArray<T> snapshots;

        public Builder<T> setSnapshotArray(FirebaseArray<T> snapshots) {
            this.snapshots = snapshots;
            return this;
        }

        /**
         * This builds even when no snapshot array was set, unlike FirebaseUI, whose build throws
         * in that case.
         */
        public FirebaseRecyclerOptions<T> build() {
            return new FirebaseRecyclerOptions<>(snapshots);
        }
    }
}
