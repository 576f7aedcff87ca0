/*
 * Binds a list of replies to RecyclerView rows, showing each reply's author, timestamp and HTML
 * body with tappable links. Every position reports view type 1, so each row is inflated from
 * reply_item_view and bound in the payload variant of onBindViewHolder. Each bound body gets a new
 * AutoLinkClickListener that holds this adapter and reads its context to launch activities and
 * show dialogs. The replies list is public and read by position, and the row count follows its
 * size.
 */
package app.reply.links;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.Reply;
import com.zalrinex.lite.utils.autoLink.AutoLinkTextView;

import app.utils.autolink.AutoLinkMode;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callers change this list directly, and binding reads it by the position RecyclerView passes
     * in, bounded by getItemCount.
     */
    public List<Reply> replies=new ArrayList<>();
    /**
     * Used here for colour lookups and, through AutoLinkClickListener, as the context for
     * startActivity and dialogs.
     */
    public Context context;

    public ReplyAdapter(Context context) {
        this.context = context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder=null;
        if (viewType != 1) {
            View v = inflater.inflate(R.layout.default_view, parent, false);
            viewHolder = new DefaultViewHolder(v);
        } else {
            View v = inflater.inflate(R.layout.reply_item_view, parent, false);
            viewHolder = new ReplyViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * Left empty because RecyclerView calls the three-argument overload below, which does all the
     * binding. The payloads it receives are never inspected.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, List<Object> payloads) {

        if(holder.getItemViewType()!=1) {
            final DefaultViewHolder viewHolder = (DefaultViewHolder) holder;

        }else {
            final ReplyViewHolder viewHolder = (ReplyViewHolder) holder;

            viewHolder.nameView.setText(replies.get(position).getWho());
            viewHolder.timeStampView.setText(replies.get(position).created_at);
            // Six modes are highlighted, but only URL, phone and email taps launch anything in
            // AutoLinkClickListener. Hashtags are teal, and every other mode shares blue_A700.
            viewHolder.bodyView.setAutoLinkModes(AutoLinkMode.MODE_HASHTAG, AutoLinkMode.MODE_PHONE, AutoLinkMode.MODE_EMAIL, AutoLinkMode.MODE_URL, AutoLinkMode.MODE_MENTION, AutoLinkMode.MODE_CUSTOM);
            viewHolder.bodyView.setHashtagModeColor(ContextCompat.getColor(context, R.color.teal_400));
            viewHolder.bodyView.setPhoneModeColor(ContextCompat.getColor(context, R.color.blue_A700));
            viewHolder.bodyView.setCustomModeColor(ContextCompat.getColor(context, R.color.blue_A700));
            viewHolder.bodyView.setUrlModeColor(ContextCompat.getColor(context, R.color.blue_A700));
            viewHolder.bodyView.setMentionModeColor(ContextCompat.getColor(context, R.color.blue_A700));
            viewHolder.bodyView.setEmailModeColor(ContextCompat.getColor(context, R.color.blue_A700));
            viewHolder.bodyView.applyAutoLink();
            // From API 24 the two-argument fromHtml with FROM_HTML_MODE_LEGACY is used. Older
            // devices fall back to the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                viewHolder.bodyView.setText(Html.fromHtml(replies.get(position).body,Html.FROM_HTML_MODE_LEGACY));// for 24 api and more
            } else {
                viewHolder.bodyView.setText(Html.fromHtml(replies.get(position).body));// or for older api
            }
            // A fresh listener is made on each bind. It keeps only this adapter, so no per-row
            // state is carried between binds.
            viewHolder.bodyView.setAutoLinkOnClickListener(new AutoLinkClickListener(this));

        }
    }
    public class DefaultViewHolder extends RecyclerView.ViewHolder {
        public DefaultViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Delegates to the base class, which returns RecyclerView.NO_ID, so items have no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return replies.size();
    }
    /**
     * Looks up the three child views once per inflated row, so later binds reuse them without
     * further findViewById calls.
     */
    public class ReplyViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public AutoLinkTextView bodyView;
        public TextView timeStampView;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            bodyView = itemView.findViewById(R.id.body);
            timeStampView = itemView.findViewById(R.id.time_stamp);
        }
    }

}
