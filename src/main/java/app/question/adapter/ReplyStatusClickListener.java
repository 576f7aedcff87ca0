/*
 * Reacts to a tap on a question row using the status of the question at the holder's current
 * adapter position. A status of answered, in any case, calls the listener's onItemSelected with
 * that position; any other status returns without doing anything.
 */
package app.question.adapter;

import android.view.View;

public class ReplyStatusClickListener implements View.OnClickListener {

    public final QuestionStreamAdapter.QuestionViewHolder holder;
    public ReplyStatusClickListener(QuestionStreamAdapter.QuestionViewHolder holder, QuestionStreamAdapter adapter) {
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
