/*
 * Drives a RecyclerView of question cards, where a null entry in the list is shown as a shimmering
 * loading row. The constructor adds a scroll listener that calls onLoadMore once the last item
 * becomes visible and sets loadRequested; nothing in this class sets that flag back to false.
 * Binding themes each card, picks its labels and visible parts from status, type, source and
 * pageName, and attaches click handlers that index the list with the position captured at bind
 * time. Likes go through LikeClickListener and its callbacks, which call back into likeItem and
 * unlikeItem. The save/hide popup sends its own requests and removes hidden rows locally.
 */
package app.question.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.utils.DialogUtils;
import app.utils.session.SessionUtils;

import common.util.AppUtils;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalrinex.lite.MayaApp;
import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.AnalyticsModel;
import com.zalrinex.lite.data.model.ModelQuestionItemTheme;
import com.zalrinex.lite.data.model.QuestionList;
import com.zalrinex.lite.data.network.ApiClient;
import com.zalrinex.lite.data.network.ApiService;
import com.zalrinex.lite.data.network.responses.BaseResponse;
import com.zalrinex.lite.ui.help.HelpTheUserActivity;
import com.zalrinex.lite.utils.ShimmerLayout;

import app.helpers.LogFormat;
import com.facebook.appevents.AppEventsLogger;
import widget.tooltip.TooltipBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class QuestionStreamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;
    /**
     * Backing list, read directly by the like callbacks and the save/hide popup. Null entries are
     * loading placeholders.
     */
    public ArrayList<QuestionList> questions;
    public Context context;
    /**
     * Refreshed from the layout manager on every scroll event, then compared to detect that the
     * end of the list has been reached.
     */
    public int lastVisiblePosition, itemCount;
    /**
     * Stops repeated onLoadMore calls while the user keeps scrolling at the bottom. It becomes
     * true after the first trigger and is public, so the code that owns the adapter can clear it.
     */
    public boolean loadRequested;
    public QuestionActionListener listener;
    /**
     * Analytics clients created in the constructor. LikeCallback reads them through these public
     * fields.
     */
    public Tracker mTracker;
    public AppEventsLogger eventLogger;
    public FirebaseAnalytics firebaseAnalytics;
    public LinearLayoutManager layoutManager;
    /**
     * Chooses page-specific layouts and click behaviour in onBindViewHolder. It also labels most
     * analytics events sent from the cards.
     */
    public String pageName;

    /**
     * Assigned in onBindViewHolder from the default shared preferences. LikeCallback reads its
     * like counters through this field, so it is set once any question card has been bound.
     */
    public SharedPreferences prefs;
    /**
     * Set by each QuestionViewHolder constructor to the medium font.
     */
    public Typeface typeface;

    /**
     * Optional custom labels for the see-answer button. An empty string falls back to the
     * see_answer string resource.
     */
    public String englishAnswerLabel = "";
    public String localAnswerLabel = "";

    /**
     * When true, the save/hide popup hides its save button and divider, leaving only the hide
     * action.
     */
    public boolean hideSaveOption = false;
    /**
     * Holds the last value passed to showSaveHideTip from a card tap.
     */
    public boolean isLastItem;

    public RecyclerView recyclerView;


    /**
     * The activity's application is cast to the app's own Application class to get the tracker, so
     * any other application type throws here. The context is kept for inflation, intents,
     * preferences and requests.
     */
    public  QuestionStreamAdapter(RecyclerView recyclerView, LinearLayoutManager mLayoutManager, final Context context, final Activity activity, QuestionActionListener listener, final String questionPageName) {
        this.listener=listener;
        this.context=context;
        this.layoutManager=mLayoutManager;
        pageName=questionPageName;
        questions=new ArrayList<>();
        mTracker = ((MayaApp) activity.getApplication()).getTracker(MayaApp.TrackerType.APP_TRACKER);
        eventLogger = AppEventsLogger.newLogger(this.context.getApplicationContext());
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        this.recyclerView = recyclerView;
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: with 20 items the check passes when the last visible position is 19. It
                // compares exactly with itemCount - 1, so a loading row at the end also counts as
                // the last item.
                itemCount = mLayoutManager.getItemCount();
                lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();

                if (!loadRequested && (itemCount - 1) == lastVisiblePosition ) {

                    // loadRequested is set even when no listener is attached, so with a null
                    // listener the check never passes again.
                    if (QuestionStreamAdapter.this.listener != null) {
                        QuestionStreamAdapter.this.listener.onLoadMore();
                        AppUtils.logEvent(QuestionStreamAdapter.this.context,questionPageName,"Explore","Scroll","Scroll Up","Scroll Up",null);
                    }
                    loadRequested = true;

                }
            }
        });
    }


    /**
     * LikeCallback calls this to undo an optimistic like. notifyDataSetChanged redraws every row,
     * not only this one.
     */
    public void unlikeItem(int position){
        questions.get(position).setIs_liked("0");
        questions.get(position).updateLike(false);
        notifyDataSetChanged();
    }

    /**
     * The counterpart UnlikeCallback calls to restore a like after a failed unlike.
     */
    public void likeItem(int position){
        questions.get(position).setIs_liked("1");
        questions.get(position).updateLike(true);
        notifyDataSetChanged();
    }

    /**
     * Returns null for a loading placeholder, and the list throws IndexOutOfBoundsException for a
     * position outside its bounds.
     */
    public QuestionList getItem(int position) {
        return questions.get(position);
    }

    @Override
    public int getItemCount() {
        // Loading placeholders count as items, so they take part in the scroll end check.
        return questions.size();
    }

    /**
     * A null entry maps to the loading row type; every other entry is a question card.
     */
    @Override
    public int getItemViewType(int position) {
        return (questions.get(position) == null) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Handlers created below close over this bind-time position and use it to index questions when
     * they are tapped.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        if (holder instanceof QuestionViewHolder) {

            final QuestionViewHolder questionHolder = (QuestionViewHolder) holder;
            Log.d("sdujknma","thmeid in my question adapter:"+questions.get(position).getQuestion_theme_type());
            // The theme's background and colour are applied first. The colour must be a string
            // Color.parseColor accepts, and the body text colour is overwritten with black further
            // down.
            final ModelQuestionItemTheme questionItemTheme= AppUtils.getQuestionTheme(questions.get(position).getQuestion_theme_type());
            questionHolder.itemSectionLayout.setBackgroundResource(questionItemTheme.getQuestionItemBackGround());
            questionHolder.bodyView.setTextColor(Color.parseColor(questionItemTheme.getColor()));


            questionHolder.likeButton.setColorFilter(Color.parseColor(questionItemTheme.getColor()));
            questionHolder.commentButton.setColorFilter(Color.parseColor(questionItemTheme.getColor()));
            questionHolder.shareIcon.setColorFilter(Color.parseColor(questionItemTheme.getColor()));
            questionHolder.likeCountView.setTextColor(Color.parseColor(questionItemTheme.getColor()));
            questionHolder.commentCountView.setTextColor(Color.parseColor(questionItemTheme.getColor()));

            // Any exception while setting up the close-up control is dropped, and the rest of the
            // binding goes on.
            try {

                // Close-up sharing is offered only for questions whose romantic-tag flag is set.
                if (!questions.get(position).isHasRomanticTag()) {
                    questionHolder.closeUpLayout.setVisibility(View.GONE);
                } else {
                    questionHolder.closeUpLayout.setVisibility(View.VISIBLE);
                }

                questionHolder.closeUpLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.logEvent(QuestionStreamAdapter.this.context,pageName,"Virality","Click","Close Up Share Button","Close Up Share Button",null);
                        try {

                            AppEventsLogger logger = AppEventsLogger.newLogger(context);
                            Bundle params = new Bundle();

                            params.putString("userId", String.valueOf(SessionUtils.getUserId(context)));
                            params.putString("page", "QuestionStreamAdapter");
                            logger.logEvent(
                                    "Close Up Share Button Share Click",
                                    params);
                        } catch (Exception E) {
                        }
                        // When AppUtils.isNetworkAvailable returns false, a check-internet message is shown instead.
                        if (AppUtils.isNetworkAvailable(QuestionStreamAdapter.this.context)) {
                            AppUtils.shareCloseUp(QuestionStreamAdapter.this.context,questions.get(position).getId());
                        } else {
                            LogFormat.showMessage(context, R.string.check_internet_connection, context);
                        }

                    }
                });
            } catch (Exception e){}

            // prefs is reassigned on every bind. This is the object LikeCallback later reads its
            // counters from.
            prefs = PreferenceManager.getDefaultSharedPreferences(context);

            // Only the stored bn language setting changes the re-ask label; other languages keep
            // the layout's text.
            if (prefs.getString("language", "").equalsIgnoreCase("bn")) {
                questionHolder.reaskView.setText("পুনঃ প্রশ্ন");
            }


            questionHolder.bodyView.setText(questions.get(position).getBody());

            // Spam and pending use a fixed label at full opacity (255 of 255). Any other status
            // shows the answer label at alpha 65.
            if(questions.get(position).getStatus().equalsIgnoreCase("spam")){
                questionHolder.seeMoreButton.setText(context.getString(R.string.spam));
                questionHolder.seeMoreButton.getBackground().setAlpha(255);

            } else if(questions.get(position).getStatus().equalsIgnoreCase("pending")){

                questionHolder.seeMoreButton.setText(context.getString(R.string.pending));

                questionHolder.seeMoreButton.getBackground().setAlpha(255);
            } else {


                // The English test uses SessionUtils.getLanguage, while the label above reads the
                // language preference directly.
                if(SessionUtils.getLanguage(context).equalsIgnoreCase("en")){
                    if(!englishAnswerLabel.equals("")){
                        questionHolder.seeMoreButton.setText(englishAnswerLabel);
                    } else {
                        questionHolder.seeMoreButton.setText(context.getString(R.string.see_answer));
                    }
                } else {
                    if(!localAnswerLabel.equals("")){
                        questionHolder.seeMoreButton.setText(localAnswerLabel);
                    } else {
                        questionHolder.seeMoreButton.setText(context.getString(R.string.see_answer));
                    }
                }


                questionHolder.seeMoreButton.getBackground().setAlpha(65);
            }

            // pageName picks the layout. The unanswered page shows the help-user button instead of
            // see-more and options, the suggested-answer dialog hides the like/comment/share bar
            // and shows import-answer, and any other page shows see-more and options.
            if (pageName.equalsIgnoreCase("UnAnswered Questions Page")) {
                Log.d("fvfv", "onBindViewHolder: if");
                questionHolder.helpUserView.setVisibility(View.VISIBLE );
                questionHolder.seeMoreButton.setVisibility(View.GONE );
                questionHolder.optionIcon.setVisibility(View.GONE);
                questionHolder.helpUserView.setText(context.getString(R.string.profile_help_user));

            } else if(pageName.equalsIgnoreCase("suggested answered dialog")){
                Log.d("fvfv", "onBindViewHolder: else if");
                questionHolder.likeCommentShareView.setVisibility(View.GONE);
                questionHolder.seeMoreButton.setVisibility(View.GONE );
                questionHolder.helpUserView.setVisibility(View.VISIBLE );
                questionHolder.helpUserView.setText(context.getString(R.string.import_answer));

            } else {
                Log.d("fvfv", "onBindViewHolder: else");
                questionHolder.helpUserView.setVisibility(View.GONE );
                questionHolder.seeMoreButton.setVisibility(View.VISIBLE );
                questionHolder.optionIcon.setVisibility(View.VISIBLE);

            }

            // On the unanswered page, and only when online, this opens HelpTheUserActivity with
            // the question's id and body. On every other page the tap selects the item through the
            // listener.
            questionHolder.helpUserView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (pageName.equalsIgnoreCase("UnAnswered Questions Page")) {
                        if (AppUtils.isNetworkAvailable(QuestionStreamAdapter.this.context)) {
                            context.startActivity(new Intent(context, HelpTheUserActivity.class).putExtra("q_id", questions.get(position).id)
                                    .putExtra("q_body", questions.get(position).body));
                            ArrayList<AnalyticsModel> analyticsModels=new ArrayList<>();
                            analyticsModels.add(new AnalyticsModel("user_id", SessionUtils.getUserId(context)));
                            AppUtils.logEvent(context,"Help User Adapter","Help","Click","Help User Question Click","elp User Question Click",analyticsModels);
                        } else {
                            LogFormat.showMessage(context, R.string.check_internet_connection, context);
                        }
                    } else {
                        listener.onItemSelected(position);
                    }
                }
            });
            // Replaces the AnswerOrSpamClickListener that the view holder constructor attached,
            // because a view keeps only its last click listener.
            questionHolder.questionBodyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("mkmm", "onClick: question_body");

                    // On the unanswered page only pending questions react; taps on other statuses
                    // do nothing there.
                    if (pageName.equalsIgnoreCase("UnAnswered Questions Page")) {

                        if (questions.get(position).getStatus().equalsIgnoreCase("pending")) {
                            if (AppUtils.isNetworkAvailable(QuestionStreamAdapter.this.context)) {
                                context.startActivity(new Intent(context, HelpTheUserActivity.class)
                                        .putExtra("q_id", questions.get(position).id)
                                        .putExtra("q_body", questions.get(position).body));
                            } else {
                                LogFormat.showMessage(context, R.string.check_internet_connection, context);
                            }
                        }
                    } else {
                        listener.onItemSelected(position);
                    }
                }
            });


            // Only answered questions open the item. Spam and pending taps are just logged, and
            // any other status does nothing.
            questionHolder.seeMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (questions.get(position).getStatus().equalsIgnoreCase("answered")) {
                        listener.onItemSelected(position);
                        AppUtils.logEvent(context,pageName,"Answer","Click","See Answer ","See Answer", null);
                    } else if (questions.get(position).getStatus().equalsIgnoreCase("spam")) {
                        AppUtils.logEvent(context,pageName,"Answer","Click","See Spam","See Spam", null);
                    } else if (questions.get(position).getStatus().equalsIgnoreCase("pending")) {
                        AppUtils.logEvent(context,pageName,"Answer","Click","See Pending","See Pending", null);
                    }
                }
            });

            // Logs every tap first. Then answered opens the item, spam does nothing, and pending
            // opens HelpTheUserActivity only on the unanswered page while online.
            questionHolder.bodyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    AppUtils.logEvent(context,pageName,"Question","Click","Question Card","Question Card", null);

                    if (questions.get(position).getStatus().equalsIgnoreCase("answered")) {

                        listener.onItemSelected(position);

                    } else if (questions.get(position).getStatus().equalsIgnoreCase("spam")) {


                    } else if (questions.get(position).getStatus().equalsIgnoreCase("pending")) {

                        if (pageName.equalsIgnoreCase("UnAnswered Questions Page")) {

                            if (questions.get(position).getStatus().equalsIgnoreCase("pending")) {

                                if (AppUtils.isNetworkAvailable(QuestionStreamAdapter.this.context)) {
                                    context.startActivity(new Intent(context, HelpTheUserActivity.class)
                                            .putExtra("q_id", questions.get(position).id)
                                            .putExtra("q_body", questions.get(position).body));
                                } else {
                                    LogFormat.showMessage(context, R.string.check_internet_connection, context);

                                }
                            }
                        }
                    }
                }
            });

            // Replaces the theme colour set at the top of this method, so question text is black
            // on every card.
            questionHolder.bodyView.setTextColor(Color.BLACK);

            // views shown depend on whether the question is audio, image or text

            if (questions.get(position).getType() != null && !questions.get(position).getType().isEmpty()) {

                // Type comparisons ignore case. Audio hides the text and shows the play button,
                // image shows the text and the attachment area, and any other type shows text
                // only.
                if (questions.get(position).getType().equalsIgnoreCase("audio")) {
                    questionHolder.bodyView.setVisibility(View.GONE);
                    questionHolder.playDetailsButton.setVisibility(View.VISIBLE);
                    questionHolder.imageAttachLayout.setVisibility(View.GONE);

                } else if (questions.get(position).getType().equalsIgnoreCase("image")) {
                    questionHolder.bodyView.setVisibility(View.VISIBLE);
                    questionHolder.playDetailsButton.setVisibility(View.GONE);
                    questionHolder.imageAttachLayout.setVisibility(View.VISIBLE);

                } else {
                    questionHolder.bodyView.setVisibility(View.VISIBLE);
                    questionHolder.playDetailsButton.setVisibility(View.GONE);
                    questionHolder.imageAttachLayout.setVisibility(View.GONE);
                }
            } else { // no type: shown as text
                questionHolder.bodyView.setVisibility(View.VISIBLE);
                questionHolder.playDetailsButton.setVisibility(View.GONE);
                questionHolder.imageAttachLayout.setVisibility(View.GONE);
            }

            // Premium is checked first, so a premium app or web question gets the premium icon;
            // is_premium must equal "1" as a string. robi and airtel share one icon, and any
            // source not matched falls through to the msite icon.
            if (questions.get(position).getSource().equalsIgnoreCase("app") && questions.get(position).is_premium.equalsIgnoreCase("1")) {
                questionHolder.sourceIcon.setImageResource(R.drawable.app_premium_icon);
            } else if (questions.get(position).getSource().equalsIgnoreCase("web") && questions.get(position).is_premium.equalsIgnoreCase("1")) {
                questionHolder.sourceIcon.setImageResource(R.drawable.web_premium_icon);
            } else if (questions.get(position).getSource().equalsIgnoreCase("app")) {
                questionHolder.sourceIcon.setImageResource(R.drawable.mobile);
            } else if (questions.get(position).getSource().equalsIgnoreCase("web")) {
                questionHolder.sourceIcon.setImageResource(R.drawable.web);
            } else if (questions.get(position).getSource().equalsIgnoreCase("internet.org")) {
                questionHolder.sourceIcon.setImageResource(R.drawable.org);
            } else if (questions.get(position).getSource().equalsIgnoreCase("robi")) {
                questionHolder.sourceIcon.setImageResource(R.drawable.message);
            } else if (questions.get(position).getSource().equalsIgnoreCase("airtel")) {
                questionHolder.sourceIcon.setImageResource(R.drawable.message);
            } else if (questions.get(position).getSource().equalsIgnoreCase("messenger")) {
                questionHolder.sourceIcon.setImageResource(R.drawable.messenger);
            } else {
                questionHolder.sourceIcon.setImageResource(R.drawable.msite);
            }

            String city, country;


            city = questions.get(position).getCity();
            country = questions.get(position).getCountry();
            // QuestionList.getCityCountryLocation merges city and country into the one label
            // shown.
            questionHolder.locationView.setText(QuestionList.getCityCountryLocation(city, country));
            questionHolder.locationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.logEvent(QuestionStreamAdapter.this.context,pageName,"UX","Click","Location","Location",null);
                }
            });

            // Counts are parsed only to test them against zero. For example "0" leaves the view
            // empty and "12" shows "12". A non-numeric like count throws, is printed, and the
            // comment count is then left as it was.
            try{
                int like_count=Integer.parseInt(questions.get(position).getLike_count());
                questionHolder.likeCountView.setText(like_count > 0 ? questions.get(position).getLike_count() : "");

                int comment_count=Integer.parseInt(questions.get(position).getComment_count());
                questionHolder.commentCountView.setText(comment_count > 0 ? questions.get(position).getComment_count() : "");

            }catch(Exception e){
                e.printStackTrace();
            }


            // setPressed mirrors the liked flag; the icon and tint are set again further down.
            questionHolder.likeButton.setPressed(QuestionList.isLikedInBoolean(questions.get(position).getIs_liked()));
            questionHolder.dateView.setText(questions.get(position).getQuestion_created_at());


            // Sends two analytics events, then shares by question id only when the network is
            // available.
            questionHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AppUtils.logEvent(QuestionStreamAdapter.this.context,pageName,"Virality","Click","Share Button","Share Button",null);
                    try {

                        AppEventsLogger logger = AppEventsLogger.newLogger(context);
                        Bundle params = new Bundle();

                        params.putString("userId", String.valueOf(SessionUtils.getUserId(context)));
                        params.putString("page", "QuestionStreamAdapter");
                        logger.logEvent(
                                "Share Click",
                                params);
                    } catch (Exception E) {
                    }

                    if (AppUtils.isNetworkAvailable(QuestionStreamAdapter.this.context)){
                        AppUtils.shareQuestion(QuestionStreamAdapter.this.context,questions.get(position).getId());

                    } else {
                        LogFormat.showMessage(context, R.string.check_internet_connection, context);

                    }

                }
            });



            // Needs a logged-in user and AppUtils.isNetworkAvailable returning true. isLastItem is true when the tapped
            // row is the last visible one, which makes the tooltip get 0 instead of 1.
            questionHolder.saveHideLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.logEvent(QuestionStreamAdapter.this.context,pageName,"UX","Click","Save Hide Menu Icon","Save Hide Menu Icon",null);
                    // Compared with the bind-time position, so a card that is the last visible row
                    // opens its popup above the anchor instead of below it.
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                    if(SessionUtils.isLoggedIn(QuestionStreamAdapter.this.context)){

                        if(AppUtils.isNetworkAvailable(QuestionStreamAdapter.this.context)){

                            if (lastVisiblePosition == position) {

                                isLastItem=true;

                                showSaveHideTip(position,questionHolder.optionIcon,isLastItem);


                            } else {

                                isLastItem=false;
                                showSaveHideTip(position,questionHolder.optionIcon,isLastItem);
                            }

                        } else {
                            LogFormat.showMessage(context, R.string.check_internet_connection, context);

                        }

                    } else {
                        LogFormat.showMessage(context, R.string.please_sign_in, context);
                    }

                }
            });


            // Both states use the same drawable and differ only in tint: a fixed red when liked,
            // the theme colour otherwise.
            if (questions.get(position).getIs_liked().equals("1")) {
                questionHolder.likeButton.setImageResource(R.drawable.unlike);
                AppUtils.getThemeColor(context);
                questionHolder.likeButton.setColorFilter(Color.parseColor("#ed1c24"));
            } else {
                questionHolder.likeButton.setImageResource(R.drawable.unlike);
                questionHolder.likeButton.setColorFilter(Color.parseColor(questionItemTheme.getColor()));
            }

            // A new LikeClickListener on each bind ties the like tap to this row's current
            // position.
            questionHolder.likeLayout.setOnClickListener(new LikeClickListener(this,position));

        } else if (holder instanceof LoadingViewHolder) {
            final LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // Loading rows start their shimmer every time they are bound.
            loadingViewHolder.shimmerLayout.startShimmer();
            AppUtils.isNetworkAvailable(context);
        }
    }


    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(View view) {
            super(view);
            shimmerLayout = view.findViewById(R.id.shimmerLayout);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Returns null for a view type other than the two defined above.
        if (viewType == VIEW_TYPE_ITEM) {
             View view = LayoutInflater.from(context).inflate(R.layout.url_list, parent, false);
            viewHolder = new QuestionViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.card_loading, parent, false);
            viewHolder = new LoadingViewHolder(view);
        }
        return viewHolder;
    }



    /**
     * Expects the loading placeholder to be the last entry, because it removes whatever is last.
     * An empty list throws IndexOutOfBoundsException, and the caller must trigger the redraw since
     * no notify call is made here.
     */
    public void removeLoadingItem(){

        questions.remove(questions.size() - 1);
    }


    /**
     * load and search clear the list first. refresh inserts at the front and every other value
     * appends. With 10 rows, refresh with 5 gives 15 rows with the new ones at indices 0 to 4,
     * while any other value puts them at 10 to 14.
     */
    public void addQuestions(List<QuestionList> newQuestions, String doWhat) {

        if (doWhat.equalsIgnoreCase("load")) {
            questions.clear();
        } else if (doWhat.equalsIgnoreCase("search")) {
            questions.clear();
        }

        if (doWhat.equalsIgnoreCase("refresh")) {
            questions.addAll(0, newQuestions);
        } else {
            questions.addAll(questions.size(), newQuestions);
        }

        notifyDataSetChanged();
    }


    /**
     * The cast is unchecked, so any element that is not a QuestionList (null is fine) throws
     * ClassCastException inside the loop.
     */
    public void replaceQuestions(List newQuestions) {

        questions.clear();
        for (QuestionList questionTypeList : (List<QuestionList>) newQuestions) {
            questions.add(questionTypeList);
        }
        notifyDataSetChanged();
    }

    /**
     * The adapter calls only onItemSelected and onLoadMore itself. The other two methods are left
     * to the click listener classes it creates.
     */
    public interface QuestionActionListener {
        void onItemSelected(int position);

        void onReaskClicked(int position);

        void onLoadMore();

        void onCommentClicked(int position);


    }

    /**
     * An inner class, so it reaches the adapter's context, fonts and list. It exposes the adapter
     * through a public field for the listener classes it builds. The constructor looks up every
     * view once and wires the listeners that do not need a bind-time position.
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        public final QuestionStreamAdapter adapter = QuestionStreamAdapter.this;
        public LinearLayout imageAttachLayout;
        public LinearLayout likeLayout;
        public LinearLayout commentLayout;
        public TextView seeMoreButton;
        public LinearLayout closeUpLayout;
        public TextView helpUserView;
        public TextView commentCountView;
        public LinearLayout reaskLayout;

        public TextView dateView;
        public ImageView likeButton, commentButton;
        public TextView bodyView;
        public TextView reaskView;
        public TextView likeCountView;

        public ImageButton playDetailsButton;

        public TextView locationView;
        public ImageView sourceIcon;
        public ImageView shareIcon;
        public ImageView optionIcon;
        public LinearLayout shareLayout;
        public LinearLayout saveHideLayout;
        public LinearLayout questionBodyLayout;
        public LinearLayout itemSectionLayout;
        public RelativeLayout likeCommentShareView;


        public QuestionViewHolder(View itemView) {
            super(itemView);

            AppUtils.getFontRegular(QuestionStreamAdapter.this.context);
            AppUtils.getFontMedium(QuestionStreamAdapter.this.context);
            imageAttachLayout = itemView.findViewById(R.id.linSecImageAttach);
            likeLayout = itemView.findViewById(R.id.likeLayout);
            commentLayout = itemView.findViewById(R.id.comLayout);
            seeMoreButton = itemView.findViewById(R.id.tvSeemore);
            closeUpLayout = itemView.findViewById(R.id.linCloseUp);
            helpUserView = itemView.findViewById(R.id.tvHelpUser);
            likeCommentShareView= itemView.findViewById(R.id.likeCommentShareView);
            seeMoreButton.setTypeface( AppUtils.getMediumTypeface(QuestionStreamAdapter.this.context));

            playDetailsButton = itemView.findViewById(R.id.play_details);
            // Hidden by default; onBindViewHolder shows it for audio questions.
            playDetailsButton.setVisibility(View.GONE);

            reaskLayout = itemView.findViewById(R.id.reLayout);
            reaskView = itemView.findViewById(R.id.reaskView);
            locationView = itemView.findViewById(R.id.qloc);
            // Overwrites the adapter's shared typeface field each time a card holder is created.
            typeface =  AppUtils.getFontMedium(QuestionStreamAdapter.this.context);
            bodyView = itemView.findViewById(R.id.detail);

            bodyView.setTypeface( AppUtils.getFontMedium(QuestionStreamAdapter.this.context));
            commentCountView = itemView.findViewById(R.id.commentcountView);
            likeCountView = itemView.findViewById(R.id.lykcount);
            sourceIcon = itemView.findViewById(R.id.qsource);
            dateView = itemView.findViewById(R.id.qdate);
            likeButton = itemView.findViewById(R.id.likeButton);
            shareIcon = itemView.findViewById(R.id.imgShare);
            saveHideLayout=itemView.findViewById(R.id.linBtnSaveHide);
            optionIcon=itemView.findViewById(R.id.optionBelow);
            shareLayout=itemView.findViewById(R.id.linBtnShare);
            itemSectionLayout=itemView.findViewById(R.id.relItemSection);

            // These listeners get the holder and the adapter rather than a fixed position.
            itemSectionLayout.setOnClickListener(new ReplyStatusClickListener(this,QuestionStreamAdapter.this));
            commentButton = itemView.findViewById(R.id.commentButton);
            commentLayout.setOnClickListener(new CommentButtonClickListener(this,QuestionStreamAdapter.this));

            ImageView reaskButton = itemView.findViewById(R.id.reaskButton);
            reaskLayout.setOnClickListener(new ReaskClickListener(this,QuestionStreamAdapter.this));

            questionBodyLayout=itemView.findViewById(R.id.question_body);
            // onBindViewHolder replaces this listener on the same view with one that captures the
            // bind-time position.
            questionBodyLayout.setOnClickListener(new AnswerOrSpamClickListener(this,QuestionStreamAdapter.this));

            playDetailsButton.setOnClickListener(new PlayDetailsClickListener(this,QuestionStreamAdapter.this));

        }



    }

    /**
     * Shows the save/hide popup next to anchorView. context must be an Activity, otherwise the
     * cast throws ClassCastException. The last visible row passes 0 to setPosition, every other row passes
     * 1.
     */
    public void showSaveHideTip(final int position, View anchorView, boolean isLast){

        final TooltipBuilder tooltip = new TooltipBuilder(context);

        // Inflated with no parent, so layout parameters on the XML root are ignored. The context
        // must be an Activity for the cast to work.
        View savingTipLayout = ((Activity)context).getLayoutInflater().inflate(R.layout.layout_tip_image_save_hide, null);

        tooltip.setColor(Color.parseColor("#9e9e9e"));

        tooltip.setAnchorView(anchorView);

        tooltip.setPosition(isLast ? TooltipBuilder.POSITION_ABOVE : TooltipBuilder.POSITION_BELOW);
        tooltip.setCancelable(true);
        if (savingTipLayout != null)
            tooltip.contentView = savingTipLayout;
        tooltip.setModal(false);


        tooltip.setOffset(5, 5);

        // Makes the container fully transparent, so only the content view's own background shows.
        tooltip.containerView.setBackgroundColor(Color.parseColor("#00000000"));

        tooltip.show();

        // The buttons are looked up after show(); this works because the same inflated view is the
        // tooltip's content.
        LinearLayout saveButton = savingTipLayout.findViewById(R.id.linBtnSave);
        LinearLayout hideButton = savingTipLayout.findViewById(R.id.linBtnHide);
        View dividerView=savingTipLayout.findViewById(R.id.dividerView);

        // Read when the popup opens, so a change to hideSaveOption takes effect on the next popup.
        if(hideSaveOption){
            saveButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            saveButton.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }




        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tooltip.dismiss();
                // 1 selects the save request in sendSaveHideRequest; the row stays in the list.
                sendSaveHideRequest(1,getItem(position).getId());
                AppUtils.logEvent(context,pageName,"Personalisation","Save","Save","Save",null);
            }
        });

        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 selects hide. The row is removed at once without waiting for the reply, and a
                // failed hide only shows a message; it does not bring the row back.
                sendSaveHideRequest(2,getItem(position).getId());
                tooltip.dismiss();
                questions.remove(position);
                notifyItemRemoved( position);
                // Rebinds the rows from the removed index onward, so their handlers capture their
                // new positions.
                notifyItemRangeChanged(position,questions.size());
                AppUtils.logEvent(context,pageName,"Personalisation","Hide","Hide","Hide",null);
            }
        });

    }

    /**
     * saveOrHide 1 saves and 2 hides; any other value sends nothing. For both, an error message
     * appears for a transport failure or for a 2xx body with a non-zero error code or a
     * non-success status, while a non-2xx or empty reply shows nothing. Only a save shows a
     * success dialog.
     */
    public void sendSaveHideRequest(int saveOrHide,String question_id){

        ApiClient apiClient = ApiClient.getApiClient(context,"https://api.example/api/v1/");
        ApiService apiInterface = apiClient.getApi();

        if(saveOrHide==1){
            apiInterface.saveQuestion(question_id, SessionUtils.getUserId(context),"API_KEY_PLACEHOLDER").enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if(response.isSuccessful()) {
                        if (response.body() != null) {
                            if ((response.body().getErrorCode() == 0) && (response.body().getStatus().equalsIgnoreCase("success"))) {

                                DialogUtils.success(context, context.getString(R.string.question_saved_successfully)).show();
                            } else {
                                LogFormat.showMessage(context, R.string.something_went_wrong_please_try_again, context);

                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {

                    LogFormat.showMessage(context, R.string.something_went_wrong_please_try_again, context);

                }
            });
        } else if(saveOrHide==2){
            apiInterface.hideQuestion(question_id, SessionUtils.getUserId(context),"API_KEY_PLACEHOLDER").enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if(response.isSuccessful()){
                        if(response.body()!=null) {
                            // A confirmed hide shows nothing, since the row was already removed
                            // when the tap was handled.
                            if ((response.body().getErrorCode() == 0) && (response.body().getStatus().equalsIgnoreCase("success"))) {

                            } else {

                                LogFormat.showMessage(context, R.string.something_went_wrong_please_try_again, context);

                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {

                    LogFormat.showMessage(context, R.string.something_went_wrong_please_try_again, context);

                }
            });
        }

    }

}
