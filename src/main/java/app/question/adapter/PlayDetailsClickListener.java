/*
 * Click handler for a question row that acts only on answered questions, reporting the row to the
 * adapter's listener through the view holder. The adapter passed to the constructor is not kept;
 * the holder's own adapter is used.
 */
package app.question.adapter;

import android.view.View;

/**
 * Same answered-only selection rule as the other status listeners.
 */
public class PlayDetailsClickListener implements View.OnClickListener {

    public final QuestionStreamAdapter.QuestionViewHolder holder;
    public PlayDetailsClickListener(QuestionStreamAdapter.QuestionViewHolder holder, QuestionStreamAdapter adapter) {
        this.holder = holder;
    }

    /**
     * The position and status are read at click time, so a row that moved since binding reports
     * where it is now.
     */
    @Override
    public void onClick(View view) {
        // Only "answered", ignoring case, selects the item. All other statuses leave the screen
        // unchanged.
        if (holder.adapter.questions.get(holder.getAdapterPosition()).getStatus().equalsIgnoreCase("answered"))
            holder.adapter.listener.onItemSelected(holder.getAdapterPosition());
        else if (!holder.adapter.questions.get(holder.getAdapterPosition()).getStatus().equalsIgnoreCase("spam")) {
            if (holder.adapter.questions.get(holder.getAdapterPosition()).getStatus().equalsIgnoreCase("pending"))
                return;
        }
    }
}
