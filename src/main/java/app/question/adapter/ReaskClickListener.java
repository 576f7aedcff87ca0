/*
 * Click handler for a question row's re-ask control. It reads the holder's position at click time,
 * so it stays correct after items move, and passes that position straight on.
 */
package app.question.adapter;

import android.view.View;

/**
 * Re-ask click; the adapter argument is ignored.
 */
public class ReaskClickListener implements View.OnClickListener {

    public final QuestionStreamAdapter.QuestionViewHolder holder;
    public ReaskClickListener(QuestionStreamAdapter.QuestionViewHolder holder, QuestionStreamAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Sends the current position to onReaskClicked, not to any delete callback.
        holder.adapter.listener.onReaskClicked(holder.getAdapterPosition());
    }
}
