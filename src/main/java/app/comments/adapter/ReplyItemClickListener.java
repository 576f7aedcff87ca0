package app.comments.adapter;

import android.view.View;

import com.zalrinex.lite.data.model.Reply;

/**
 * Passes the reply's comment_id to the same report callback that comments use.
 */
public class ReplyItemClickListener implements View.OnClickListener {
    public final Reply reply;
    public final CommentAdapter adapter;
    public ReplyItemClickListener(CommentAdapter adapter, Reply reply){
        this.adapter = adapter;
        this.reply = reply;
    }
    @Override
    public void onClick(View v) {
        adapter.listener.onCommentReported(reply.comment_id);
    }
}
