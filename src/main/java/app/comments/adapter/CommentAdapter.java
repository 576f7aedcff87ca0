/*
 * Displays a mixed list of comments and their replies in a RecyclerView, with one row layout per
 * item class. getItemViewType maps each entry of items to a code (0 for CommentWithReply, 1 for
 * Reply, -1 otherwise), onCreateViewHolder inflates the layout for that code, and the payload
 * overload of onBindViewHolder fills the row from the same entry. Row clicks are handled by
 * separate listener objects that receive this adapter and, where relevant, the bound item.
 * Deleting a comment goes through confirmSpamComment, which asks for confirmation and then sends
 * the spam request for the session user.
 */
package app.comments.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.CommentWithReply;
import com.zalrinex.lite.data.model.Reply;
import com.zalrinex.lite.data.network.ApiClient;
import com.zalrinex.lite.utils.autoLink.AutoLinkTextView;

import app.utils.DialogUtils;
import app.utils.autolink.AutoLinkMode;
import app.utils.session.SessionUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds CommentWithReply and Reply objects in display order; an entry of any other class gets
     * the empty default row. It starts as an empty list, so getItemCount is 0 until updateItems is
     * called.
     */
    public List<Object> items;
    public Activity activity;
    public Context context;
    public CommentActionListener listener;
    /**
     * Compared case-insensitively with the session user id on each comment bind to decide whether
     * the spam icon shows; it must not be null, since equalsIgnoreCase is called on it.
     */
    public String currentUserId;
    public interface CommentActionListener {
        void openReplies(String commentId);
        void onCommentCountChanged(int count);
    }

    /**
     * The Activity is kept for building the confirmation dialog, which needs a window-owning
     * context; context serves colours, strings, the network check and the session lookup.
     */
    public CommentAdapter(Activity activity, Context context, String currentUserId, CommentActionListener listener) {
        this.activity = activity;
        this.context = context;
        this.currentUserId = currentUserId;
        this.listener = listener;

        items = new ArrayList<>();
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so the caller and the adapter
     * share it afterwards. notifyDataSetChanged rebinds every visible row because no per-item
     * change is reported; a null list throws at the size call in the log line.
     */
    public void updateItems(List<Object> items) {
        this.items = items;
        Log.d("hjshjhkkoadsds", "addComments: Adapter item size: " + items.size());

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Delegates to the base class, which returns RecyclerView.NO_ID, so rows carry no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, items [comment, reply, reply] give types 0, 1, 1; these codes must match
        // the cases in onCreateViewHolder and onBindViewHolder.
        if (items.get(position) instanceof CommentWithReply)
            return 0;
        else if (items.get(position) instanceof Reply)
            return 1;
        else
            return -1;
    }

    /**
     * RecyclerView binds through the payload overload, which this class overrides with the real
     * binding, so this abstract method's body stays empty.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Switches on the holder's type, which was fixed when the holder was created for this
        // position's getItemViewType value. Payloads are not consulted, so every bind rewrites the
        // whole row.
        switch (holder.getItemViewType()) {
            case 0:
                final CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
                final CommentWithReply commentWithReplies = (CommentWithReply) items.get(position);

                // Holders are recycled, so link modes and colours are set again on each bind
                // before the new text goes in.
                commentViewHolder.bodyView.addAutoLinkMode(AutoLinkMode.MODE_HASHTAG, AutoLinkMode.MODE_PHONE, AutoLinkMode.MODE_EMAIL, AutoLinkMode.MODE_URL, AutoLinkMode.MODE_MENTION, AutoLinkMode.MODE_CUSTOM);

                commentViewHolder.bodyView.setHashtagModeColor(ContextCompat.getColor(context, R.color.teal_400));
                commentViewHolder.bodyView.setPhoneModeColor(ContextCompat.getColor(context, R.color.blue_A700));
                commentViewHolder.bodyView.setCustomModeColor(ContextCompat.getColor(context, R.color.blue_A700));
                commentViewHolder.bodyView.setUrlModeColor(ContextCompat.getColor(context, R.color.blue_A700));
                commentViewHolder.bodyView.setMentionModeColor(ContextCompat.getColor(context, R.color.blue_A700));
                commentViewHolder.bodyView.setEmailModeColor(ContextCompat.getColor(context, R.color.blue_A700));
                commentViewHolder.bodyView.applyAutoLink();

                String comment = commentWithReplies.comment;
                // On API 24 and above the flagged overload is used; FROM_HTML_MODE_LEGACY parses
                // the same way as the single-argument form used on older versions. The Spanned
                // result keeps the HTML formatting in the comment body.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    commentViewHolder.bodyView.setText(Html.fromHtml(comment, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    commentViewHolder.bodyView.setText(Html.fromHtml(comment));
                }

                commentViewHolder.bodyView.setAutoLinkOnClickListener(new AutoLinkClickListener(this));
                commentViewHolder.nameView.setText(commentWithReplies.getWho());
                commentViewHolder.timeView.setText(commentWithReplies.created_at);

                // A name equal to Questioner or Anonymous, ignoring case, gets the generic profile
                // icon and any other name gets the logo drawable; getWho must return a non-null
                // name.
                if (commentWithReplies.getWho().equalsIgnoreCase("Questioner") || commentWithReplies.getWho().equalsIgnoreCase("Anonymous"))
                    commentViewHolder.avatarView.setImageResource(R.drawable.ic_profile_black);
                else
                    commentViewHolder.avatarView.setImageResource(R.drawable.maya_premium_color_logo);

                commentViewHolder.replyView.setOnClickListener(new ReplyClickListener(this, commentWithReplies));

                // the spam icon is only shown to the owner of the thread
                if (currentUserId.equalsIgnoreCase(SessionUtils.getUserId(context)))
                    commentViewHolder.spamIconView.setVisibility(View.VISIBLE);
                else
                    commentViewHolder.spamIconView.setVisibility(View.GONE);

                // The listener is attached even when the icon is GONE; a GONE view receives no
                // touches, so it only acts on rows where the icon shows.
                commentViewHolder.spamIconView.setOnClickListener(new SpamClickListener(this, commentWithReplies));
                break;
            case 1:
                final ReplyViewHolder replyViewHolder = (ReplyViewHolder) holder;
                final Reply reply = (Reply) items.get(position);

                replyViewHolder.bodyView.addAutoLinkMode(AutoLinkMode.MODE_HASHTAG, AutoLinkMode.MODE_PHONE, AutoLinkMode.MODE_EMAIL, AutoLinkMode.MODE_URL, AutoLinkMode.MODE_MENTION, AutoLinkMode.MODE_CUSTOM);

                replyViewHolder.bodyView.setHashtagModeColor(ContextCompat.getColor(context, R.color.teal_400));
                replyViewHolder.bodyView.setPhoneModeColor(ContextCompat.getColor(context, R.color.blue_A700));
                replyViewHolder.bodyView.setCustomModeColor(ContextCompat.getColor(context, R.color.blue_A700));
                replyViewHolder.bodyView.setUrlModeColor(ContextCompat.getColor(context, R.color.blue_A700));
                replyViewHolder.bodyView.setMentionModeColor(ContextCompat.getColor(context, R.color.blue_A700));
                replyViewHolder.bodyView.setEmailModeColor(ContextCompat.getColor(context, R.color.blue_A700));
                replyViewHolder.bodyView.applyAutoLink();

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    // Concatenating with an empty string turns the Spanned into plain text, so
                    // HTML styling in a reply body is dropped, unlike the comment body; the name
                    // keeps its spans.
                    replyViewHolder.bodyView.setText("" + Html.fromHtml(reply.body, Html.FROM_HTML_MODE_LEGACY));
                    replyViewHolder.nameView.setText(Html.fromHtml(reply.getWho(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    replyViewHolder.bodyView.setText("" + Html.fromHtml(reply.body));
                    replyViewHolder.nameView.setText(Html.fromHtml(reply.getWho()));
                }
                replyViewHolder.bodyView.setAutoLinkOnClickListener(new LinkClickHandler(this));
                replyViewHolder.timeView.setText(reply.created_at);

                if (reply.getWho().equalsIgnoreCase("Questioner") || reply.getWho().equalsIgnoreCase("Anonymous"))
                    replyViewHolder.avatarView.setImageResource(R.drawable.ic_profile_black);
                else
                    replyViewHolder.avatarView.setImageResource(R.drawable.maya_premium_color_logo);

                replyViewHolder.viewMoreView.setOnClickListener(new ReplyItemClickListener(this, reply));
                break;
            default:
                // Only the cast is done here, since the default row has no fields to fill; it
                // holds because onCreateViewHolder builds a DefaultViewHolder for every unknown
                // type.
                DefaultViewHolder defaultViewHolder = (DefaultViewHolder) holder;
                break;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Inflating from the parent's context applies the parent's theme; attachToRoot is false
        // because RecyclerView adds each row to itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());


        switch (viewType) {
            case 0:
                View commentView = inflater.inflate(R.layout.comment_view, parent, false);
                holder = new CommentViewHolder(commentView, parent.getContext());
                break;
            case 1:
                View replyView = inflater.inflate(R.layout.reply_view, parent, false);
                holder = new ReplyViewHolder(replyView, parent.getContext());
                break;
            default:
                View defaultView = inflater.inflate(R.layout.default_view, parent, false);
                holder = new DefaultViewHolder(defaultView);
                break;
        }

        return holder;
    }


    /*Dialog Box for deleting comment in comment list*/
    public void confirmSpamComment(final String commentId) {

        // The dialog is built on the Activity; the negative button has no work to do, as
        // AlertDialog dismisses itself after any button click.
        new AlertDialog.Builder(activity)
                .setTitle(context.getString(R.string.delete_comment))
                .setMessage(R.string.do_you_want_to_delete)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The try covers the network check and the call setup, so an exception
                        // raised there is logged instead of escaping the click handler.
                        try {
                            // The request is sent only when this check passes. Once the server
                            // confirms, SpamCommentCallback tells the listener to reload.
                            if (AppUtils.isNetworkAvailable(context)) {
                                // delete comment web service called
                                ApiClient.getApiClient(context, "https://service.example/coreapi/api/v1/").getApi()
                                        .spamComment(SessionUtils.getUserId(context), commentId, "YOUR_API_KEY")
                                        .enqueue(new SpamCommentCallback(CommentAdapter.this));

                            } else {
                               // Offline, nothing is sent and a message dialog asks the user to
                               // check the connection; the confirmation dialog has already closed.
                               DialogUtils.createMessage(context,
                                        context.getString(R.string.check_internet_connection)).show();
                            }
                        } catch (Exception e) {
                            Log.e("jkhnmauy", "e:" + e);
                        }

                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                    }
                })
                .setIcon(android.R.drawable.stat_sys_warning)
                .show();


    }

    /**
     * Holds the views of one reply row, looked up once at creation so each bind reuses them. Both
     * typefaces are loaded from assets for every new holder, and createFromAsset throws if a font
     * file is missing.
     */
    public class ReplyViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView, viewMoreView, timeView;
        public AutoLinkTextView bodyView;
        public ImageView avatarView;

        public ReplyViewHolder(View itemView, Context context) {
            super(itemView);
            Typeface heavyFont = Typeface.createFromAsset(context.getAssets(), "font/Avenir-heavy.ttf");
            Typeface mediumFont = Typeface.createFromAsset(context.getAssets(), "font/Avenir-Medium.ttf");

            nameView = itemView.findViewById(R.id.name);
            nameView.setTypeface(heavyFont);

            bodyView = itemView.findViewById(R.id.body);
            bodyView.setTypeface(mediumFont);

            viewMoreView = itemView.findViewById(R.id.view_more);
            viewMoreView.setTypeface(heavyFont);

            timeView = itemView.findViewById(R.id.time_stamp);
            timeView.setTypeface(mediumFont);

            avatarView = itemView.findViewById(R.id.image);

        }
    }

    /**
     * Holds the views of one comment row. Only name, reply and time get custom typefaces, so the
     * body keeps the layout's font; the reply control is forced visible whatever the layout sets.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatarView;
        public ImageView spamIconView;

        public TextView nameView, timeView;
        public TextView replyView;
        public AutoLinkTextView bodyView;




        public CommentViewHolder(View itemView, Context context) {
            super(itemView);


            Typeface heavyFont = Typeface.createFromAsset(context.getAssets(), "font/Avenir-heavy.ttf");
            Typeface mediumFont = Typeface.createFromAsset(context.getAssets(), "font/Avenir-Medium.ttf");

            nameView = itemView.findViewById(R.id.name);

            bodyView = itemView.findViewById(R.id.body);

            replyView = itemView.findViewById(R.id.reply);
            replyView.setVisibility(View.VISIBLE);

            timeView = itemView.findViewById(R.id.time_stamp);

            avatarView = itemView.findViewById(R.id.image);

            spamIconView = itemView.findViewById(R.id.imgCommentSpam);

            nameView.setTypeface(heavyFont);
            replyView.setTypeface(heavyFont);
            timeView.setTypeface(mediumFont);
        }
    }


    /**
     * Row for any item that is neither a comment nor a reply; it binds nothing and shows
     * default_view as inflated.
     */
    public class DefaultViewHolder extends RecyclerView.ViewHolder {

        public DefaultViewHolder(View itemView) {
            super(itemView);

        }
    }


}
