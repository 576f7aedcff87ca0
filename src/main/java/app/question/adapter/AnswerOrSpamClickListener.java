/*
 * Handles a tap by reading the status of the question at the holder's current position in the
 * adapter's list. Only answered, ignoring case, leads to a call, onItemSelected with that
 * position; spam, pending and every other status end with no action.
 */
package app.question.adapter;

import android.view.View;

public class AnswerOrSpamClickListener implements View.OnClickListener {

    public final QuestionStreamAdapter.QuestionViewHolder holder;
    public AnswerOrSpamClickListener(QuestionStreamAdapter.QuestionViewHolder holder, QuestionStreamAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder.adapter.questions.get(holder.getAdapterPosition()).getStatus().equalsIgnoreCase("answered"))
            holder.adapter.listener.onItemSelected(holder.getAdapterPosition());
        else if (!holder.adapter.questions.get(holder.getAdapterPosition()).getStatus().equalsIgnoreCase("spam")) {
            if (holder.adapter.questions.get(holder.getAdapterPosition()).getStatus().equalsIgnoreCase("pending"))
                return;
        }
    }
}
