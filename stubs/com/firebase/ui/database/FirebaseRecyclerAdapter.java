// Stand-in for FirebaseUI's FirebaseRecyclerAdapter (FirebaseUI database is not served here, see
// FirebaseArray): a RecyclerView adapter over the parsed children of a query while it listens.
package com.firebase.ui.database;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final FirebaseArray<T> snapshots;

    public FirebaseRecyclerAdapter(@NonNull FirebaseRecyclerOptions<T> options) {
        snapshots = options.getSnapshots();
    }

    public void startListening() {
        snapshots.startListening(this);
    }

    public void stopListening() {
        snapshots.stopListening();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return snapshots.get(position);
    }

    @Override
    public int getItemCount() {
        return snapshots.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindViewHolder(holder, position, getItem(position));
    }

    protected abstract void onBindViewHolder(@NonNull VH holder, int position, @NonNull T model);
}
