package app.comments.adapter;

import android.view.View;

import com.zalrinex.lite.data.model.CommentWithReply;

/**
 * Passes this comment's id to the adapter listener, which opens its replies.
 */
public class ReplyClickListener implements View.OnClickListener {
    public final CommentWithReply comment;

    public final CommentAdapter adapter;

    public ReplyClickListener(CommentAdapter adapter, CommentWithReply comment){
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.openReplies(comment.id);
    }
}
