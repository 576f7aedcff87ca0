/*
 * Click handler for one comment row's spam control. The comment is fixed at construction, so a row
 * bound to another comment needs a new listener, or it reports the old id.
 */
package app.comments.adapter;

import android.view.View;

import com.zalrinex.lite.data.model.CommentWithReply;

/**
 * Passes this comment's id to the adapter's spam confirmation.
 */
public class SpamClickListener implements View.OnClickListener {

    public final CommentWithReply comment;

    public final CommentAdapter adapter;

    public SpamClickListener(CommentAdapter adapter, CommentWithReply comment){
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        adapter.confirmSpamComment(comment.id);
    }
}
