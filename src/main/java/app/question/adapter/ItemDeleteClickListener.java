package app.question.adapter;

import android.view.View;

/**
 * Delete click; the adapter argument is ignored.
 */
public class ItemDeleteClickListener implements View.OnClickListener {

    public final QuestionStreamAdapter.QuestionViewHolder holder;
    public ItemDeleteClickListener(QuestionStreamAdapter.QuestionViewHolder holder, QuestionStreamAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Sends the current position to onItemRefresh, not to any delete callback.
        holder.adapter.listener.onItemRefresh(holder.getAdapterPosition());
    }
}
