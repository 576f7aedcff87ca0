/*
 * Shows saved push notifications and saved dynamic cards in one RecyclerView, choosing a layout
 * per row from the item's noti_type or response_type. Binding fills each row's text and image
 * (images through loadDynamicImage) and attaches click handlers. A push row routes through
 * onPushClicked by its noti_task, and a card row routes through handleCardAction by its type; both
 * need a network connection. Delete handlers remove the entry from the DatabaseHelper store and
 * from the list the caller passed in, which the adapter edits directly. They then notify the
 * RecyclerView and report the remaining count to the ItemListener.
 */
package app.saved.push;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.AnalyticsModel;
import com.zalrinex.lite.data.model.PushAndCardModel;
import com.zalrinex.lite.ui.ArticleDetailsActivityFromNotification;
import com.zalrinex.lite.ui.MainActivity;
import com.zalrinex.lite.ui.answer.AnswerActivity;
import com.zalrinex.lite.ui.chatbot.ChatbotActivity;
import com.zalrinex.lite.ui.login.LoginActivity;
import com.zalrinex.lite.ui.webview.WebviewActivity;

import app.storage.DatabaseHelper;
import app.utils.DialogUtils;
import app.utils.session.SessionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Two row kinds share one adapter, so holders are typed as the base ViewHolder and told apart with
 * instanceof when bound.
 */
public class SavedItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflating rows, loading images, showing dialogs, starting activities and logging
     * events.
     */
    public Context context;
    /**
     * The constructor stores the caller's list reference, and the delete handlers remove from it
     * in place, so index i here is always adapter position i.
     */
    public List<PushAndCardModel> items;
    /**
     * Shared instance fetched once in the constructor; its removeCardPush result decides whether a
     * row is dropped from the list.
     */
    public DatabaseHelper savedContentStore;
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_DYNAMIC = 1;
    /**
     * Sent as the screen label only by the event logging at the end of handleCardAction.
     */
    public String screenName;
    /**
     * Told the number of items left after each successful delete.
     */
    public ItemListener listener;

    /**
     * A noti_type of "custom" (any case) is checked first, so such an item is a push row whatever
     * its response_type. Otherwise a response_type of "dynamic_card" makes a card row, and
     * anything else yields -1, which matches neither branch of onCreateViewHolder. Example:
     * noti_type "Custom" gives 0; noti_type null and response_type "DYNAMIC_CARD" gives 1.
     */
    @Override
    public int getItemViewType(int position) {

        if (items.get(position).getNoti_type() != null &&( items.get(position).getNoti_type().equalsIgnoreCase("custom"))) {
            Log.d("dfsfsaija", "returningObject VIEW_TYPE_ITEM: Push" + position);
            return VIEW_TYPE_ITEM;
        } else if (items.get(position) != null && items.get(position).getResponse_type().equalsIgnoreCase("dynamic_card")) {
            Log.d("dfsfsaija", "getItemViewType 2");
            Log.d("dfsfsaija", "returningObject VIEW_TYPE_Dynamic:" + position);
            return VIEW_TYPE_DYNAMIC;
        } else {
            Log.d("dfsfsaija", "getItemViewType 3");
            return -1;
        }
    }

    public SavedItemsAdapter(Context context, List<PushAndCardModel> items, ItemListener listener, String screenName, Cursor cursor) {
        this.context = context;
        this.items = items;
        this.screenName = screenName;
        this.listener = listener;
        savedContentStore = DatabaseHelper.getInstance(context);
    }

    /**
     * Inflates the layout that belongs to the type from getItemViewType and wraps it in the
     * matching holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.save_single_push_notification_degign, parent, false);
            Log.d("sdnsjahda", "viewType:" + viewType);
            return new PushViewHolder(view);
        } else if (viewType == VIEW_TYPE_DYNAMIC) {
            View view = LayoutInflater.from(context).inflate(R.layout.saved_single_dynamic_card_design, parent, false);
            Log.d("sdnsjahda", "viewType:" + viewType);
            return new CardViewHolder(view);
        } else {
            return null;
        }
    }

    /**
     * Holders are reused across rows, so each branch sets visibility and listeners again on every
     * bind rather than relying on earlier state.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final PushAndCardModel model = items.get(position);

        Log.d("xasxsx", "onBindViewHolder " + model.toString());
        if (holder instanceof PushViewHolder) {
            final PushViewHolder pushViewHolder = (PushViewHolder) holder;

            pushViewHolder.titleText.setText(model.getHeader_Text());
            // Html.fromHtml turns markup in the details text into styled text instead of showing
            // the tags.
            pushViewHolder.subtitleText.setText(Html.fromHtml(model.getDetails_text()));

            // With no image URL the image view is hidden. With a URL, the title, subtitle and
            // image are made visible and a load starts, and the load callbacks hide the progress
            // bar.
            if (model.getImage_url() == null) {
                pushViewHolder.pushImage.setVisibility(View.GONE);
            } else {
                pushViewHolder.titleText.setVisibility(View.VISIBLE);
                pushViewHolder.subtitleText.setVisibility(View.VISIBLE);
                pushViewHolder.pushImage.setVisibility(View.VISIBLE);
                loadDynamicImage(pushViewHolder.progressBar, pushViewHolder.pushImage, model.getImage_url());
            }

            // Tapping the whole push section and tapping the details button lead to the same route
            // and log the same event.
            pushViewHolder.pushSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPushClicked(model);
                    AppUtils.logEvent(context, "Saved Content Page", "Explore", "Click", "Saved Content Click", "Saved Content Click", null);
                }
            });

            pushViewHolder.detailsButton.setText(model.getBtn_text());

            pushViewHolder.detailsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onPushClicked(model);
                    AppUtils.logEvent(context, "Saved Content Page", "Explore", "Click", "Saved Content Click", "Saved Content Click", null);
                }
            });


            // The row is removed only after removeCardPush reports success, keeping the list and
            // the store in step. notifyItemRangeChanged rebinds the rows that follow, so their
            // handlers capture their new positions. Example: with 3 items, deleting one calls
            // onItemRemoved(2). On failure a retry message is shown, and the delete event is
            // logged either way unless an exception is thrown.
            pushViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (savedContentStore.removeCardPush(model.getId())) {
                            items.remove(position);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, items.size());
                            listener.onItemRemoved(items.size());
                        } else {
                            DialogUtils.createMessage(context, context.getResources().getString(R.string.something_went_wrong_please_try_again)).show();
                        }
                        AppUtils.logEvent(context, "Saved Content Page", "Delete", "Click", "Saved Content Delete", "Saved Content Delete", null);

                    } catch (Exception e) {
                        Log.d("cfbdfdf", "onClick: push Exception " + e.getLocalizedMessage());
                        e.printStackTrace();
                    }

                }
            });


        } else if (holder instanceof CardViewHolder) {
            final CardViewHolder cardViewHolder = (CardViewHolder) holder;

            // A card_type of "text" (any case) shows title and subtitle and hides the image and
            // progress bar. Any other card_type switches to image mode and hides the text block.
            if (model.getCard_type().equalsIgnoreCase("text")) {
                cardViewHolder.cardImage.setVisibility(View.GONE);
                cardViewHolder.progressBar.setVisibility(View.GONE);
                cardViewHolder.textSection.setVisibility(View.VISIBLE);
                cardViewHolder.titleText.setText(model.getTitle());
                cardViewHolder.subtitleText.setText(model.getSubtitle());
            } else {
                cardViewHolder.textSection.setVisibility(View.GONE);
                cardViewHolder.cardImage.setVisibility(View.VISIBLE);
                loadDynamicImage(cardViewHolder.progressBar, cardViewHolder.cardImage, model.getImage_url());
            }


            // One listener is shared by the image and the text block, so either area opens the
            // card. The analytics list starts with card_id and handleCardAction appends further
            // keys to it before logging.
            View.OnClickListener openCard = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (AppUtils.isNetworkAvailable(context)) {

                        try {
                            ArrayList<AnalyticsModel> analyticsModels = new ArrayList<>();
                            analyticsModels.add(new AnalyticsModel("card_id", "" + model.getCard_id()));
                            handleCardAction(model, analyticsModels);

                        } catch (Exception e) {
                            Log.d("hsjhsddhfbhsd", "relDynamicCardSection error:" + e);
                        }
                    } else {
                        // Without a connection no routing happens and a no-internet message is
                        // shown instead.
                        DialogUtils.createMessage(context, context.getResources().getString(R.string.no_internet_connected)).show();
                    }

                }
            };
            cardViewHolder.cardImage.setOnClickListener(openCard);
            cardViewHolder.textSection.setOnClickListener(openCard);

            // Same removal sequence as for push rows, except that no analytics event is logged.
            cardViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (savedContentStore.removeCardPush(model.getId())) {
                            items.remove(position);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, items.size());
                            listener.onItemRemoved(items.size());
                        } else {
                            DialogUtils.createMessage(context, context.getResources().getString(R.string.something_went_wrong_please_try_again)).show();
                        }
                    } catch (Exception e) {
                        Log.d("cfbdfdf", "onClick: push Exception " + e.getLocalizedMessage());
                        e.printStackTrace();
                    }

                }
            });


        }
    }

    /**
     * Glide fetches the URL into imageView and shows the welcome drawable until it arrives. The
     * listener only hides the progress bar, on success and on failure alike. Returning false from
     * both callbacks lets Glide go on to set the image or handle the error itself. Exceptions
     * thrown while building the request are only logged.
     */
    public void loadDynamicImage(final ProgressBar progressBar, ImageView imageView, String imageUrl) {
        Log.d("dsjfhbn", "loadDynamicImage2:" + imageUrl);

        try {
            Glide.with(context)
                    .load(imageUrl)
                    .apply(new RequestOptions()
                    .placeholder(R.drawable.welcome))

                    .listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {

                            Log.d("dsjfhbn", "1:");
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            Log.d("dsjfhbn", "2:");
                            progressBar.setVisibility(View.GONE);
                            return false;

                        }

                    })
                    .into(imageView);
        } catch (Exception e) {
            Log.d("dsjfhbn", "err" + e);
        }

    }

    /**
     * Reads the live list size, so the count drops as soon as a delete handler removes an entry.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Checks the network, logs a custom push event, then chooses a screen from noti_task (any
     * case). Each matched branch starts at most one destination, and failures inside a branch are
     * caught so the tap does nothing more. A null or empty noti_task only writes a log line.
     */
    public void onPushClicked(PushAndCardModel model) {
        if (AppUtils.isNetworkAvailable(context)) {

            AppUtils.logCustomEvent(context, "Custom Push Clicked", "Save push notification", "Push", "Engagement", "Custom Push Click", null);

            String className = null, pageUrl = null;
            Intent intent;
            Bundle bundle;

            Log.d("jnjuhub", "onClick: " + model.getNoti_task());

            if (model.getNoti_task() != null && !model.getNoti_task().equals("")) {

                if (model.getNoti_task().equalsIgnoreCase("url")) {

                    pageUrl = model.getPage_url();
                    try {

                        // Start the main screen first when it is not running yet
                        if (!MainActivity.isStarted) {
                            intent = new Intent(context, MainActivity.class);
                            context.startActivity(intent);
                        }

                        // The web page to show is passed in the "url" extra.
                        intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("url", pageUrl);
                        context.startActivity(intent);
                    } catch (Exception e) {
                    }
                } else if (model.getNoti_task().equalsIgnoreCase("answer")) {
                    // The question id is sent as a string. keyIsAppLive carries
                    // MainActivity.isCreated, and FLAG_ACTIVITY_CLEAR_TOP reuses an existing
                    // answer screen in the task instead of stacking another.
                    String answerId = String.valueOf(model.getQuestion_id());
                    try {
                        bundle = new Bundle();
                        intent = new Intent(context, AnswerActivity.class);

                        bundle.putBoolean("keyIsAppLive", MainActivity.isCreated);
                        bundle.putString("keyQuestionId", answerId);
                        bundle.putBoolean("keyIsFromNotification", true);
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (model.getNoti_task().equalsIgnoreCase("article")) {

                    // Like the answer route: the article id as a string, the isCreated flag and
                    // FLAG_ACTIVITY_CLEAR_TOP.
                    String articleId = String.valueOf(model.getArticle_id());
                    try {

                        bundle = new Bundle();
                        intent = new Intent(context, ArticleDetailsActivityFromNotification.class);
                        bundle.putBoolean("keyIsAppLive", MainActivity.isCreated);
                        Log.d("sdhhsdha", "id:::" + articleId);
                        bundle.putString("article_id", articleId);
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);

                    } catch (Exception e) {
                    }

                } else if (model.getNoti_task().equalsIgnoreCase("activity")) {

                    // The target screen is found by reflection from class_name. With action_type
                    // "promo" it opens without extras. Any other action type passes action_data
                    // along.
                    if (model.getAction_type().equalsIgnoreCase("promo")) {

                        className = model.getClass_name();

                        try {
                            // Class.forName throws for an unknown or null name; the catch below
                            // then swallows it and nothing opens.
                            final Class<?> classToOpen = Class.forName(className);
                            intent = new Intent(context, classToOpen);

                            context.startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {

                        String actionData = model.getAction_data();
                        className = model.getClass_name();
                        try {
                            Class<?> classToOpen;
                            classToOpen = Class.forName(className);
                            // The class is resolved before this login check, so an unresolvable
                            // name opens neither the screen nor the login page. Otherwise, a
                            // logged-out user whose class name contains this promo offer screen
                            // name is sent to login instead, with the action data and
                            // keyLastOpenPage "keyPromoPage" passed along.
                            if (className.contains("MayaPremiumPromoOfferCodeActivity") && !SessionUtils.isLoggedIn(context)) {

                                intent = new Intent(context, LoginActivity.class);
                                intent.putExtra("action_data", actionData);
                                intent.putExtra("keyLastOpenPage", "keyPromoPage");
                                context.startActivity(intent);
                            } else {
                                intent = new Intent(context, classToOpen);
                                intent.putExtra("action_data", actionData);
                                context.startActivity(intent);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }


                } else if (model.getNoti_task().equalsIgnoreCase("fragment")) {

                    // MainActivity receives the task and the class name as extras and decides what
                    // to show from them.
                    String noti_task = model.getNoti_task();
                    String fragmentClassName = model.getClass_name();
                    try {
                        intent = new Intent(context, MainActivity.class);
                        intent.putExtra("noti_task", noti_task);
                        intent.putExtra("class_name", fragmentClassName);
                        context.startActivity(intent);
                    } catch (Exception e) {

                        e.printStackTrace();

                    }


                } else if (model.getNoti_task().equalsIgnoreCase("promo_code")) {


                }


            } else {
                Log.d("hvggh", "onClick: else");
            }
        } else {
            DialogUtils.createMessage(context, context.getResources().getString(R.string.no_internet_connected)).show();
        }
    }

    /**
     * Looks up the card row's views once per holder so binding only sets values on them.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {
        public ImageView cardImage, deleteButton;
        public ProgressBar progressBar;
        public LinearLayout textSection;
        public TextView titleText, subtitleText;

        public CardViewHolder(View view) {
            super(view);
            cardImage = view.findViewById(R.id.cardImageIV);
            progressBar = view.findViewById(R.id.cardProgressBar);
            deleteButton = view.findViewById(R.id.imgDeleteCard);
            textSection = view.findViewById(R.id.linCardText);
            titleText = view.findViewById(R.id.cardTitleTV);
            subtitleText = view.findViewById(R.id.cardSubTitleTV);
        }
    }

    /**
     * Looks up the push row's views once per holder. The image starts visible, and binding hides
     * it when there is no URL.
     */
    public static class PushViewHolder extends RecyclerView.ViewHolder {
        public ImageView pushImage, deleteButton;
        public TextView titleText, subtitleText;
        public ProgressBar progressBar;
        public LinearLayout pushSection;
        public TextView detailsButton;

        public PushViewHolder(View view) {
            super(view);
            this.pushImage = view.findViewById(R.id.pushImageIV);
            this.deleteButton = view.findViewById(R.id.imgDeletePush);
            this.pushImage.setVisibility(View.VISIBLE);
            this.titleText = view.findViewById(R.id.pushTitleTV);
            this.subtitleText = view.findViewById(R.id.pushSubTitleTV);
            progressBar = view.findViewById(R.id.progressBar);
            pushSection = view.findViewById(R.id.relPushAllSection);
            detailsButton = view.findViewById(R.id.detailsBTN);
        }
    }

    /**
     * Lets the hosting screen react to deletions, for example by showing an empty state when the
     * count reaches 0.
     */
    public interface ItemListener {
        void onItemRemoved(int count);
    }

    /**
     * Adds a user_id entry (the session user id when logged in, otherwise the anonymous id) and
     * routes by getType(), while the display code uses getCard_type(). Routes that open something
     * also add their id to the list. Finally it logs one click event under screenName, labelled by
     * login state. A null model returns before anything is logged, and any other exception is
     * caught and logged.
     */
    public void handleCardAction(PushAndCardModel cardModel, ArrayList<AnalyticsModel> analyticsModels) {
        try {

            if (SessionUtils.isLoggedIn(context)) {
                analyticsModels.add(new AnalyticsModel("user_id", "" + SessionUtils.getUserId(context)));
            } else {
                analyticsModels.add(new AnalyticsModel("user_id", "" + AppUtils.getAnonymousUserId(context)));
            }

            String cardType;
            if (cardModel != null) {
                cardType = cardModel.getType();
            } else {
                return;
            }

            // Opens the answer screen for the card's question and records question_id.
            if (cardType.equalsIgnoreCase("see_question")) {


                Intent answerIntent = new Intent(context, AnswerActivity.class);
                answerIntent.putExtra("keyQuestionId", "" + cardModel.getQuestion_id());
                context.startActivity(answerIntent);

                analyticsModels.add(new AnalyticsModel("question_id", "" + cardModel.getQuestion_id()));

            } else if (cardType.equalsIgnoreCase("invite")) {

            } else if (cardType.equalsIgnoreCase("article_details")) {

                // Opens the article screen with the article id as a string and records article_id.
                Intent articleIntent = new Intent(context, ArticleDetailsActivityFromNotification.class);
                articleIntent.putExtra("article_id", "" + cardModel.getArticle_id());
                context.startActivity(articleIntent);

                analyticsModels.add(new AnalyticsModel("article_id", "" + cardModel.getArticle_id()));

            } else if (cardType.equalsIgnoreCase("ask")) {

                // Logged-out users go to login with keyLastOpenPage "keyAsqQuestion" instead of
                // the chatbot.
                if (SessionUtils.isLoggedIn(context)) {
                    Intent chatbotIntent = new Intent(context, ChatbotActivity.class);
                    context.startActivity(chatbotIntent);
                } else {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    loginIntent.putExtra("keyLastOpenPage", "keyAsqQuestion");
                    context.startActivity(loginIntent);
                }

            } else if (cardType.equalsIgnoreCase("update")) {

                // Both update types are matched but start nothing.
                if (cardModel.getUpdate_type().equalsIgnoreCase("must")) {

                } else if (cardModel.getUpdate_type().equalsIgnoreCase("optional")) {


                }

            } else if (cardType.equalsIgnoreCase("article_list")) {

            } else if (cardType.equalsIgnoreCase("video")) {

                Log.d("hsjhsddhfbhsd", "in video:" + cardModel.getPage_url());
                // ACTION_VIEW hands the URL to whichever installed app handles it. If none does,
                // the exception reaches the outer catch and no event is logged.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(cardModel.getPage_url())));
                analyticsModels.add(new AnalyticsModel("page_url", "" + cardModel.getPage_url()));

            } else if (cardType.equalsIgnoreCase("others_no_action")) {


            } else if (cardType.equalsIgnoreCase("tips_of_the_day")) {
                // Opens the web view only when open_page is 0. Appending "" turns a null URL into
                // the text "null".
                if (cardModel.getOpen_page() == 0) {
                    context.startActivity(new Intent(context, WebviewActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("url", cardModel.getPage_url() + ""));
                }
            } else if (cardType.equals("open_webview")) {

            } else if (cardType.equalsIgnoreCase("open_activity")) {

                try {
                    // Appending "" keeps the name non-null, so a missing activity_name is looked
                    // up as the text "null".
                    String activityName = cardModel.getActivity_name() + "";
                    Log.d("sdyhajba", "activityName:" + activityName);
                    // Anonymous users have to log in before the promo offer screen
                    if (!SessionUtils.isLoggedIn(context) && activityName.equalsIgnoreCase("com.zalrinex.mayaapaapp.Activities.Generic.MayaPremiumPromoOfferCodeActivity")) {
                        // A logged-out user asking for the promo offer screen is sent to login in
                        // a new task, and activity_name is not recorded.
                        Intent loginIntent = new Intent(context, LoginActivity.class);
                        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(loginIntent);
                    } else {


                        // Resolves the name through the context's class loader. If the class is
                        // not found, the catch below shows an error message, and the click is
                        // still logged afterwards without activity_name.
                        Class<?> targetActivityClass = context.getClassLoader().loadClass(activityName);
                        Intent activityIntent = new Intent(context, targetActivityClass);

                        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(activityIntent);

                        analyticsModels.add(new AnalyticsModel("activity_name", "" + cardModel.getActivity_name()));

                    }
                } catch (ClassNotFoundException e) {
                    Log.d("hsdhfbhsd", "e1:" + e.toString());
                    DialogUtils.createMessage(context, context.getString(R.string.some_error_occurred)).show();

                }

            }

            // Runs for every card type that gets this far, including those that start nothing, so
            // every click reaches analytics with whatever keys were gathered.
            if (SessionUtils.isLoggedIn(context)) {
                AppUtils.logEvent(context, screenName, "Dynamic View", "Click", "Ad Click By Loggedin User", "Ad Click By Loggedin User", analyticsModels);
            } else {
                AppUtils.logEvent(context, screenName, "Dynamic View", "Click", "Ad Click By Anonymous User", "Ad Click By Anonymous User", analyticsModels);
            }
        } catch (Exception e) {
            Log.d("hsdhfbhsd", "e..:" + e);
        }
    }
}
