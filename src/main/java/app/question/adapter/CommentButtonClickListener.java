package app.question.adapter;

import android.view.View;

import common.util.AppUtils;

/**
 * Handles the comment button on a question row.
 */
public class CommentButtonClickListener implements View.OnClickListener {

    public final QuestionStreamAdapter.QuestionViewHolder holder;
    public CommentButtonClickListener(QuestionStreamAdapter.QuestionViewHolder holder, QuestionStreamAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The listener is told first, using the current position, and then the engagement click is
        // logged for the page.
        holder.adapter.listener.onCommentClicked(holder.getAdapterPosition());
        QuestionStreamAdapter adapter = holder.adapter;
        AppUtils.logEvent(adapter.context, adapter.pageName, "Engagement", "Click", "Comment Button", "Comment Button", null);
    }
}
