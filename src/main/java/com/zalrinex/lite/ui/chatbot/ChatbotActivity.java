/*
 * Runs a chat with a Dialogflow agent whose history is stored in the Firebase Realtime Database
 * under chat/chat_bot/<user id>. Typed text, postback buttons and quick replies are each pushed to
 * that node as a "user" message and also sent to the agent by ChatBotRequestAsyncTask. The agent's
 * payload is flattened into a BotReplyMessageModel1, turned into JSON with Gson and pushed back as
 * a "bot" message. A FirebaseRecyclerAdapter listening on the same node renders every entry,
 * parsing bot JSON into cards, an image, buttons and quick replies. The static isShow flag drives
 * the typing indicator. deleteMessageListener trims the history and sends the fixed starting query
 * when the history is empty.
 */
package com.zalrinex.lite.ui.chatbot;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import common.util.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.firebase.ui.database.FirebaseArray;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.firebase.ui.database.SnapshotParser;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.gax.core.FixedCredentialsProvider;
import com.google.api.gax.core.NoCredentialsProvider;
import com.google.auth.oauth2.GoogleCredentials;
import com.google.auth.oauth2.ServiceAccountCredentials;
import com.google.cloud.dialogflow.v2.DetectIntentRequest;
import com.google.cloud.dialogflow.v2.DetectIntentResponse;
import com.google.cloud.dialogflow.v2.QueryInput;
import com.google.cloud.dialogflow.v2.SessionName;
import com.google.cloud.dialogflow.v2.SessionsClient;
import com.google.cloud.dialogflow.v2.SessionsSettings;
import com.google.cloud.dialogflow.v2.TextInput;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.protobuf.ListValue;
import com.google.protobuf.Struct;
import com.google.protobuf.Value;
import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.AnalyticsModel;
import com.zalrinex.lite.data.model.BotReplyMessageModel1;
import com.zalrinex.lite.data.model.ChatMessage;
import com.zalrinex.lite.data.model.ChatMessageForDelete;
import com.zalrinex.lite.data.model.ChatMessageView;
import com.zalrinex.lite.data.model.QuestionSubmitResponse;
import com.zalrinex.lite.data.network.ApiClient;
import com.zalrinex.lite.ui.ArticleDetailsActivityFromNotification;
import com.zalrinex.lite.ui.InviteActivity;
import com.zalrinex.lite.ui.answer.AnswerActivity;
import com.zalrinex.lite.ui.login.LoginActivity;
import com.zalrinex.lite.ui.askquestion.AskQuestionActivity;
import com.zalrinex.lite.ui.permissionchathead.TurnOnNotificationHeadActivity;
import com.zalrinex.lite.ui.webview.WebviewActivity;
import com.zalrinex.lite.utils.view.WrapHeightViewPager;

import app.utils.DialogUtils;
import app.utils.session.SessionUtils;

import io.grpc.ManagedChannelBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate builds the views, the Dialogflow client and the adapter. onStart and onStop attach and
 * detach the adapter's database listener. onDestroy trims the history once more and shuts the gRPC
 * client down. Row rendering, button handling and image loading are instance methods because they
 * need the activity as a Context and its fragment manager.
 */
public class ChatbotActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public DatabaseReference mFirebaseDatabaseReference;
    public EditText editText;
    public ImageView imgSend;
    /**
     * Holds the last text typed into the input field. It is set only by the send button, not by
     * buttons or quick replies. doButtonAction hands it to AskQuestionActivity for "ask" actions,
     * and it is null if nothing has been typed yet.
     */
    public String lastQuery;
    /**
     * Generated once per activity instance and used by initChatBotV2 as the Dialogflow session id.
     * Each new opening of the screen therefore starts a fresh agent context, while the Firebase
     * history is kept per user.
     */
    public String uuid = UUID.randomUUID().toString();
    /**
     * Static, so it is shared by every activity instance and by the static
     * ChatBotRequestAsyncTask. It is true while a reply is pending. onBindViewHolder reads it to
     * show the typing row, so each change is followed by notifyDataSetChanged.
     */
    public static boolean isShow = false;
    /**
     * View-type codes returned by getItemViewType. Both codes inflate the same msglist layout, and
     * onBindViewHolder toggles the user and bot parts within it.
     */
    public static int Me = 1, Others = 2;
    public Boolean flagFab = true;
    public ProgressBar progressBar;
    public RelativeLayout addBtn;
    public FirebaseRecyclerAdapter<ChatMessageView, ChatViewHolder> adapter;
    /**
     * Replaced on every showDynamicCard call, so it only ever refers to the pager adapter of the
     * most recently bound card row.
     */
    public MyPageAdapter myPageAdapter;
    public LinearLayoutManager mLinearLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatbot);

        recyclerView = findViewById(R.id.recyclerView);
        editText = findViewById(R.id.editText);
        editText.setTypeface(AppUtils.getTypeface(getApplicationContext()));
        imgSend = findViewById(R.id.imgSend);
        progressBar = findViewById(R.id.progress_bar);
        mLinearLayoutManager = new LinearLayoutManager(this);
        // Stacking from the end makes a short history sit at the bottom of the screen, next to the
        // input, the way a chat reads.
        mLinearLayoutManager.setStackFromEnd(true);
        // The spinner stays visible until the first single-value read in deleteMessageListener
        // completes and hides it.
        progressBar.setVisibility(View.VISIBLE);

        // Must run before any call to getChatBotResponse, because that method passes session and
        // sessionClient to the AsyncTask. If setup fails, both stay null and every request later
        // ends in the null-response error dialog.
        initChatBotV2();

        // Sends the trimmed text: it records lastQuery, pushes a "user" message with a server-side
        // timestamp, then queries the agent. Blank input is ignored, but the field is cleared in
        // every case.
        imgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = editText.getText().toString().trim();
                if (msg.trim().length() > 0) {
                    lastQuery = msg;
                    ChatMessage message = new ChatMessage(msg, "user", SessionUtils.getUserId(getApplicationContext()), ServerValue.TIMESTAMP);
                    // mFirebaseDatabaseReference is only assigned further down in onCreate. Clicks
                    // are delivered after onCreate returns, so the reference is set by the time
                    // this runs.
                    mFirebaseDatabaseReference.child("chat").child("chat_bot").child(SessionUtils.getUserId(getApplicationContext())).push().setValue(message);
                    getChatBotResponse(msg);
                }
                editText.setText("");
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The test uses the untrimmed text, so a field holding only spaces keeps the send icon
            // visible. The click handler still discards such input after trimming.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()) {
                    imgSend.setVisibility(View.INVISIBLE);
                } else {
                    imgSend.setVisibility(View.VISIBLE);
                }
            }
        });
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference();

        // Converts each child of the user's chat node into a ChatMessageView. A child that is a
        // plain value rather than an object also triggers the fixed starting query to the agent.
        SnapshotParser<ChatMessageView> parser = new SnapshotParser<ChatMessageView>() {
            @Override
            public ChatMessageView parseSnapshot(DataSnapshot dataSnapshot) {
                Log.d("dsajkhna", "dataSnapshot_key" + dataSnapshot.getKey() + " dataSnapshot_value:" + dataSnapshot.getValue());
                ChatMessageView message = dataSnapshot.getValue(ChatMessageView.class);

                if (dataSnapshot.hasChildren()) {
                    Log.d("dsajkhna", "has children");
                } else {
                    Log.d("dsajkhna", "has no children");

                    getChatBotResponse("মেইন মেন্যু");
                }

                return message;
            }
        };


        // Every push, read and delete in this class uses the same chat/chat_bot/<user id> path.
        // Changing it here alone would split the list from the stored history.
        final DatabaseReference messagesRef = mFirebaseDatabaseReference
                .child("chat")
                .child("chat_bot")
                .child(SessionUtils.getUserId(getApplicationContext()));

        // Building the FirebaseArray directly lets the custom parser run for every child, instead
        // of the default class-based mapping.
        FirebaseArray<ChatMessageView> snapshots = new FirebaseArray<>(messagesRef, parser);
        FirebaseRecyclerOptions<ChatMessageView> options = new FirebaseRecyclerOptions.Builder<ChatMessageView>().setSnapshotArray(snapshots).build();

        adapter = new FirebaseRecyclerAdapter<ChatMessageView, ChatViewHolder>(options) {
            // A message whose sender is "user" maps to Me and everything else to Others. A null
            // sender throws inside the try and also falls back to Others.
            @Override
            public int getItemViewType(int position) {

                ChatMessageView chatMessage = getItem(position);

                try {
                    if (chatMessage.getMsgUser().equals("user")) {
                        return Me;
                    } else {
                        return Others;
                    }
                } catch (Exception e) {
                    return Others;
                }
            }


            @Override
            public void onBindViewHolder(@NonNull ChatViewHolder holder, int position, @NonNull ChatMessageView model) {
                // User rows show only the right-hand text. Bot rows show the reply block. Both
                // parts live in one layout, so each bind must set both visibilities, or a recycled
                // row would keep its previous state.
                if (model.getMsgUser() != null && model.getMsgUser().equals("user")) {
                    holder.rightText.setText(model.getMsgText());

                    holder.rightText.setVisibility(View.VISIBLE);
                    holder.relBotReply.setVisibility(View.GONE);

                    // The typing row appears only under the last item, and only while a reply is
                    // pending. For example, with 5 messages and isShow true, only position 4 shows
                    // it, provided that message is from the user.
                    if (getItemCount() - 1 == position && isShow) {
                        holder.typingLayout.setVisibility(View.VISIBLE);
                    } else
                        holder.typingLayout.setVisibility(View.GONE);
                } else {
                    holder.rightText.setVisibility(View.GONE);
                    holder.relBotReply.setVisibility(View.VISIBLE);

                    // Bot text is the JSON written by onPostExecute or askQuestion. Only status
                    // "1" is rendered section by section. Any other status skips straight to the
                    // visibility lines after the try.
                    String jsonData = model.getMsgText();
                    try {

                        JSONObject jsonObject = new JSONObject(jsonData);
                        String status = jsonObject.get("status").toString();

                        if (status.equals("1")) {

                            try {

                                GsonBuilder gsonBuilder = new GsonBuilder();
                                Gson gson = gsonBuilder.create();
                                // Gson maps the JSON onto BotReplyMessageModel1. Replies written
                                // by this class always carry a title, quick_replies_title and
                                // lists, because missing fields were turned into empty strings and
                                // lists before serialising.
                                BotReplyMessageModel1 botReply = gson.fromJson(jsonData, BotReplyMessageModel1.class);

                                if (botReply.data.dynamic_card != null && botReply.data.dynamic_card.size() > 0) {
                                    Log.d("shhjhjhjsau767777", "called visible:");
                                    // Gives each row's pager its own non-zero id, e.g. position 0
                                    // gets id 1. The fragments hosted by different pagers are then
                                    // attached to separate containers.
                                    holder.wrapHeightViewPager.setId(position + 1);
                                    showDynamicCard(holder.wrapHeightViewPager, botReply.data.dynamic_card);
                                    holder.wrapHeightViewPager.setVisibility(View.VISIBLE);
                                } else {
                                    Log.d("shhjhjhjsau767777", "called gone:");
                                    holder.wrapHeightViewPager.setVisibility(View.GONE);
                                }

                                // The image is shown only when the URL is not blank.
                                // loadStarterImage may hide the image view again if loading fails.
                                if (botReply.data.image != null && !botReply.data.image.trim().equals("")) {
                                    loadStarterImage(holder.progressBarForStarterImage, holder.imgStarter, botReply.data.image);
                                    holder.relStarterImage.setVisibility(View.VISIBLE);
                                    holder.imgStarter.setVisibility(View.VISIBLE);
                                } else {
                                    holder.relStarterImage.setVisibility(View.GONE);
                                    holder.imgStarter.setVisibility(View.GONE);
                                }

                                // The title-and-buttons block is dropped only when the trimmed
                                // title is empty and there are no buttons. A null title throws
                                // here and is reported by the inner catch.
                                if (botReply.data.title.trim().equals("") && (botReply.data.buttons == null || botReply.data.buttons.size() <= 0)) {
                                    Log.d("sdhdjads", "in log2");
                                    holder.linTitleAndButtonSec.setVisibility(View.GONE);
                                } else {
                                    holder.linTitleAndButtonSec.setVisibility(View.VISIBLE);
                                    // This check is not trimmed, unlike the one above. A
                                    // whitespace-only title next to buttons is therefore shown as
                                    // a blank title line.
                                    if (!botReply.data.title.equals("")) {
                                        holder.tvTitle.setVisibility(View.VISIBLE);
                                        holder.tvTitle.setText(botReply.data.title);
                                    } else {
                                        holder.tvTitle.setVisibility(View.GONE);
                                    }

                                    if (botReply.data.buttons != null && botReply.data.buttons.size() > 0) {
                                        holder.linButtonView.setVisibility(View.VISIBLE);
                                        loadButtons(holder.linButtonView, botReply.data.buttons);
                                    } else {
                                        holder.linButtonView.setVisibility(View.GONE);
                                    }
                                }

                                // A null quick_replies_title throws and goes to the inner catch.
                                // Replies built in this class always set it, at minimum to an
                                // empty string.
                                if (!botReply.data.quick_replies_title.trim().equals("")) {
                                    holder.tvQuickRepliesTitle.setVisibility(View.VISIBLE);
                                    holder.tvQuickRepliesTitle.setText(botReply.data.quick_replies_title);
                                } else {
                                    holder.tvQuickRepliesTitle.setVisibility(View.GONE);
                                }

                                // quick_replies is assumed to be non-null. Both writers in this
                                // class always store a list, even an empty one.
                                if (botReply.data.quick_replies.size() > 0) {
                                    holder.linQuickReplies.setVisibility(View.VISIBLE);
                                    loadQuickReplies(holder.linQuickReplies, botReply.data.quick_replies);
                                } else {
                                    holder.linQuickReplies.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                Log.d("dsjnfkjank", "exception:" + e.toString());
                                DialogUtils.createErrorMessage(getApplicationContext(), getApplicationContext().getString(R.string.some_error_occurred)).show();
                            }
                        }
                    } catch (JSONException e) {
                        Log.d("dsjnfkjank", "exception:" + e.toString());
                        DialogUtils.createErrorMessage(getApplicationContext(), getApplicationContext().getString(R.string.some_error_occurred)).show();
                    }
                    // Applied after the try blocks, so a row that failed to parse still shows the
                    // bot area rather than the user text.
                    holder.rightText.setVisibility(View.GONE);
                    holder.relBotReply.setVisibility(View.VISIBLE);
                }
            }


            // The null return is never reached in practice, because getItemViewType only yields Me
            // or Others.
            @NonNull
            @Override
            public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if (viewType == Others) {
                    return new ChatViewHolder(inflater.inflate(R.layout.msglist, parent, false));
                } else if (viewType == Me) {
                    return new ChatViewHolder(inflater.inflate(R.layout.msglist, parent, false));
                }
                return null;
            }
        };


        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                // Worked example: with 10 items, a new message at positionStart 9, and the last
                // fully visible row at 8, the list scrolls to 9. If the user has scrolled up and
                // row 5 is the last one visible, nothing moves.
                int chatMessageCount = adapter.getItemCount();
                int lastVisiblePosition =
                        mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
                // If the recycler view is initially being loaded or the
                // user is at the bottom of the list, scroll to the bottom
                // of the list to show the newly added message.
                if (lastVisiblePosition == -1 ||
                        (positionStart >= (chatMessageCount - 1) &&
                                lastVisiblePosition == (positionStart - 1))) {
                    recyclerView.scrollToPosition(positionStart);
                }
            }
        });

        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Called after the adapter is set, because its callback calls
        // adapter.notifyDataSetChanged. The first read both removes old messages and sends the
        // starting query when the history is empty.
        deleteMessageListener();

        AppUtils.logScreen(getApplicationContext(), "Chat_Bot_Page");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Trims the stored history again on exit. Its callback can arrive after destruction, which
        // is why the empty-history branch checks isDestroyed before querying the agent.
        deleteMessageListener();
        // The client is null when initChatBotV2 failed, so there is nothing to shut down.
        if (sessionClient != null) {
            sessionClient.shutdown();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listening runs only between onStart and onStop. The list therefore stops receiving
        // database updates while the screen is not visible.
        adapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.stopListening();
    }

    /**
     * Shows the typing row at once and clears the input, then sends the text as an English query
     * on a background thread. Each call starts its own AsyncTask.
     */
    private void getChatBotResponse(String msg) {

        if (!msg.trim().isEmpty()) {

            isShow = true;
            adapter.notifyDataSetChanged();
            editText.setText("");

            QueryInput input = QueryInput.newBuilder()
                    .setText(TextInput.newBuilder().setText(msg).setLanguageCode("en"))
                    .build();

            // The task receives the views and adapter through weak references, so the pending
            // request does not keep the activity alive. AsyncTask.execute queues tasks on a single
            // serial executor, so rapid sends are answered in order.
            new ChatBotRequestAsyncTask(
                    session,
                    sessionClient,
                    input,
                    new WeakReference<Context>(ChatbotActivity.this),
                    new WeakReference<RecyclerView>(recyclerView),
                    new WeakReference<FirebaseRecyclerAdapter<ChatMessageView, ChatViewHolder>>(adapter))
                    .execute();

        }
    }

    /**
     * Caches every view of msglist once per holder. User and bot parts share this layout, and
     * onBindViewHolder switches them with visibility alone.
     */
    public static class ChatViewHolder extends RecyclerView.ViewHolder {

        public TextView rightText;
        public LinearLayout relBotReply;
        public WrapHeightViewPager wrapHeightViewPager;
        public ImageView imgStarter;
        public TextView tvTitle;
        public LinearLayout linButtonView, typingLayout, linQuickReplies, linTitleAndButtonSec;
        public TextView tvQuickRepliesTitle;
        public RelativeLayout relStarterImage;
        public ProgressBar progressBarForStarterImage;

        public ChatViewHolder(View itemView) {
            super(itemView);
            rightText = itemView.findViewById(R.id.rightText);
            relBotReply = itemView.findViewById(R.id.relBotReply);
            wrapHeightViewPager = itemView.findViewById(R.id.wrapHeightViewPager);
            imgStarter = itemView.findViewById(R.id.imgStarter);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            linButtonView = itemView.findViewById(R.id.linButtonView);
            linQuickReplies = itemView.findViewById(R.id.linQuickReplies);
            typingLayout = itemView.findViewById(R.id.typing_layout);
            tvQuickRepliesTitle = itemView.findViewById(R.id.tvQuickRepliesTitle);
            linTitleAndButtonSec = itemView.findViewById(R.id.linTitleAndButtonSec);
            relStarterImage = itemView.findViewById(R.id.relStarterImage);
            progressBarForStarterImage = itemView.findViewById(R.id.progressBarForStarterImage);
        }
    }

    /**
     * Builds one BotDynamicCardFragment per card and a new MyPageAdapter backed by the activity's
     * fragment manager. It then sets margins and side padding and installs a transformer that
     * shifts pages at the ends.
     */
    public void showDynamicCard(final ViewPager wrapHeightViewPager, ArrayList<BotReplyMessageModel1.DynamicCard> dynamicCardArrayList) {
        final List<Fragment> fList = new ArrayList<>();
        for (int i = 0; i < dynamicCardArrayList.size(); i++) {
            fList.add(BotDynamicCardFragment.newInstance(dynamicCardArrayList.get(i)));
        }

        Log.d("shhjhjhjsau767777", "fList.size" + fList.size());
        myPageAdapter = new MyPageAdapter(getSupportFragmentManager(), fList);

        Log.d("shhjhjhjsau767777", "called1");
        wrapHeightViewPager.setSaveFromParentEnabled(true);
        wrapHeightViewPager.setAdapter(myPageAdapter);
        wrapHeightViewPager.measure(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        wrapHeightViewPager.setClipToPadding(false);
        // Raising the limit to the card count keeps every card's fragment created, not only the
        // pages next to the current one.
        wrapHeightViewPager.setOffscreenPageLimit(fList.size());
        Log.d("shhjhjhjsau767777", "called2");

        wrapHeightViewPager.setOffscreenPageLimit(fList.size());


        Log.d("shhjhjhjsau767777", "called3");

        // The listener only writes log lines and has no effect on paging.
        wrapHeightViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("shhjhjhjsau76777", "aaa");
            }

            @Override
            public void onPageSelected(int position) {


                Log.d("shhjhjhjsau76777", "bbb");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("shhjhjhjsau76777", "ccc");
            }
        });

        // Values are in pixels, not dp, so the visual gap varies with screen density.
        wrapHeightViewPager.setPageMargin(15);

        // With several cards, 80 px of side padding lets the neighbouring cards peek in. A single
        // card fills the full width.
        if (fList.size() > 1) {
            wrapHeightViewPager.setPadding(80, 0, 80, 0);
        }

        // Shift the first and last pages so they line up with the padded edges.
        wrapHeightViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {

                // The shift depends on the pager's current item, not on each page's own position,
                // so every page moves together. With 3 cards: current 0 gives -80, current 2 gives
                // +80, current 1 gives 0. With one card neither shift is applied.
                Log.d("fbhsjfsdfs", "getCurrentItem():" + wrapHeightViewPager.getCurrentItem() + " position:" + position);

                if (wrapHeightViewPager.getCurrentItem() == 0) {
                    Log.d("fbhsjfsdfs", "in 1:");
                    if (fList.size() > 1)
                        page.setTranslationX(-80);
                } else if (wrapHeightViewPager.getCurrentItem() == fList.size() - 1) {
                    Log.d("fbhsjfsdfs", "in 2:");
                    if (fList.size() > 1)
                        page.setTranslationX(80);
                } else {
                    page.setTranslationX(0);
                    Log.d("fbhsjfsdfs", "in 3:");
                }

            }
        });


    }


    /**
     * Both fields are set only by a successful initChatBotV2 and stay null otherwise. Each
     * ChatBotRequestAsyncTask receives them.
     */
    public SessionsClient sessionClient;
    public SessionName session;

    /**
     * Preference (SessionUtils) holding a local agent such as "127.0.0.1:8091". When set, the
     * client talks to it in plaintext and sends no Google credentials.
     */
    public static final String KEY_CHAT_BOT_ENDPOINT = "keyChatBotEndpoint";


    /**
     * Reads the service-account JSON from a raw resource, takes the project id from it, and builds
     * a SessionsSettings with those credentials. It then names the session from the project id and
     * this instance's uuid. Any exception is printed and leaves both fields null.
     */
    private void initChatBotV2() {
        try {

            InputStream stream = getResources().openRawResource(R.raw.chat_bot_credential);
            GoogleCredentials credentials = GoogleCredentials.fromStream(stream);
            stream.close();
            // The cast throws if the resource holds another credential type. The catch below then
            // abandons the whole setup.
            String projectId = ((ServiceAccountCredentials) credentials).getProjectId();

            SessionsSettings.Builder settingsBuilder = SessionsSettings.newBuilder();
            settingsBuilder.setCredentialsProvider(FixedCredentialsProvider.create(credentials));
            // An empty preference keeps the library's default endpoint and the service-account
            // credentials set just above.
            String endpoint = SessionUtils.getString(this, KEY_CHAT_BOT_ENDPOINT);
            if (!endpoint.isEmpty()) {
                // This credentials provider replaces the fixed one set earlier, so the order of
                // these two builder calls matters.
                settingsBuilder.setEndpoint(endpoint)
                        .setTransportChannelProvider(SessionsSettings.defaultGrpcTransportProviderBuilder()
                                .setChannelConfigurator(ManagedChannelBuilder::usePlaintext).build())
                        .setCredentialsProvider(NoCredentialsProvider.create());
            }
            SessionsSettings sessionsSettings = settingsBuilder.build();
            sessionClient = SessionsClient.create(sessionsSettings);
            session = SessionName.of(projectId, uuid);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so the task does not hold an implicit reference to the activity. detectIntent runs
     * on a background thread, and the result is converted and stored on the main thread. It
     * reaches the activity's state only through the shared isShow flag and the weak references.
     */
    public static class ChatBotRequestAsyncTask extends AsyncTask<Void, Void, DetectIntentResponse> {
        public static final String TAG = "ChatBotRequestAsyncTask";
        public SessionName sessionName;
        public SessionsClient sessionsClient;
        public QueryInput queryInput;
        public WeakReference<Context> contextWeakReference;
        public WeakReference<RecyclerView> recyclerViewWeakReference;
        public WeakReference<FirebaseRecyclerAdapter<ChatMessageView, ChatViewHolder>> adapterWeakReference;
        /**
         * Collects analytics entries for askQuestion. The list is replaced after the first event,
         * and the Retrofit callbacks keep appending to the replacement.
         */
        public ArrayList<AnalyticsModel> analyticsModelArrayList = new ArrayList<>();

        public ChatBotRequestAsyncTask(SessionName sessionName,
                                SessionsClient sessionsClient,
                                QueryInput queryInput,
                                WeakReference<Context> contextWeakReference,
                                WeakReference<RecyclerView> recyclerViewWeakReference,
                                WeakReference<FirebaseRecyclerAdapter<ChatMessageView, ChatViewHolder>> adapterWeakReference
        ) {
            this.sessionName = sessionName;
            this.sessionsClient = sessionsClient;
            this.queryInput = queryInput;
            this.contextWeakReference = contextWeakReference;
            this.recyclerViewWeakReference = recyclerViewWeakReference;
            this.adapterWeakReference = adapterWeakReference;
        }

        @Override
        public DetectIntentResponse doInBackground(Void... voids) {
            try {

                DetectIntentRequest detectIntentRequest = DetectIntentRequest.newBuilder()
                        .setSession(sessionName.toString())
                        .setQueryInput(queryInput)
                        .build();

                return sessionsClient.detectIntent(detectIntentRequest);

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(DetectIntentResponse response) {

            try {
                // On failure, the typing row is cleared and an error dialog is shown. Nothing is
                // written to the chat node.
                if (response == null) {
                    isShow = false;
                    adapterWeakReference.get().notifyDataSetChanged();
                    DialogUtils.createErrorMessage(contextWeakReference.get(), contextWeakReference.get().getString(R.string.something_went_wrong_please_try_again)).show();
                    return;
                }
                Log.d("onPostExecute: ", "Struct Data: " + response.getQueryResult().getFulfillmentMessagesList());

                // Only the payload of the first fulfillment message is used. An empty message list
                // throws, and the outer catch swallows it without writing anything.
                Struct struct = response.getQueryResult().getFulfillmentMessagesList().get(0).getPayload();


                if (struct != null) {

                    // A missing status becomes "", which later fails the "1" check, so such a
                    // reply is not stored.
                    String status = struct.getFieldsOrDefault("status", Value.newBuilder().setStringValue("").build()).getStringValue();


                    Log.d(TAG, "status: " + status);
                    // getFieldsOrDefault with an empty Value, followed by protobuf's typed
                    // getters, turns a missing or differently typed field into an empty struct, ""
                    // or an empty list. Every string and list in the model below is therefore
                    // non-null.
                    Struct classStruct = struct.getFieldsOrDefault("data", Value.newBuilder().build()).getStructValue();

                    String image = classStruct.getFieldsOrDefault("image", Value.newBuilder().build()).getStringValue();
                    String title = classStruct.getFieldsOrDefault("title", Value.newBuilder().build()).getStringValue();
                    String quick_replies_title = classStruct.getFieldsOrDefault("quick_replies_title", Value.newBuilder().build()).getStringValue();

                    ListValue listButtonsValue = classStruct.getFieldsOrDefault("buttons", Value.newBuilder().build()).getListValue();
                    ListValue listDynamicCardValue = classStruct.getFieldsOrDefault("dynamic_card", Value.newBuilder().build()).getListValue();
                    ListValue listQuickRepliesValue = classStruct.getFieldsOrDefault("quick_replies", Value.newBuilder().build()).getListValue();

                    // for Buttons
                    ArrayList<BotReplyMessageModel1.Buttons> buttonsArrayList = new ArrayList<>();
                    // Each entry is read as a struct. A non-struct entry yields a button whose
                    // three fields are all empty strings.
                    for (Value buttonsValue : listButtonsValue.getValuesList()) {

                        Struct buttonsTempValue = buttonsValue.getStructValue();
                        String button_text = buttonsTempValue.getFieldsOrDefault("button_text", Value.newBuilder().build()).getStringValue();
                        String action_data = buttonsTempValue.getFieldsOrDefault("action_data", Value.newBuilder().build()).getStringValue();
                        String action_type = buttonsTempValue.getFieldsOrDefault("action_type", Value.newBuilder().build()).getStringValue();

                        BotReplyMessageModel1.Buttons buttonsModel = new BotReplyMessageModel1.Buttons();
                        buttonsModel.button_text = button_text;
                        buttonsModel.action_data = action_data;
                        buttonsModel.action_type = action_type;
                        buttonsArrayList.add(buttonsModel);
                    }

                    // for Dynamic cards
                    ArrayList<BotReplyMessageModel1.DynamicCard> dynamicDataArrayList = new ArrayList<>();
                    // Each card carries its own button list, parsed exactly like the top-level
                    // buttons.
                    for (Value dynamicCardValue : listDynamicCardValue.getValuesList()) {

                        Struct dynamicCardTempStructValue = dynamicCardValue.getStructValue();
                        String image_url = dynamicCardTempStructValue.getFieldsOrDefault("image_url", Value.newBuilder().build()).getStringValue();
                        String titleDC = dynamicCardTempStructValue.getFieldsOrDefault("title", Value.newBuilder().build()).getStringValue();
                        String sub_title = dynamicCardTempStructValue.getFieldsOrDefault("sub_title", Value.newBuilder().build()).getStringValue();

                        ListValue listDyButtonsValue = dynamicCardTempStructValue.getFieldsOrDefault("buttons", Value.newBuilder().build()).getListValue();

                        ArrayList<BotReplyMessageModel1.Buttons> dynamicButtonsArrayList = new ArrayList<>();
                        for (Value buttonsValue : listDyButtonsValue.getValuesList()) {

                            Struct buttonsTempValue = buttonsValue.getStructValue();
                            String button_text = buttonsTempValue.getFieldsOrDefault("button_text", Value.newBuilder().build()).getStringValue();
                            String action_data = buttonsTempValue.getFieldsOrDefault("action_data", Value.newBuilder().build()).getStringValue();
                            String action_type = buttonsTempValue.getFieldsOrDefault("action_type", Value.newBuilder().build()).getStringValue();

                            BotReplyMessageModel1.Buttons buttonsModel = new BotReplyMessageModel1.Buttons();
                            buttonsModel.button_text = button_text;
                            buttonsModel.action_data = action_data;
                            buttonsModel.action_type = action_type;
                            dynamicButtonsArrayList.add(buttonsModel);
                        }


                        BotReplyMessageModel1.DynamicCard dynamicModelObj = new BotReplyMessageModel1.DynamicCard();
                        dynamicModelObj.image_url = image_url;
                        dynamicModelObj.title = titleDC;
                        dynamicModelObj.sub_title = sub_title;
                        dynamicModelObj.buttons = dynamicButtonsArrayList;
                        dynamicDataArrayList.add(dynamicModelObj);
                    }

                    // for Quick Replies
                    ArrayList<BotReplyMessageModel1.QuickReplies> quickRepliesArrayList = new ArrayList<>();
                    // Only the title of each quick reply is kept. It later becomes the text sent
                    // back to the agent when tapped.
                    for (Value quickRepliesValue : listQuickRepliesValue.getValuesList()) {

                        Struct quickRepliesTempValue = quickRepliesValue.getStructValue();
                        String titleQR = quickRepliesTempValue.getFieldsOrDefault("title", Value.newBuilder().build()).getStringValue();

                        BotReplyMessageModel1.QuickReplies buttonsModel = new BotReplyMessageModel1.QuickReplies();
                        buttonsModel.title = titleQR;
                        quickRepliesArrayList.add(buttonsModel);
                    }


                    // Rebuilds the same shape that onBindViewHolder parses back with Gson, so the
                    // stored JSON and the renderer must change together.
                    BotReplyMessageModel1 dataModel = new BotReplyMessageModel1();
                    BotReplyMessageModel1.ResponseData responseDataObj = new BotReplyMessageModel1.ResponseData();
                    responseDataObj.buttons = buttonsArrayList;
                    responseDataObj.dynamic_card = dynamicDataArrayList;
                    responseDataObj.quick_replies = quickRepliesArrayList;
                    responseDataObj.title = title;
                    responseDataObj.image = image;
                    responseDataObj.quick_replies_title = quick_replies_title;
                    dataModel.data = responseDataObj;
                    dataModel.status = status;


                    Gson gson = new Gson();
                    String jsonData = gson.toJson(dataModel);

                    Log.d("onPostExecute: ", "JSON Data: " + jsonData);

                    // The indicator is cleared before the reply is written. The new row then
                    // appears through the adapter's database listener.
                    isShow = false;
                    adapterWeakReference.get().notifyDataSetChanged();

                    // An "ask" button means the bot could not answer; forward the query as a question.
                    if (buttonsArrayList.size() > 0 && buttonsArrayList.get(0).action_type.equalsIgnoreCase("ask")) {
                        // Sends the user's original query text from the QueryInput. The agent's
                        // own reply is not written to the chat in this case.
                        askQuestion(queryInput.getText().getText());
                        return;
                    } else {
                        try {
                            // Only status "1" is stored. Any other status leaves no trace in the
                            // chat beyond the cleared indicator.
                            if (status.equals("1")) {
                                //success
                                ChatMessage message = new ChatMessage(jsonData, "bot", SessionUtils.getUserId(contextWeakReference.get()), ServerValue.TIMESTAMP);
                                // Writes to the same per-user node the adapter listens on. Once
                                // the write succeeds, the list scrolls to the last row.
                                FirebaseDatabase.getInstance().getReference().child("chat").child("chat_bot").child(SessionUtils.getUserId(contextWeakReference.get())).push().setValue(message).
                                        addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                Log.d("sjhadd", "added");

                                                try {
                                                    // The scroll fails if the weak references have been
                                                    // cleared. The empty catch makes that harmless.
                                                    recyclerViewWeakReference.get().scrollToPosition(adapterWeakReference.get().getItemCount() - 1);
                                                } catch (Exception e) {

                                                }
                                            }
                                        }).
                                        addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                Log.d("sjhadd", "failed");
                                                DialogUtils.createErrorMessage(contextWeakReference.get(), contextWeakReference.get().getString(R.string.something_went_wrong_please_try_again)).show();
                                            }
                                        });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    Log.d(TAG, "onPostExecute: ");


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Shows the typing row, logs analytics and posts the query to the question API. When the
         * API accepts it, the method stores a fixed bot reply carrying one quick reply and opens
         * the notification-head screen if that feature is off. Blank queries do nothing.
         */
        private void askQuestion(String query) {

            try {
                if (!query.isEmpty()) {
                    isShow = true;
                    adapterWeakReference.get().notifyDataSetChanged();

                    analyticsModelArrayList.add(new AnalyticsModel("type", "text"));
                    AppUtils.logEvent(contextWeakReference.get(), "Chat Bot", "Question", "Ask Question", "text", "Ask Question", analyticsModelArrayList);

                    try {
                        // Starts a fresh list, so the "type"/"text" entry above goes only into the
                        // first event. Later entries, including those added in the callbacks, go
                        // into this new list.
                        analyticsModelArrayList = new ArrayList<>();
                        analyticsModelArrayList.add(new AnalyticsModel("type", "post"));
                        analyticsModelArrayList.add(new AnalyticsModel("url", ApiClient.getServerBaseUrl(contextWeakReference.get(), "https://assistant.example/api/v3/")));
                        Log.d("sddsuy43", ApiClient.getServerBaseUrl(contextWeakReference.get(), ApiClient.getServerBaseUrl(contextWeakReference.get(), "https://assistant.example/api/v3/")));

                        // Passes the user id, the query, a fixed key string, the stored
                        // background-colour preference, fixed channel and type strings, the stored
                        // coordinates and a fixed app tag, in the order the API method declares
                        // them.
                        ApiClient.getApiClient(contextWeakReference.get(), "https://assistant.example/api/v3/").getApi().askQuestion(
                                SessionUtils.getUserId(contextWeakReference.get()),
                                query,
                                "YOUR_API_KEY",
                                SessionUtils.getInt(contextWeakReference.get(), "keyAskPageBackgroundColor"),
                                "app",
                                "text",
                                SessionUtils.getLocationValue(contextWeakReference.get(), "keyUserLati"),
                                SessionUtils.getLocationValue(contextWeakReference.get(), "keyUserLongi"),
                                "sample_lite"
                        ).enqueue(new Callback<QuestionSubmitResponse>() {
                            @Override
                            public void onFailure(Call<QuestionSubmitResponse> call, Throwable t) {
                                // Network or conversion failures hide the indicator, log an error
                                // event and show an alert.
                                isShow = false;
                                try {
                                    adapterWeakReference.get().notifyDataSetChanged();
                                    analyticsModelArrayList.add(new AnalyticsModel("volleyError", "" + t.toString()));
                                    AppUtils.logEvent(contextWeakReference.get(), "Ask Question Page", "Api Call", "Error Handling", "MyQuestion", "ApiError", analyticsModelArrayList);
                                    DialogUtils.createAlertMessage(contextWeakReference.get(), contextWeakReference.get().getString(R.string.something_went_wrong_please_try_again)).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    adapterWeakReference.get().notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onResponse(Call<QuestionSubmitResponse> call, Response<QuestionSubmitResponse> response) {
                                try {
                                    isShow = false;

                                    adapterWeakReference.get().notifyDataSetChanged();
                                    analyticsModelArrayList.add(new AnalyticsModel("response", "" + response));
                                    if (response.isSuccessful()) {
                                        if (response.body() != null && response.body().error_code == 0) {
                                            if (response.body().status.equalsIgnoreCase("success")) {
                                                BotReplyMessageModel1 dataModel = new BotReplyMessageModel1();
                                                BotReplyMessageModel1.ResponseData responseDataObj = new BotReplyMessageModel1.ResponseData();
                                                BotReplyMessageModel1.QuickReplies quickRepliesModel = new BotReplyMessageModel1.QuickReplies();
                                                // The quick reply's text equals the fixed starting
                                                // query that deleteMessageListener sends for an
                                                // empty history. Tapping it sends that same query
                                                // back to the agent.
                                                quickRepliesModel.title = "মেইন মেন্যু";

                                                ArrayList<BotReplyMessageModel1.QuickReplies> quickRepliesArrayList = new ArrayList<>();
                                                quickRepliesArrayList.add(quickRepliesModel);

                                                responseDataObj.quick_replies_title = "মেইন মেন্যুতে ফিরে যান";
                                                responseDataObj.title = "আপনার প্রশ্নটি একজন বিশেষজ্ঞের কাছে পাঠানো হচ্ছে। অপেক্ষা করার জন্য ধন্যবাদ।";
                                                responseDataObj.quick_replies = quickRepliesArrayList;
                                                // Empty lists, an empty image and status "1" let
                                                // onBindViewHolder render this reply without meeting
                                                // any null field.
                                                responseDataObj.buttons = new ArrayList<>();
                                                responseDataObj.dynamic_card = new ArrayList<>();
                                                responseDataObj.image = "";
                                                dataModel.data = responseDataObj;
                                                dataModel.status = "1";

                                                Gson gson = new Gson();
                                                String jsonData = gson.toJson(dataModel);


                                                ChatMessage message = new ChatMessage(jsonData, "bot", SessionUtils.getUserId(contextWeakReference.get()), ServerValue.TIMESTAMP);
                                                FirebaseDatabase.getInstance().getReference().child("chat").child("chat_bot").child(SessionUtils.getUserId(contextWeakReference.get())).push().setValue(message).
                                                        addOnSuccessListener(new OnSuccessListener<Void>() {
                                                            @Override
                                                            public void onSuccess(Void aVoid) {

                                                                Log.d("sjhadd", "added");

                                                                try {
                                                                    recyclerViewWeakReference.get().scrollToPosition(adapterWeakReference.get().getItemCount() - 1);
                                                                } catch (Exception e) {

                                                                }

                                                            }
                                                        }).
                                                        addOnFailureListener(new OnFailureListener() {
                                                            @Override
                                                            public void onFailure(@NonNull Exception e) {
                                                                Log.d("sjhadd", "failed");
                                                                DialogUtils.createErrorMessage(contextWeakReference.get(), contextWeakReference.get().getString(R.string.something_went_wrong_please_try_again)).show();
                                                            }
                                                        });

                                                // Runs right after the write is started, without
                                                // waiting for it to finish.
                                                if (!AppUtils.isNotificationHeadEnabled(contextWeakReference.get())) {
                                                    Intent intent = new Intent(contextWeakReference.get(), TurnOnNotificationHeadActivity.class);
                                                    contextWeakReference.get().startActivity(intent);
                                                }
                                            } else if (response.body().status.equalsIgnoreCase("blocked")) {
                                                // A blocked response shows the server's reason only
                                                // when one is given. Otherwise nothing is shown.
                                                String errorReason = response.body().reason;
                                                if (errorReason != null)
                                                    DialogUtils.createAlertMessage(contextWeakReference.get(), errorReason).show();
                                            } else {
                                                DialogUtils.createAlertMessage(contextWeakReference.get(), contextWeakReference.get().getString(R.string.something_went_wrong_please_try_again)).show();
                                            }

                                        } else {
                                            AppUtils.handleApiError(contextWeakReference.get());
                                            Log.e(TAG, "onResponse: " + response.body());
                                        }


                                    } else {
                                        try {
                                            // HTTP errors are only logged. The user sees no dialog
                                            // for them, but the indicator was already cleared
                                            // above.
                                            Log.e(TAG, "onResponse: " + response.errorBody().string());
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.d(TAG, "onResponse: ", e);
                                    isShow = false;
                                    adapterWeakReference.get().notifyDataSetChanged();
                                }
                            }
                        });


                    } catch (Exception e) {
                        DialogUtils.createAlertMessage(contextWeakReference.get(), contextWeakReference.get().getString(R.string.something_went_wrong_please_try_again)).show();
                        Log.e(TAG, "ask: ", e);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reads the user's chat node once. It hides the loading spinner and clears the indicator, then
     * collects each message with its key. The oldest entries beyond 30 are deleted, or the
     * starting query is sent if the node is empty.
     */
    public void deleteMessageListener() {

        FirebaseDatabase.getInstance().getReference().child("chat").child("chat_bot").child(SessionUtils.getUserId(getApplicationContext())).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.d("dkfksppjajka11", "parent Data:: " + dataSnapshot.toString());

                try {


                    progressBar.setVisibility(View.GONE);
                    isShow = false;
                    adapter.notifyDataSetChanged();


                    if (dataSnapshot.hasChildren()) {
                        ArrayList<ChatMessageForDelete> chatMessageArrayList = new ArrayList<>();

                        // Children arrive in key order. Push keys increase over time, so index 0
                        // is the oldest message.
                        for (DataSnapshot childSnapshot : dataSnapshot.getChildren()) {
                            try {
                                Log.d("dkfksppjajka22", "key: :: " + childSnapshot.getKey() + " value:" + childSnapshot.getValue());

                                ChatMessageForDelete chatMessage = childSnapshot.getValue(ChatMessageForDelete.class);
                                Log.d("dkfksppjajka22", "chatMessage1:: " + chatMessage.getMsgText());

                                // The snapshot key is stored with each entry, because the delete
                                // loop below needs it to remove the child.
                                chatMessageArrayList.add(new ChatMessageForDelete(chatMessage.getMsgText(), chatMessage.getMsgUser(), chatMessage.getUser_id(), childSnapshot.getKey(), chatMessage.getTime_stamp()));

                            } catch (Exception e) {
                                // A child that fails to parse is skipped. It is neither counted
                                // towards the limit nor deleted.
                                Log.d("dkfksppjajka22", "error:: " + e.toString());
                            }

                        }

                        Log.d("dkfksppjajka22", "chatMessageArrayList.size:" + chatMessageArrayList.size());

                        // Keep only the latest 30 messages; older ones are removed.
                        int haveToDeleteData = chatMessageArrayList.size() - 30;

                        Log.d("dkfksppjajka333", "haveToDeleteData:" + haveToDeleteData);

                        if (haveToDeleteData > 0) {
                            for (int i = 0; i < haveToDeleteData; i++) {
                                Log.d("dkfksppjajka333", "deletingKey: " + chatMessageArrayList.get(i).chatKey + " deletingData:" + chatMessageArrayList.get(i).msgText);

                                // Each removal is a separate write. The adapter's listener drops
                                // the matching rows as the writes land.
                                FirebaseDatabase.getInstance().getReference().child("chat").child("chat_bot").child(SessionUtils.getUserId(getApplicationContext())).child(chatMessageArrayList.get(i).chatKey).removeValue();
                            }
                        }
                    } else if (!isDestroyed()) {
                        getChatBotResponse("মেইন মেন্যু");
                    }
                } catch (Exception e) {
                    Log.d("sdfsda", "e:" + e);
                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * An inner class holding a prebuilt list of card fragments. showDynamicCard creates a new
     * instance for every bound card row.
     */
    public class MyPageAdapter extends FragmentStatePagerAdapter {
        public List<Fragment> fragments;

        public MyPageAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment rather than creating one, so pages show exactly the
            // cards passed to showDynamicCard.
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        // Forces pages to be recreated whenever the data set changes.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }


    /**
     * Handles every non-postback button by comparing action_type case-insensitively. It opens an
     * answer, invite, article, question, web view or YouTube screen, or an activity named in
     * action_data. Unknown types show an error. One analytics event is logged after dispatch, and
     * a separate exception event if anything throws.
     */
    public void doButtonAction(String action_type, String action_data, String button_text) {
        final ArrayList<AnalyticsModel> analyticsModels = new ArrayList<>();
        analyticsModels.add(new AnalyticsModel("user_id", SessionUtils.getUserId(getApplicationContext())));
        analyticsModels.add(new AnalyticsModel("action_type", action_type));
        analyticsModels.add(new AnalyticsModel("action_data", action_data));
        analyticsModels.add(new AnalyticsModel("button_text", button_text));

        Intent intent;

        try {

            if (action_type.equalsIgnoreCase("see_question")) {
                intent = new Intent(getApplicationContext(), AnswerActivity.class);
                intent.putExtra("keyQuestionId", action_data);
                startActivity(intent);

            } else if (action_type.equalsIgnoreCase("invite")) {
                intent = new Intent(getApplicationContext(), InviteActivity.class);
                startActivity(intent);

            } else if (action_type.equalsIgnoreCase("article_details")) {
                intent = new Intent(getApplicationContext(), ArticleDetailsActivityFromNotification.class);
                intent.putExtra("article_id", action_data);
                startActivity(intent);
            } else if (action_type.equalsIgnoreCase("ask")) {
                // Asking needs a signed-in user. Otherwise the login screen opens with a marker
                // naming the page to return to.
                if (SessionUtils.isLoggedIn(getApplicationContext())) {

                    intent = new Intent(getApplicationContext(), AskQuestionActivity.class);
                    // lastQuery is the last text typed into the input field, not the button text,
                    // and may be null.
                    intent.putExtra("keyChatBotQuestion", lastQuery);
                    startActivity(intent);

                    AppUtils.logEvent(getApplicationContext(), "Chat Bot", "Exception", "click", "Chat Bot Ask Click", "Chat Bot Ask Click", null);
                } else {
                    intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.putExtra("keyLastOpenPage", "keyAsqQuestion");
                    startActivity(intent);
                }
            } else if (action_type.equalsIgnoreCase("url")) {
                intent = new Intent(getApplicationContext(), WebviewActivity.class);
                intent.putExtra("title", getString(R.string.app_name));
                intent.putExtra("url", action_data);
                startActivity(intent);
            } else if (action_type.equalsIgnoreCase("youtube")) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(action_data));
                // Restricting the intent to the YouTube package makes startActivity throw when
                // that app is absent. The outer catch then shows an error and logs the exception.
                intent.setPackage("com.google.android.youtube");
                startActivity(intent);
            } else if (action_type.equalsIgnoreCase("open_activity")) {
                try {
                    String className = "" + action_data;
                    // Loads the class by name with the app's class loader. An unknown name shows
                    // an error. A class that is not a declared activity makes startActivity throw,
                    // which the outer catch handles.
                    Class activityClass = getClassLoader().loadClass(className);
                    intent = new Intent(getApplicationContext(), activityClass);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    Log.d("hsdhfbhsd", "e1:" + e.toString());
                    DialogUtils.createErrorMessage(getApplicationContext(), getString(R.string.some_error_occurred)).show();
                }
            } else {
                DialogUtils.createErrorMessage(getApplicationContext(), getString(R.string.some_error_occurred)).show();
            }


            // Reached after every branch, including the unknown-type and class-not-found ones that
            // only show an error.
            AppUtils.logEvent(getApplicationContext(), "Chat Bot", "Chat Bot", "Click", "Chat Bot Action", "Chat Bot Action", analyticsModels);

        } catch (Exception e) {
            Log.d("hsdhfbhsd", "e..:" + e.toString());
            DialogUtils.createErrorMessage(getApplicationContext(), getString(R.string.some_error_occurred)).show();
            analyticsModels.add(new AnalyticsModel("exception", "" + e.toString()));
            AppUtils.logEvent(getApplicationContext(), "Chat Bot", "Exception", "click", "Chat Bot", "Chat Bot Click Exception", analyticsModels);
        }
    }

    /**
     * Clears the container and adds one vertical row. It then appends one styled TextView per
     * button, so all buttons stack in a single column. A postback tap sends the button text as a
     * user message. Other taps go to doButtonAction. Any exception hides the container.
     */
    public void loadButtons(final LinearLayout linearLayout, final ArrayList<BotReplyMessageModel1.Buttons> buttonsArrayList) {

        linearLayout.removeAllViews();

        LinearLayout someLayout = new LinearLayout(getApplicationContext());
        someLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        someLayout.setLayoutParams(layoutParams);

        // Always true right after removeAllViews, so the container holds exactly one row.
        if (linearLayout.getChildCount() <= 0) {
            linearLayout.addView(someLayout);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(15, 10, 15, 10);
        try {
            for (int k = 0; k < buttonsArrayList.size(); k++) {

                // The container has a single row, so each button goes into it, and the break ends
                // the inner loop after that one add.
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    // get reference to the row
                    LinearLayout ll = (LinearLayout) linearLayout.getChildAt(i);
                    final TextView notifyItem = new TextView(getApplicationContext());
                    notifyItem.setText(buttonsArrayList.get(k).button_text);

                    // "ask" buttons get their own background. A null action_type throws and hides
                    // the whole container, which cannot happen for replies built in onPostExecute,
                    // since those carry empty strings.
                    if (!buttonsArrayList.get(k).action_type.equalsIgnoreCase("ask")) {
                        notifyItem.setBackgroundResource(R.drawable.rounded_white_back);
                    } else {
                        notifyItem.setBackgroundResource(R.drawable.rounded_question_item_back_1);
                    }
                    notifyItem.setPadding(30, 10, 30, 10);
                    notifyItem.setLayoutParams(params);
                    notifyItem.setTypeface(AppUtils.getTypeface(getApplicationContext()));
                    notifyItem.setTextSize(16);
                    notifyItem.setSingleLine(true);
                    notifyItem.setGravity(Gravity.CENTER);
                    notifyItem.setEllipsize(TextUtils.TruncateAt.END);
                    notifyItem.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black_424242));

                    final int finalK = k;
                    notifyItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<AnalyticsModel> analyticsModels = new ArrayList<>();
                            try {
                                // Without connectivity, a tap only shows a dialog. Nothing is
                                // written or sent.
                                if (AppUtils.isInternetAvailable(getApplicationContext())) {

                                    // A postback is sent to the agent exactly like typed text,
                                    // except that lastQuery is left unchanged.
                                    if (buttonsArrayList.get(finalK).action_type.equalsIgnoreCase("postback")) {

                                        ChatMessage message = new ChatMessage(buttonsArrayList.get(finalK).button_text + "", "user", SessionUtils.getUserId(getApplicationContext()), ServerValue.TIMESTAMP);
                                        mFirebaseDatabaseReference.child("chat").child("chat_bot").child(SessionUtils.getUserId(getApplicationContext())).push().setValue(message);
                                        getChatBotResponse(buttonsArrayList.get(finalK).button_text);

                                        analyticsModels.add(new AnalyticsModel("user_id", SessionUtils.getUserId(getApplicationContext())));
                                        analyticsModels.add(new AnalyticsModel("action_type", buttonsArrayList.get(finalK).action_type));
                                        analyticsModels.add(new AnalyticsModel("action_data", buttonsArrayList.get(finalK).action_data));
                                        analyticsModels.add(new AnalyticsModel("button_text", buttonsArrayList.get(finalK).button_text));
                                        AppUtils.logEvent(getApplicationContext(), "", "Chat Bot", "Click", "Chat Bot Action", "Chat Bot Action", analyticsModels);
                                    } else {
                                        doButtonAction(buttonsArrayList.get(finalK).action_type, buttonsArrayList.get(finalK).action_data, buttonsArrayList.get(finalK).button_text);
                                    }
                                } else {
                                    DialogUtils.createErrorMessage(getApplicationContext(), getString(R.string.check_internet_connection)).show();
                                }
                            } catch (Exception e) {


                                analyticsModels.add(new AnalyticsModel("user_id", "" + SessionUtils.getUserId(getApplicationContext())));
                                analyticsModels.add(new AnalyticsModel("exception", "" + e.toString()));
                                AppUtils.logEvent(getApplicationContext(), "Chat Bot", "Exception", "click", "Chat Bot", "Chat Bot Click Exception", analyticsModels);
                            }
                        }
                    });

                    ll.measure(0, 0);
                    try {
                        ll.addView(notifyItem);
                        ll.invalidate();
                        break;
                    } catch (Exception e) {
                        linearLayout.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            linearLayout.setVisibility(View.GONE);
        }

        linearLayout.invalidate();
    }

    /**
     * Builds the same structure as loadButtons but with a single horizontal row of wrap-content
     * chips. Tapping a chip sends its title as a user message and queries the agent.
     */
    public void loadQuickReplies(final LinearLayout linearLayout, final ArrayList<BotReplyMessageModel1.QuickReplies> quickRepliesArrayList) {
        linearLayout.removeAllViews();

        LinearLayout someLayout = new LinearLayout(getApplicationContext());
        someLayout.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        someLayout.setLayoutParams(layoutParams);

        if (linearLayout.getChildCount() <= 0) {
            linearLayout.addView(someLayout);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(15, 10, 15, 10);
        try {
            for (int k = 0; k < quickRepliesArrayList.size(); k++) {

                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    // get reference to the row
                    LinearLayout ll = (LinearLayout) linearLayout.getChildAt(i);
                    final TextView notifyItem = new TextView(getApplicationContext());
                    notifyItem.setText(quickRepliesArrayList.get(k).title);
                    notifyItem.setLayoutParams(params);
                    notifyItem.setBackgroundResource(R.drawable.rounded_tips_back);
                    notifyItem.setPadding(30, 10, 30, 10);
                    notifyItem.setTypeface(AppUtils.getTypeface(getApplicationContext()));
                    notifyItem.setTextSize(16);
                    notifyItem.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black_424242));

                    final int finalK = k;
                    notifyItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (AppUtils.isInternetAvailable(getApplicationContext())) {
                                if (AppUtils.isInternetAvailable(getApplicationContext())) {
                                    // Chips with an empty title do nothing on tap. A null title
                                    // would throw here.
                                    if (!quickRepliesArrayList.get(finalK).title.equalsIgnoreCase("")) {
                                        Log.d("sdjjadsoa", "in 1:  title" + quickRepliesArrayList.get(finalK).title + " id: " + SessionUtils.getUserId(getApplicationContext()));


                                        // The empty-string prefix turns a null title into the text
                                        // "null" instead of throwing, though the check above has
                                        // already used the title.
                                        ChatMessage message = new ChatMessage("" + quickRepliesArrayList.get(finalK).title, "user", SessionUtils.getUserId(getApplicationContext()), ServerValue.TIMESTAMP);
                                        mFirebaseDatabaseReference.child("chat").child("chat_bot").child(SessionUtils.getUserId(getApplicationContext())).push().setValue(message);
                                        getChatBotResponse(quickRepliesArrayList.get(finalK).title);
                                    }
                                } else {
                                    DialogUtils.createErrorMessage(getApplicationContext(), getString(R.string.check_internet_connection)).show();
                                }

                            } else {
                                DialogUtils.createErrorMessage(getApplicationContext(), getString(R.string.check_internet_connection)).show();
                            }

                        }
                    });

                    ll.measure(0, 0);
                    try {
                        ll.addView(notifyItem);
                        ll.invalidate();
                    } catch (Exception e) {
                        linearLayout.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            linearLayout.setVisibility(View.GONE);
        }
        linearLayout.invalidate();
    }

    /**
     * Shows the spinner, then loads the URL with Glide into the image view. The listener hides the
     * spinner when loading ends, and hides the image when loading fails.
     */
    public void loadStarterImage(final ProgressBar progressBar, final ImageView imageView, final String imgUrl) {
        try {
            Log.d("jkjsdjksjs", imgUrl);
            progressBar.setVisibility(View.VISIBLE);

            RequestBuilder<Drawable> builder = Glide.with(getApplicationContext()).load(imgUrl);
            builder.listener(new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    Log.d("jkjsdjksjs", "imageLoadingFaild:");

                    imageView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    // Returning false from either callback leaves the normal handling to Glide, so
                    // it still sets the loaded drawable or its error drawable on the target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                    Log.d("jkjsdjksjs", "imageLoadingDone:");
                    imageView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            });
            builder.into(imageView);
        } catch (Exception e) {
            Log.d("jkjsdjksjs", "err" + e.toString());
            // Only the image is hidden here. The spinner shown above stays visible if Glide throws
            // before the listener is attached.
            imageView.setVisibility(View.GONE);
        }
    }
}
