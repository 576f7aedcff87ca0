package app.comments.adapter;

import android.view.View;

import com.zalrinex.lite.data.model.Reply;

/**
 * Passes the reply's comment_id to the same callback that comments use, which opens the replies.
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
        adapter.listener.openReplies(reply.comment_id);
    }
}
