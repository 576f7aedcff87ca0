/*
 * Feeds a RecyclerView with a personalized stream that mixes question-and-answer rows, dynamic
 * promotional cards and null placeholders shown as shimmering loading rows. getItemViewType maps
 * each entry to one of three view types, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder fills it and attaches its click handlers. Callers fill the list through
 * swapData and strip a trailing placeholder with removeLoadingItem. Dismissing a card and saving
 * or hiding a question go to the backend as Retrofit calls whose results only log or show dialogs.
 * Saving a card goes into the local DatabaseHelper and bumps string counters kept in SessionUtils.
 */
package app.personalized;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.AnalyticsModel;
import com.zalrinex.lite.data.model.ModelPersonalizeStream;
import com.zalrinex.lite.data.model.ModelQuestionItemTheme;
import com.zalrinex.lite.data.network.ApiClient;
import com.zalrinex.lite.data.network.ApiService;
import com.zalrinex.lite.data.network.responses.BaseResponse;
import com.zalrinex.lite.ui.ArticleDetailsActivityFromNotification;
import com.zalrinex.lite.ui.MainActivity;
import com.zalrinex.lite.ui.answer.AnswerActivity;
import com.zalrinex.lite.ui.chatbot.ChatbotActivity;
import com.zalrinex.lite.ui.login.LoginActivity;
import com.zalrinex.lite.ui.webview.WebviewActivity;
import com.zalrinex.lite.utils.ProportionalImageView;
import com.zalrinex.lite.utils.ShimmerLayout;

import app.helpers.LogFormat;
import widget.tooltip.TooltipBuilder;
import com.facebook.appevents.AppEventsLogger;
import app.utils.DialogUtils;
import app.utils.session.SessionUtils;
import app.storage.DatabaseHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.util.ArrayList;
import java.util.List;

public class PersonalizedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on by onCreateViewHolder. Any entry
     * that matches none of them yields -1, which gets an empty holder.
     */
    private static final int VIEW_ITEM = 0;
    private static final int VIEW_PROG = 1;
    private static final int VIEW_DYNAMIC = 2;

    /**
     * The backing list, read by position everywhere. A null entry stands for the loading row.
     * Click handlers and swapData change it directly, and every change is followed by a notify
     * call so RecyclerView positions stay in step with it.
     */
    public ArrayList<ModelPersonalizeStream> items;
    public ItemListener listener;
    public Context context;

    /**
     * Public paging fields. Nothing in this class reads or writes these three.
     */
    public int lastVisiblePosition, itemCount;
    public boolean loadingMore;
    /**
     * Kept so the more-options handler can ask which row is the last one visible when it chooses
     * where the popup opens.
     */
    public LinearLayoutManager layoutManager;
    public String screenName;
    /**
     * Rewritten on every more-options tap to say whether the tapped row is the last visible one,
     * then handed straight to showSavePopup.
     */
    public boolean menuVisible = false;
    /**
     * Local store of saved dynamic cards. The save handler checks it for duplicates before
     * inserting.
     */
    public DatabaseHelper savedCards;

    /**
     * The RecyclerView is used only to register the paging scroll listener, which receives this
     * adapter and the layout manager. It is not kept, so the caller still attaches the adapter
     * itself.
     */
    public PersonalizedAdapter(RecyclerView recyclerView, LinearLayoutManager layoutManager, Context context, ItemListener listener, String screenName) {
        this.listener = listener;
        this.context = context;
        this.layoutManager = layoutManager;
        this.screenName = screenName;
        // Starts empty, so getItemCount is 0 until swapData adds entries.
        items = new ArrayList<>();

        savedCards = DatabaseHelper.getInstance(this.context);

        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this, layoutManager));
    }

    /**
     * An inner (non-static) holder, so it can reach the adapter's context and pass the enclosing
     * adapter to the listener objects it creates.
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        public final PersonalizedAdapter adapter = PersonalizedAdapter.this;

        public RelativeLayout parentLayout;
        public TextView categoryView, questionView, answerTitleView, answerView, nameView, qualificationView, seeDetailsView, likeCountView, commentCountView,locationView;
        public ImageView likeImage, commentImage, shareImage, moreOptionsImage, locationImage;
        public LinearLayout commentLayout, shareLayout,closeUpLayout;
        public CircleImageView doctorIconView;

        public QuestionViewHolder(View v) {
            super(v);

            AppUtils.getFontRegular(context);
            AppUtils.getFontMedium(context);

            parentLayout = v.findViewById(R.id.relParent);
            categoryView = v.findViewById(R.id.tvCategory);
            categoryView.setTypeface(AppUtils.getFontLight(context));
            // Background alpha 65 on the 0–255 scale, about a quarter opacity, so the category
            // chip is a faint tint behind its text.
            categoryView.getBackground().setAlpha(65);

            questionView = v.findViewById(R.id.tvQuestion);
            questionView.setTypeface(AppUtils.getFontMedium(context));

            answerTitleView = v.findViewById(R.id.tvExpertAnswerTitle);
            answerTitleView.setTypeface(AppUtils.getFontItalic(context));

            answerView = v.findViewById(R.id.tvAnswer);
            answerView.setTypeface(AppUtils.getFontRegular(context));

            nameView = v.findViewById(R.id.tvName);
            nameView.setTypeface(AppUtils.getFontLight(context));

            qualificationView = v.findViewById(R.id.tvQualification);
            qualificationView.setTypeface(AppUtils.getFontLight(context));

            seeDetailsView = v.findViewById(R.id.tvSeeDetails);

            likeCountView = v.findViewById(R.id.tvLikeCount);
            likeCountView.setTypeface(AppUtils.getFontRegular(context));
            commentCountView = v.findViewById(R.id.tvCommentCount);
            commentCountView.setTypeface(AppUtils.getFontRegular(context));

            locationView = v.findViewById(R.id.tvLocation);

            LinearLayout likeLayout = v.findViewById(R.id.linLikeLayout);
            commentLayout = v.findViewById(R.id.linComLayout);
            shareLayout = v.findViewById(R.id.linShareLayout);

            seeDetailsView = v.findViewById(R.id.tvSeeDetails);
            closeUpLayout=v.findViewById(R.id.linCloseUp);

            likeImage = v.findViewById(R.id.imgLike);
            commentImage = v.findViewById(R.id.imgComment);
            shareImage = v.findViewById(R.id.imgShare);
            moreOptionsImage = v.findViewById(R.id.imgMoreOptions);
            locationImage = v.findViewById(R.id.imgLocation);
            doctorIconView = v.findViewById(R.id.imgDoctorIcon);

            // Three click targets get separate listener objects: the see-details text, the comment
            // area and the whole card. Each receives this holder and the adapter, so it can read
            // the bound row and reach the shared list.
            seeDetailsView.setOnClickListener(new AnswerClickListener(this, PersonalizedAdapter.this));
            commentLayout.setOnClickListener(new ItemClickListener(this, PersonalizedAdapter.this));
            parentLayout.setOnClickListener(new AnswerTapListener(this, PersonalizedAdapter.this));

        }
    }

    /**
     * Static because the loading row needs nothing from the adapter. Its shimmer is started on
     * each bind, not here.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ShimmerLayout shimmerLayout;

        public LoadingViewHolder(View view) {
            super(view);
            shimmerLayout = view.findViewById(R.id.shimmerLayout);
        }
    }

    /**
     * One layout holds both an image section and a scrolling text section. onBindViewHolder shows
     * exactly one of them, depending on the card type.
     */
    public static class DynamicCardViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout imageSection;
        public ImageView cancelButton,saveButton,hideButton;
        public TextView titleView, subtitleView, actionView;
        public ProportionalImageView cardImage;
        public ScrollView scrollLayout;
        public LinearLayout textLayout;
        public ProgressBar progressBar;

        /**
         * The two dismiss buttons, imgCancel and imgCancel1, are separate views. Both end up
         * sending the same cancel request and removing the row.
         */
        public DynamicCardViewHolder(View view) {
            super(view);
            RelativeLayout relAllSection = view.findViewById(R.id.relAllSection);
            cancelButton = view.findViewById(R.id.imgCancel);
            saveButton = view.findViewById(R.id.imgSaveCard);
            hideButton = view.findViewById(R.id.imgCancel1);
            cardImage = view.findViewById(R.id.imgDynamic);
            scrollLayout = view.findViewById(R.id.scrollLayout);
            titleView = view.findViewById(R.id.tvTitle);
            subtitleView = view.findViewById(R.id.tvSubtitle);
            actionView = view.findViewById(R.id.tvAction);
            textLayout = view.findViewById(R.id.linTv);
            progressBar=view.findViewById(R.id.progressBar);
            imageSection = view.findViewById(R.id.relImageSection);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Log.d("PersonalizedAdapter", "getItemViewType Model Personalized Stream: " + items.get(position));
        if (items.get(position) == null) {
            return VIEW_PROG;
        } else if (items.get(position).getResponse_type().equalsIgnoreCase("QA")) {
            return VIEW_ITEM;
        } else if (items.get(position).getResponse_type().equalsIgnoreCase("dynamic_card")) { // VIEW DYNAMIC
            return VIEW_DYNAMIC;
        }
        // A type such as "banner" lands here, and onCreateViewHolder turns -1 into an empty
        // holder.
        return -1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            if (holder instanceof QuestionViewHolder) {
                final QuestionViewHolder questionHolder = (QuestionViewHolder) holder;
                final ModelPersonalizeStream stream = items.get(position);

                // The theme supplies a background resource and one color string that tints every
                // text and icon below. Color.parseColor accepts forms like "#RRGGBB" or
                // "#AARRGGBB" and throws for anything else.
                ModelQuestionItemTheme theme = AppUtils.getQuestionTheme(stream.getQuestion_theme_type());

                questionHolder.parentLayout.setBackgroundResource(theme.getQuestionItemBackGround());
                questionHolder.questionView.setTextColor(Color.parseColor(theme.getColor()));
                questionHolder.answerTitleView.setTextColor(Color.parseColor(theme.getColor()));
                questionHolder.answerView.setTextColor(Color.parseColor(theme.getColor()));
                questionHolder.nameView.setTextColor(Color.parseColor(theme.getColor()));
                // Name, qualification and location are drawn at 90% opacity so they read as
                // secondary to the question and answer.
                questionHolder.nameView.setAlpha(0.9f);
                questionHolder.qualificationView.setTextColor(Color.parseColor(theme.getColor()));
                questionHolder.qualificationView.setAlpha(0.9f);
                questionHolder.likeImage.setColorFilter(Color.parseColor(theme.getColor()));
                questionHolder.commentImage.setColorFilter(Color.parseColor(theme.getColor()));
                 questionHolder.shareImage.setColorFilter(Color.parseColor(theme.getColor()));
                questionHolder.likeCountView.setTextColor(Color.parseColor(theme.getColor()));
                questionHolder.commentCountView.setTextColor(Color.parseColor(theme.getColor()));

                questionHolder.categoryView.setText(stream.getTag_name_en());
                questionHolder.categoryView.setVisibility(View.VISIBLE);
                // Entries whose tag id equals 144 hide the close-up layout and every other id
                // shows it. Both branches are needed because a recycled holder keeps whatever
                // visibility its previous row left.
                if (stream.getTag_id() == 144) {
                    questionHolder.closeUpLayout.setVisibility(View.GONE);
                } else {
                    questionHolder.closeUpLayout.setVisibility(View.VISIBLE);
                }



                questionHolder.questionView.setText(stream.getQuestion_body());
                questionHolder.nameView.setText(stream.getSpecialist_name());
                questionHolder.qualificationView.setText(stream.getQualification());
                questionHolder.answerView.setText(stream.getAnswer());
                questionHolder.locationView.setText(stream.getCity());
                questionHolder.locationView.setTextColor(Color.parseColor(theme.getColor()));
                questionHolder.locationView.setAlpha(0.9f);
                // The location pin is hidden when the city is null or empty and tinted otherwise.
                // It is set both ways for the same recycling reason.
                if (stream.getCity() == null || stream.getCity().equals("")) {
                    questionHolder.locationImage.setVisibility(View.GONE);
                } else {
                    questionHolder.locationImage.setVisibility(View.VISIBLE);
                    questionHolder.locationImage.setColorFilter(Color.parseColor(theme.getColor()));
                }
                questionHolder.locationView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                // The doctor icon, the name and the qualification carry identical handlers. When
                // online and the specialist id is non-zero, each opens WebviewActivity titled as
                // an expert profile, with the profile address followed by the id (id 42 ends in
                // "/42"). An id of 0 opens nothing.
                questionHolder.doctorIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.isOnline(context)) {
                            try {
                                if (stream.getSpecialist_id() != 0) {
                                    context.startActivity(new Intent(context, WebviewActivity.class).putExtra("title", context.getString(R.string.expert_profile)).putExtra("url", "https://service.example/expert/profile/" + stream.getSpecialist_id()));
                                }
                            } catch (Exception e) {
                                // A failure to start the web view activity is reported as a
                                // generic retry message instead of reaching the click dispatcher.
                                LogFormat.showMessage(context, R.string.something_went_wrong_please_try_again, context);
                            }
                        } else {
                            LogFormat.showMessage(context, R.string.check_internet_connection, context);
                        }
                    }
                });
                // Same behavior as the doctor icon handler, so any of the three views opens the
                // same profile.
                questionHolder.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.isOnline(context)) {
                            try{
                                if (stream.getSpecialist_id() != 0) {
                                    context.startActivity(new Intent(context, WebviewActivity.class).putExtra("title", context.getString(R.string.expert_profile)).putExtra("url", "https://service.example/expert/profile/" + stream.getSpecialist_id()));
                                }
                            } catch(Exception e){
                                LogFormat.showMessage(context, R.string.something_went_wrong_please_try_again, context);
                            }
                        } else {
                            LogFormat.showMessage(context, R.string.check_internet_connection, context);
                        }
                    }
                });
                questionHolder.qualificationView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.isOnline(context)) {
                            try {
                                if (stream.getSpecialist_id() != 0){
                                    context.startActivity(new Intent(context, WebviewActivity.class).putExtra("title", context.getString(R.string.expert_profile)).putExtra("url", "https://service.example/expert/profile/" + stream.getSpecialist_id()));
                                }
                            }catch (Exception e) {
                                LogFormat.showMessage(context, R.string.something_went_wrong_please_try_again, context);
                            }
                        } else {
                            LogFormat.showMessage(context, R.string.check_internet_connection, context);
                        }
                            }
                });
                // The tap is forwarded as openAnswer with the position captured at bind time. The
                // listener given to the constructor must be a HomeFragment, since this cast runs
                // at click time, outside the bind-time try.
                questionHolder.questionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((HomeFragment)listener).openAnswer(position);
                    }
                });


                // Counts are shown as plain decimal strings. A like count of 12 displays "12".
                questionHolder.likeCountView.setText(String.valueOf(stream.getLikes()));
                questionHolder.commentCountView.setText(String.valueOf(stream.getComments()));

                // The share tap is always recorded in AppUtils analytics and then in an
                // AppEventsLogger event carrying the user id and a page label. Any exception from
                // the AppEventsLogger step is swallowed so sharing still proceeds. The share sheet
                // opens only when online, and otherwise an info dialog appears.
                questionHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.logEvent(context, screenName, "Virality", "Click", "Share Button", "Share Button", null);

                        try {
                            AppEventsLogger eventLogger = AppEventsLogger.newLogger(context);
                            Bundle bundle = new Bundle();
                            bundle.putString("userId", "" + SessionUtils.getUserId(context));
                            bundle.putString("page", "QuestionStreamAdapter");
                            eventLogger.logEvent("Share Click", bundle);
                        } catch (Exception exc) {
                        }


                        if (AppUtils.isOnline(context))
                            AppUtils.shareQuestion(context, String.valueOf(stream.getQuestion_id()));
                        else
                            DialogUtils.infoDialog(context, context.getString(R.string.check_internet_connection)).show();
                    }
                });
                // The popup needs a signed-in user and a connection, checked in that order. If the
                // row's bound position equals the last visible position (for example, both 7), the
                // popup opens above the button, and otherwise below it.
                questionHolder.moreOptionsImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int lastItemPos = layoutManager.findLastVisibleItemPosition();
                        if(SessionUtils.isLoggedIn(context)){
                            if (AppUtils.isOnline(context)) {
                                if (lastItemPos == position){ // Last Element
                                    menuVisible = true;
                                    showSavePopup(questionHolder.moreOptionsImage,menuVisible,position);
                                } else {
                                    menuVisible = false;
                                    showSavePopup(questionHolder.moreOptionsImage,menuVisible,position);
                                }
                            } else {
                                DialogUtils.infoDialog(context, context.getString(R.string.check_internet_connection)).show();
                            }
                        }
                        else {
                            DialogUtils.infoDialog(context, context.getString(R.string.please_sign_in)).show();
                        }

                    }
                });

                // Both branches set the same drawable, so liked state shows only through the tint:
                // a fixed red when is_liked is 1, and the theme color for any other value.
                if (items.get(position).getIs_liked() == 1) {
                    questionHolder.likeImage.setImageResource(R.drawable.unlike);
                    AppUtils.applyLikedState(context);
                    questionHolder.likeImage.setColorFilter(Color.parseColor("#ed1c24"));
                } else {
                    questionHolder.likeImage.setImageResource(R.drawable.unlike);
                    questionHolder.likeImage.setColorFilter(Color.parseColor(theme.getColor()));
                }
            } else if (holder instanceof LoadingViewHolder) {
                // The shimmer is started on every bind, because a recycled loading holder may have
                // been stopped or reused.
                Log.d("dsf43wesd","instanceof LoadingViewHolder");
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.shimmerLayout.startShimmerAnimation();
            } else if (holder instanceof DynamicCardViewHolder) {
                Log.d("jknsdsds","instanceof DynamicCardViewHolder");
                final DynamicCardViewHolder cardHolder = (DynamicCardViewHolder) holder;
                final ModelPersonalizeStream stream = items.get(position);
                Log.d("PersonalizedAdapter", "Model Personalized Stream: " + stream);
                Log.d("PersonalizedAdapter", "Model Personalized Stream Card Type: " + stream.getCard_type());
                // A card type of "text" in any case shows the text section with title, subtitle
                // and action label. Any other card type shows the image section and loads its
                // image URL. Text cards need a non-null title and subtitle, since equals is called
                // on both.
                if (stream.getCard_type().equalsIgnoreCase("text")){
                    cardHolder.imageSection.setVisibility(View.GONE);
                    cardHolder.scrollLayout.setVisibility(View.VISIBLE);
                    cardHolder.titleView.setText(stream.getTitle());
                    cardHolder.subtitleView.setText(stream.getSubtitle());
                    cardHolder.actionView.setText(stream.getAction_text());
                    // An empty title or subtitle collapses its view, so a card with only a
                    // subtitle shows no blank title line.
                    if (stream.getTitle().equals("")) {
                        cardHolder.titleView.setVisibility(View.GONE);
                    } else {
                        cardHolder.titleView.setVisibility(View.VISIBLE);
                    }
                    if (stream.getSubtitle().equals("")) {
                        cardHolder.subtitleView.setVisibility(View.GONE);
                    } else {
                        cardHolder.subtitleView.setVisibility(View.VISIBLE);
                    }
                } else {
                    cardHolder.imageSection.setVisibility(View.VISIBLE);
                    cardHolder.scrollLayout.setVisibility(View.GONE);

                    String imageUrl = stream.getImage_url();
                    loadDynamicImage(cardHolder.progressBar, cardHolder.cardImage, imageUrl);
                }
                // Sends the dismissal with the user id when signed in and with the device id
                // otherwise, then removes the row at once without waiting for the server. The
                // range change rebinds the rows that moved up, so their handlers capture their new
                // positions: removing 3 from 10 rows rebinds the rows now at 3 through 8.
                // Exceptions are swallowed.
                cardHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (SessionUtils.isLoggedIn(context)){
                                cancelDynamicCard2("" + stream.getCard_id(), SessionUtils.getUserId(context));
                                items.remove(position);
                                notifyItemRemoved(position);
                                notifyItemRangeChanged(position,items.size());
                            } else {
                                cancelDynamicCard2("" + stream.getCard_id(), AppUtils.getDeviceId(context));
                                items.remove(position);
                                notifyItemRemoved(position);
                                notifyItemRangeChanged(position,items.size());
                            }
                        } catch (Exception e) {
                        }
                    }
                });

                // ----- Handle Save Card Click ----- //
                cardHolder.saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Log.d("qwewqe", "Save onClick: ");
                            // Each save tap raises keyContentSavedCounter by one before anything
                            // else. counter turns a stored "4" into 4, so "5" is written back, and
                            // an unreadable value restarts the count so that "1" is stored.
                            AppUtils.logEvent(context, screenName, "Engagement", "Save", "Dynamic Card Save", "Dynamic Card Save", null);
                            SessionUtils.setValue(context, "keyContentSavedCounter",
                                    String.valueOf(counter(SessionUtils.getValue(context, "keyContentSavedCounter")) + 1));

                            long saveStatus;
                            // A card id already in the local store is not inserted again. The user
                            // sees an already-saved dialog, and MainActivity is still notified
                            // under the same counter rule as a fresh save.
                            if (savedCards.isCardSaved(String.valueOf(stream.getCard_id()))) { // Card Already Exists ?
                                DialogUtils.infoDialog(context, context.getString(R.string.already_saved)).show();
                                // MainActivity.instance is touched only while
                                // MainActivity.isStarted is set. The first three notifications
                                // pass true and bump savedContentRedirectCounter; after that it
                                // stays at 3 and false is passed. From a count of 2, the next save
                                // passes true and stores 3, and the one after passes false.
                                if (MainActivity.isStarted) {
                                    try {
                                        int savedContentCounter = counter(SessionUtils.getValue(context, "savedContentRedirectCounter"));
                                        if (savedContentCounter < 3) { // less than 3
                                            MainActivity.instance.notifyContentSaved(true);
                                            SessionUtils.setValue(context, "savedContentRedirectCounter", String.valueOf(savedContentCounter + 1));
                                        } else {
                                            MainActivity.instance.notifyContentSaved(false);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // Every field of the stream entry is stored, with numeric ids,
                                // priority, open_page, for and tag id turned into strings first.
                                // The insert is tied to the signed-in user id.
                                saveStatus = savedCards.saveCard(SessionUtils.getUserId(context),
                                        String.valueOf(stream.getCard_id()), stream.getTitle(),
                                        stream.getSubtitle(), stream.getAction_text(),
                                        stream.getType(), stream.getCard_type(),
                                        stream.getActive(), String.valueOf(stream.getPriority()),
                                        String.valueOf(stream.getQuestion_id()),
                                        String.valueOf(stream.getArticle_id()),
                                        stream.getActivity_name(), stream.getFragment_name(),
                                        stream.getImage_url(), stream.getPage_url(), stream.getVideo_url(),
                                        String.valueOf(stream.getOpen_page()), String.valueOf(stream.getFor_()),
                                        stream.getUpdate_type(), stream.getTime(),
                                        String.valueOf(stream.getTag_id()), stream.getResponse_type(),
                                        stream.getCreated_at(), stream.getUpdated_at(), stream.getDeleted_at());
                                // A result of -1 is treated as a failed insert and shows an error
                                // dialog. Any other value counts as saved.
                                if (saveStatus == -1) {
                                    DialogUtils.errorDialog(context, context.getResources().getString(R.string.something_went_wrong_please_try_again)).show();
                                } else {
                                    DialogUtils.successDialog(context, context.getString(R.string.saved_successfully)).show();
                                    if (MainActivity.isStarted) {
                                        int savedContentCounter = counter(SessionUtils.getValue(context, "savedContentRedirectCounter"));
                                        if (savedContentCounter < 3) { // less than 3
                                            MainActivity.instance.notifyContentSaved(true);
                                            SessionUtils.setValue(context, "savedContentRedirectCounter", String.valueOf(savedContentCounter + 1));
                                        } else {
                                            MainActivity.instance.notifyContentSaved(false);
                                        }
                                    }
                                }
                            }
                        } catch (Exception err) {
                            Log.d("qwewqe", "onClick: error: " + err.getLocalizedMessage());
                            err.printStackTrace();
                        }
                    }
                });
                // ----- Handle Saved Card Click ----- //

                // ----- Handle Hide Card Click ----- //
                cardHolder.hideButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (SessionUtils.isLoggedIn(context)){
                                cancelDynamicCard2("" + stream.getCard_id(), SessionUtils.getUserId(context));
                            } else {
                                cancelDynamicCard2("" + stream.getCard_id(), AppUtils.getDeviceId(context));
                            }
                            items.remove(position);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position,items.size());

                        } catch (Exception e) {
                        }
                    }
                });
                // ----- Handle Hide Card Click ----- //

                cardHolder.cardImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.isOnline(context)) {
                            try {
                                ArrayList<AnalyticsModel> analyticsModels = new ArrayList<>();
                                analyticsModels.add(new AnalyticsModel("card_id", "" + stream.getCard_id()));
                                handleStreamClick(stream, analyticsModels);
                            } catch (Exception e){
                                // Only the image route logs its exception. The action-label and
                                // text-section routes swallow theirs.
                                LogFormat.logException(e, LogFormat.newMessage("relDynamicCardSection error:"), "hsjhsddhfbhsd");
                            }
                        } else {
                            LogFormat.showMessage(context,R.string.no_internet_connected, context);
                        }
                    }
                });

                cardHolder.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.isOnline(context)){
                            try {
                                ArrayList<AnalyticsModel> analyticsModels = new ArrayList<>();
                                analyticsModels.add(new AnalyticsModel("card_id", "" + stream.getCard_id()));
                                handleStreamClick(stream, analyticsModels);
                            } catch (Exception e){
                            }
                        } else {
                            LogFormat.showMessage(context,R.string.no_internet_connected, context);
                        }
                    }
                });

                cardHolder.textLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.isOnline(context)){
                            try {
                                ArrayList<AnalyticsModel> analyticsModels = new ArrayList<>();
                                analyticsModels.add(new AnalyticsModel("card_id", "" + stream.getCard_id()));
                                handleStreamClick(stream, analyticsModels);
                            } catch (Exception e){
                            }
                        } else {
                            LogFormat.showMessage(context,R.string.no_internet_connected, context);
                        }
                    }
                });
            }
            // Logged for every holder type, including the empty fallback holder.
            Log.d("dsf43wesd","position:"+position);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View view;
        if (viewType == VIEW_ITEM) {
            view = LayoutInflater.from(context).inflate(R.layout.row_item_question, parent, false);
            Log.d("sdnsjahda","viewType:"+viewType);
            vh = new QuestionViewHolder(view);
        } else if (viewType == VIEW_PROG) {
            view = LayoutInflater.from(context).inflate(R.layout.card_loading, parent, false);
            Log.d("sdnsjahda","viewType:"+viewType);
            vh = new LoadingViewHolder(view);
        } else if (viewType == VIEW_DYNAMIC) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_personalized_ad, parent, false);
            Log.d("sdnsjahda","viewType:"+viewType);
            vh = new DynamicCardViewHolder(view);
        } else { // a response type this version does not know takes no room
            vh = new RecyclerView.ViewHolder(new View(context)) { };
        }
        return vh;
    }

    /**
     * Sends the dismissal asynchronously, and both callbacks only log, so the caller's local
     * removal never depends on the outcome. The analytics event is logged immediately, before any
     * reply. It records the passed id under user_id, which is the device id for anonymous users,
     * and uses a label chosen by current sign-in state.
     */
    public void cancelDynamicCard2(String cardId, String userId) {
        // A client is requested for the API base address on every call instead of being kept in a
        // field.
        ApiService service = ApiClient.getApiClient(context, "https://service.example/api/v1/").getApi();
        service.cancelDynamicCard(cardId, userId).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                Log.d("PersonalizedAdapter", "onResponse: " + response);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Log.d("PersonalizedAdapter", "onFailure: ", t);
            }
        });

        ArrayList<AnalyticsModel> cancelDynamicCard = new ArrayList<>();
        cancelDynamicCard.add(new AnalyticsModel("user_id",""+userId));
        cancelDynamicCard.add(new AnalyticsModel("card_id",""+cardId));

        if (SessionUtils.isLoggedIn(context)) {
            AppUtils.logEvent(context, screenName, "Dynamic View", "Click", "Ad Cancel By Loggedin User",
                    "Ad Cancel By Loggedin User", cancelDynamicCard);
        } else {
            AppUtils.logEvent(context, screenName, "Dynamic View", "Click", "Ad Cancel By Anonymous User",
                    "Ad Cancel By Anonymous User", cancelDynamicCard);
        }
    }





    /**
     * Builds a gray, non-modal, cancelable tooltip anchored to the tapped button. The popup opens
     * above the button when isLastItem is true and below it otherwise, with a transparent
     * container behind the inflated save/hide layout.
     */
    public void showSavePopup(View v,boolean isLastItem, int position) {

        // The question id is read while the position still points at this row, so later list
        // changes do not alter which question the popup acts on.
        final String questionId = String.valueOf(items.get(position).getQuestion_id());

         final TooltipBuilder tooltip = new TooltipBuilder(context);
         View view = LayoutInflater.from(context).inflate(R.layout.layout_tip_image_save_hide, null);

        tooltip.setColor(Color.parseColor("#9e9e9e"));
        tooltip.setAnchorView(v);
        tooltip.setPosition(isLastItem ? TooltipBuilder.POSITION_ABOVE : TooltipBuilder.POSITION_BELOW);
        tooltip.setCancelable(true);
        if (view != null) {
            tooltip.contentView = view;
        }
        tooltip.setModal(false);
        tooltip.setOffset(5, 5);
        tooltip.containerView.setBackgroundColor(Color.parseColor("#00000000"));
        tooltip.show();



        LinearLayout linBtnSave = view.findViewById(R.id.linBtnSave);
        LinearLayout linBtnHide = view.findViewById(R.id.linBtnHide);
        View dividerView = view.findViewById(R.id.dividerView);

        // The hide option and its divider are set GONE, so the popup shows only Save.
        linBtnHide.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);

        linBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tooltip is dismissed first, then the save request (action 1) is sent and the
                // tap is logged under a fixed page name.
                tooltip.dismiss();

                saveOrHideQuestion(questionId, 1);
                AppUtils.logEvent(context,"Answer Page", "Personalisation", "Save","Save","Save", null);
            }
        });

        linBtnHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding sends action 2, dismisses the tooltip and drops the row locally at the
                // captured position. The rows below are then rebound so their captured positions
                // match again.
                saveOrHideQuestion(questionId, 2);
                tooltip.dismiss();

                items.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position,items.size());
                AppUtils.logEvent(context,"Answer Page", "Personalisation", "Hide","Hide","Hide", null);
            }
        });
    }

    /**
     * Action 1 saves, action 2 hides, and any other value sends nothing. A success dialog needs an
     * HTTP 2xx reply, a non-null body, error code 0 and a status of "success" in any case. Other
     * bodies show a generic retry message, a non-2xx reply or an empty body shows nothing, and a
     * network failure logs and shows the retry message. Retrofit on Android delivers these
     * callbacks on the main thread, which is what allows the dialogs.
     */
    public void  saveOrHideQuestion(String questionId, int action) {
        ApiService api = ApiClient.getApiClient(context, "https://service.example/api/v1/").getApi();
        if (action == 1) { // Save
            api.saveQuestion(questionId, SessionUtils.getUserId(context), "YOUR_API_KEY").enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (response.isSuccessful()) {
                        BaseResponse resp = response.body();
                        if (resp != null) {
                            if ((resp.getErrorCode() == 0) && response.body().getStatus().equalsIgnoreCase("success")) {
                                DialogUtils.successDialog(context, context.getString(R.string.question_saved_successfully)).show();
                            } else {
                                LogFormat.showMessage(context, R.string.something_went_wrong_please_try_again, context);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    Log.d("PersonalizedAdapter", "saveHideQuestion onFailure: ", t);
                    LogFormat.showMessage(context, R.string.something_went_wrong_please_try_again, context);
                }
            });
        } else if (action == 2) { // Hide
           api.hideQuestion(questionId, SessionUtils.getUserId(context), "YOUR_API_KEY").enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (response.isSuccessful()) {
                        BaseResponse resp = response.body();
                        if (resp != null) {
                            if ((resp.getErrorCode() == 0) && response.body().getStatus().equalsIgnoreCase("success")) {
                                DialogUtils.successDialog(context, context.getString(R.string.this_question_has_been_deleted)).show();
                            } else {
                                LogFormat.showMessage(context, R.string.something_went_wrong_please_try_again, context);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    Log.d("PersonalizedAdapter", "saveHideQuestion onFailure: ", t);
                    LogFormat.showMessage(context, R.string.something_went_wrong_please_try_again, context);
                }
            });
        }
    }

    /** A stored counter as a number; unset or unreadable counts as 0. */
    private static int counter(String value) {
        try {
            // Surrounding spaces are trimmed first, so a stored " 3 " reads as 3, while "abc"
            // falls into the catch and gives 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Drops the last entry only when it is a null placeholder, so a real last item stays. On an
     * empty list, get(-1) throws and is caught and printed. No notify is sent, so the caller must
     * follow with one, such as the notifyDataSetChanged in swapData.
     */
    public void removeLoadingItem() {
        try {
            if (items.get(items.size() - 1) == null) {
                items.remove(items.size() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "load", "search" and "refresh", in any case, clear the list first, and any other operation
     * appends. For example, 10 items plus 5 with "more" gives 15, while "refresh" with 5 gives
     * just those 5. Appending lands after any trailing null placeholder left in the list. The
     * operation must not be null, and the whole list is redrawn afterwards.
     */
    public void swapData(List<ModelPersonalizeStream> modelQuestionDetails, String operation) {
        Log.d("PersonalizedAdapter", "swapdataRecords: Operation: " + operation);
        if (operation.equalsIgnoreCase("load") || operation.equalsIgnoreCase("search") || operation.equalsIgnoreCase("refresh")) {
            items.clear();
        }

        if (operation.equalsIgnoreCase("refresh")) {
            // After the clear above, inserting at 0 gives the same order as appending.
            items.addAll(0, modelQuestionDetails);
        } else {
            items.addAll(items.size(), modelQuestionDetails);
        }
        notifyDataSetChanged();
    }

    /**
     * The single callback the constructor stores. This class never calls onItemClick itself; it
     * only casts the stored listener for the question tap.
     */
    public interface ItemListener {
        void onItemClick(int pos);
    }

    /**
     * Adds the viewer's identity as user_id (user id when signed in, device id otherwise), then
     * dispatches on the stream's type. Comparisons ignore case except for "open_webview". The
     * click event is logged for every non-null stream, including types that do nothing or match no
     * branch. A null stream gets only the user_id entry and logs nothing. Any exception is
     * recorded by LogFormat.
     */
    public void handleStreamClick(ModelPersonalizeStream stream, ArrayList<AnalyticsModel> analyticsModels) {
        try {

            if (SessionUtils.isLoggedIn(context)){

                analyticsModels.add(new AnalyticsModel("user_id",SessionUtils.getUserId(context)+""));
            } else {

                analyticsModels.add(new AnalyticsModel("user_id",AppUtils.getDeviceId(context)+""));
            }

            if (stream != null) {
                Intent intent;
                String type = stream.getType();
                // Question cards open AnswerActivity with the question id passed as a string
                // extra, and record that id for analytics.
                if (type.equalsIgnoreCase("see_question")) {
                    intent = new Intent(context, AnswerActivity.class);
                    intent.putExtra("keyQuestionId", "" + stream.getQuestion_id());
                    context.startActivity(intent);
                    analyticsModels.add(new AnalyticsModel("question_id",""+stream.getQuestion_id()));

                } else if (type.equalsIgnoreCase("invite")) {
                    // no action
                } else if (type.equalsIgnoreCase("article_details")) {
                    intent = new Intent(context, ArticleDetailsActivityFromNotification.class);
                    intent.putExtra("article_id", "" + stream.getArticle_id());
                    context.startActivity(intent);
                    analyticsModels.add(new AnalyticsModel("article_id",""+stream.getArticle_id()));
                } else if (type.equalsIgnoreCase("ask")) {
                    // "ask" opens ChatbotActivity for a signed-in user. Otherwise it opens
                    // LoginActivity with an extra naming the page to return to.
                    if (SessionUtils.isLoggedIn(context)) {
                        intent = new Intent(context, ChatbotActivity.class);
                        context.startActivity(intent);
                    } else {
                        intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("keyLastOpenPage", "keyAsqQuestion");
                        context.startActivity(intent);
                    }
                } else if (type.equalsIgnoreCase("update")) {
                    // "must" opens the mandatory update dialog and "optional" the optional one,
                    // both through the static MainActivity instance. Any other update type does
                    // nothing.
                    if (stream.getUpdate_type().equalsIgnoreCase("must")) {
                        MainActivity.instance.showUpdateDialog();
                    } else if (stream.getUpdate_type().equalsIgnoreCase("optional")) {
                        MainActivity.instance.showUpdateKeyDialog();
                    }
                } else if (type.equalsIgnoreCase("video")) {
                    Log.d("hsjhsddhfbhsd", "in video:" + stream.getPage_url());
                    // The page URL goes to the system as an ACTION_VIEW intent, so whichever
                    // installed app handles that link opens it. A null URL throws inside Uri.parse
                    // and ends in the outer catch.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(stream.getPage_url())));
                    analyticsModels.add(new AnalyticsModel("page_url",""+stream.getPage_url()));
                } else if (type.equalsIgnoreCase("others_no_action")) {
                    // no action
                } else if (type.equalsIgnoreCase("tips_of_the_day")) {
                    // A tips card opens its page in WebviewActivity only when open_page is 0. Any
                    // other value does nothing.
                    if (stream.getOpen_page() == 0) {
                        context.startActivity(new Intent(context, WebviewActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("url", stream.getPage_url()));
                    }
                } else if (type.equals("open_webview")) {
                    // no action
                } else if (type.equalsIgnoreCase("open_activity")) {
                    try {
                        // Prepending "" turns a missing activity name into the string "null". That
                        // name fails to load and produces the error dialog below.
                        String activityName = "" + stream.getActivity_name();
                        Log.d("sdyhajba", "activityName:" + activityName);
                        // An anonymous user asking for one particular promo activity is sent to
                        // LoginActivity instead.
                        if (!SessionUtils.isLoggedIn(context) && activityName.equalsIgnoreCase("com.zalrinex.mayaapaapp.Activities.Generic.MayaPremiumPromoOfferCodeActivity")) {
                            intent = new Intent(context, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            // The target is resolved by fully qualified class name through the
                            // context's class loader, so the stored name must match a class in
                            // this app. A name that does not resolve throws ClassNotFoundException
                            // and shows the error dialog.
                            Class<?> mClass = context.getClassLoader().loadClass(activityName);
                            intent = new Intent(context, mClass);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            analyticsModels.add(new AnalyticsModel("activity_name",""+stream.getActivity_name()));
                        }
                    } catch (ClassNotFoundException e) {
                        Log.d("hsdhfbhsd", "e1:" + e.toString());
                        DialogUtils.errorDialog(context, context.getString(R.string.some_error_occurred)).show();
                    }
                }

                // The same analytics list, grown with the question, article, page or activity
                // entry of the branch taken, is logged under a label that depends on sign-in
                // state.
                if (SessionUtils.isLoggedIn(context)) {
                    AppUtils.logEvent(context, screenName, "Dynamic View", "Click", "Ad Click By Loggedin User",
                            "Ad Click By Loggedin User", analyticsModels);
                } else {
                    AppUtils.logEvent(context, screenName, "Dynamic View", "Click", "Ad Click By Anonymous User",
                            "Ad Click By Anonymous User", analyticsModels);
                }
            }



        } catch (Exception e) {
            LogFormat.logException(e, LogFormat.newMessage("e..:"), "hsdhfbhsd");
        }
    }

    /**
     * Shows the spinner, then starts a Glide load with a placeholder drawable. The listener hides
     * the spinner whether the load fails or succeeds. Both methods return false, so Glide still
     * places the image or its error handling into the view.
     */
    public void loadDynamicImage(final ProgressBar progressBar,ImageView imageView,String imageUrl)  {
        Log.d("dsjfhbn","loadDynamicImage2:"+imageUrl);
        progressBar.setVisibility(View.VISIBLE);
        try {
            RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .load(imageUrl)
                    .apply(new RequestOptions().placeholder(R.drawable.welcome));
            RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    Log.d("dsjfhbn","1:");
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    Log.d("dsjfhbn","2:");
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            };
            requestBuilder = requestBuilder.listener(requestListener);
            // into starts the request against this ImageView and replaces any earlier request
            // still pending on it. When the holder is recycled, the old card's image therefore
            // cannot land on the new card.
            requestBuilder.into(imageView);
        } catch (Exception e) {
            LogFormat.logException(e,LogFormat.newMessage("err"),"dsjfhbn");
        }
    }
}
