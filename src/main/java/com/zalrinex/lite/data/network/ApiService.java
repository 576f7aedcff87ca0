/*
 * Declares the HTTP endpoints of several backend servers as Retrofit methods, and ApiClient.getApi
 * builds the implementation. A method reaches its server only when called on a client whose base
 * url serves it. Relative paths are appended to that base url, while paths starting with "/"
 * resolve against the host root and drop the base path. Most methods pass data as @Query values
 * even on POST, so it travels in the url; facebookLogin alone sends a form body. Each returns a
 * Call that sends nothing until it is executed or enqueued.
 */
package com.zalrinex.lite.data.network;

import com.zalrinex.lite.data.model.AdDataPojo;
import com.zalrinex.lite.data.model.ArticleDetailsPojo;
import com.zalrinex.lite.data.model.AudioDataModel;
import com.zalrinex.lite.data.model.CommentsList;
import com.zalrinex.lite.data.model.GetFeedBackModel;
import com.zalrinex.lite.data.model.ImageUrlPojo;
import com.zalrinex.lite.data.model.InviteContentPOJO;
import com.zalrinex.lite.data.model.InvitedUserNumberPojo;
import com.zalrinex.lite.data.model.PrePostQuestionPojo;
import com.zalrinex.lite.data.model.PrescriptionResponseModel;
import com.zalrinex.lite.data.model.PromoCodeDataPOJO;
import com.zalrinex.lite.data.model.QuestionDetailsModel;
import com.zalrinex.lite.data.model.QuestionStreamPojo;
import com.zalrinex.lite.data.model.QuestionSubmitResponse;
import com.zalrinex.lite.data.model.ReplyList;
import com.zalrinex.lite.data.model.SearchedArticles;
import com.zalrinex.lite.data.model.SuggestionPojo;
import com.zalrinex.lite.data.model.UserStatusResponse;
import com.zalrinex.lite.data.network.responses.BaseResponse;
import com.zalrinex.lite.data.network.responses.LoginResponse;
import com.zalrinex.lite.data.network.responses.PersonalizedStreamResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.Map;

/**
 * interface with API EndPoints.
 */
public interface ApiService {

    @POST("login/email")
    Call<LoginResponse> emailLogin(@Query("email") String email,
                                  @Query("code") String code,
                                  @Query("device_id") String device_id,
                                  @Query("source") String source,
                                  @Query("lat") String latitude,
                                  @Query("long") String longitude);


    @POST("login/facebook")
    @FormUrlEncoded
    Call<LoginResponse> facebookLogin(@Field("access_token") String access_token,
                                     @Query("device_id") String device_id,
                                     @Query("device_id_new") String device_id_new,
                                     @Query("source") String source,
                                     @Query("lat") String latitude,
                                     @Query("long") String longitude);


    /**
     * A null access_token drops this header. The ApiClient interceptor also adds ACCESS-TOKEN, so
     * the request carries both the stored session token and this one.
     */
    @POST("login/phone")
    Call<LoginResponse> phoneLogin(@Header("access-token") String access_token,
                                  @Query("phone") String phone,
                                  @Query("code") String code,
                                  @Query("source") String source,
                                  @Query("lat") String latitude,
                                  @Query("long") String longitude);


    @POST("edit/profile")
    Call<ResponseBody> updateProfile(@Query("id") String user_id,
                          @Query("dob") String dob,
                          @Query("gender") String gender);

    @POST("user/question/list/{status}/{startId}/{pageSize}/{order}/desc/{userId}")
    Call<QuestionStreamPojo> fetchUserQuestion(
            @Path("status") String status,
            @Path("startId") String startId,
            @Path("pageSize") String pageSize,
            @Path("order") int order,
            @Path("userId") String userId,
            @Query("auth") String accessToken
    );


    /**
     * Pages by lastId with a page size fixed at 10 in the path and the literal segments desc and
     * default; only the cursor, order and user vary.
     */
    @POST("fetch/questions/pending/{lastId}/10/{order}/desc/default/{userId}")
    Call<QuestionStreamPojo> fetchPendingQuestion(
            @Path("lastId") String lastId,
            @Path("order") int order,
            @Path("userId") String userId,
            @Query("auth") String accessToken
    );

    @POST("logout")
    Call<BaseResponse> logoutUser(@Query("id") String userId);


    @POST("send_sms")
    Call<BaseResponse> sendBdVerificationCode(
            @Query("phone") String phone,
            @Query("device_id") String deviceId,
            @Query("source") String source,
            @Query("lat") String latitude,
            @Query("long") String longitude
    );

    @POST("send_mail")
    Call<BaseResponse> sendEmailVerificationCode(
            @Query("email") String email,
            @Query("device_id") String device_id
            );

    @POST("like/{questionId}/{userId}")
    Call<BaseResponse> likeQuestion(
            @Path("questionId") String questionId,
            @Path("userId") String userId
    );

    /**
     * The leading "/" resolves this against the host root, so on a client built for
     * .../appapi/api/v1/ it requests /update_like_comments/... and ignores the base path.
     */
    @GET("/update_like_comments/{userId}/{questionId}/{status}")
    Call<BaseResponse> likeUnlikeFromMongoDB(
            @Path("userId") String userId,
            @Path("questionId") String questionId,
            @Path("status") String status

    );


    /**
     * is_helpfull is a primitive int, so unlike the String parameters it is always sent.
     */
    @POST("post/feedback/{questionId}/{userId}")
    Call<BaseResponse> giveFeedbackToAnswer(
            @Path("questionId") String questionId,
            @Path("userId") String userId,
            @Query("is_helpfull") int usefulness,
            @Query("auth") String auth
    );

    @POST("get/feedback/message/{questionId}/{userId}")
    Call<GetFeedBackModel> getFeedbackData(
            @Path("questionId") String questionId,
            @Path("userId") String userId
    );


    /**
     * Every question field, the text included, goes in the url as a query parameter. questionTheme
     * is an int and always sent, while null String values are left out.
     */
    @POST("store/question")
    Call<QuestionSubmitResponse> askQuestion(
            @Query("question[user_id]") String userId,
            @Query("question[body]") String questionBody,
            @Query("auth") String auth,
            @Query("question[question_theme_type]") int questionTheme,
            @Query("question[source]") String source,
            @Query("question[type]") String questionType,
            @Query("question[lat]") String lat,
            @Query("question[long]") String longitude,
            @Query("src") String src
    );

    @POST("questions/rate")
    Call<BaseResponse> doRatingTask(
            @Query("auth") String auth,
            @Query("question_id") String questionId,
            @Query("user_id") String user_id,
            @Query("source") String source,
            @Query("value") String value,
            @Query("src") String src
    );

    @POST("get-answer/{questionId}")
    Call<QuestionDetailsModel> getQuestionDetails(
            @Path("questionId") String questionId,
            @Query("user_id") String userId,
            @Query("auth") String auth
    );

    /**
     * getImageUrls and loadAudio request the same path; Gson maps the one response onto whichever
     * model the caller chose and skips fields that model lacks.
     */
    @GET("media/{mediaId}")
    Call<ImageUrlPojo> getImageUrls(@Path("mediaId") String mediaId);


    @GET("media/{mediaId}")
    Call<AudioDataModel> loadAudio(@Path("mediaId") String mediaId);


    @POST("hide-question/{questionId}/{userId}")
    Call<BaseResponse> hideQuestion(
            @Path("questionId") String questionId,
            @Path("userId") String userId,
            @Query("auth") String auth
    );

    @POST("save-question/{questionId}/{userId}")
    Call<BaseResponse> saveQuestion(
            @Path("questionId") String questionId,
            @Path("userId") String userId,
            @Query("auth") String auth
    );


    @POST("store/gcm")
    Call<BaseResponse> storeFcm(
            @Query("user_id") String userId,
            @Query("gcm_id") String fcmToken,
            @Query("src") String src
    );

    @POST("notification_received")
    Call<BaseResponse> submitNotification(
            @Query("device_id") String deviceId,
            @Query("user_id") String userId,
            @Query("status") String status,
            @Query("pnm_id") String pnmId
    );

    /**
     * Each map entry becomes a query parameter; Retrofit throws IllegalArgumentException for a
     * null map, key or value when it builds the request, before anything is sent.
     */
    @GET("fetch/article/{id}")
    Call<ArticleDetailsPojo> getArticleDetails(
            @Path("id") String articleId,
            @QueryMap Map<String, String> data
    );

    @GET("comment/reply/{questionId}")
    Call<CommentsList> getQuestionComments(@Path("questionId") String questionId);

    @GET("reply/{commentId}")
    Call<ReplyList> getCommentReply(@Path("commentId") String commentId);


    @GET("prescription/{questionId}")
    Call<PrescriptionResponseModel> loadPrescription(@Path("questionId") String questionId);

    @POST("make/comment/spam/{userId}/{commentId}")
    Call<BaseResponse> spamComment(
            @Path("userId") String userId,
            @Path("commentId") String commentId,
            @Query("auth") String authToken
    );

    @POST("post/comment/or/reply")
    Call<SearchedArticles> postComment(
            @Query("user_id") String userId,
            @Query("question_id") String questionId,
            @Query("body") String body,
            @Query("comment_id") String commentId);


    @GET("get-inviteContent/")
    Call<InviteContentPOJO> getInviteContent();

    @GET("get-code/{userId}")
    Call<PromoCodeDataPOJO> getPromoCode(@Path("userId") String userId);

    @GET("get-invite-count/{userId}")
    Call<InvitedUserNumberPojo> getUserInviteNumber(@Path("userId") String userId);

    @GET("get-suggested-questions/en/{questionId}")
    Call<SuggestionPojo> getSuggestedQuestions(@Path("questionId") String questionId);

    @GET("literacy/get/mcqs/{userId}/{questionId}")
    Call<PrePostQuestionPojo> checkPreTestPostText(
            @Path("userId") String userId,
            @Path("questionId") String questionId
    );

    /**
     * Resolved from the host root like likeUnlikeFromMongoDB; the user query and the bot reply
     * both travel in the url.
     */
    @POST("/post_app_chat_data")
    Call<ResponseBody> storeBotResponse(
            @Query("user_id") String user_id,
            @Query("user_query") String user_query,
            @Query("bot_response") String bot_response
    );

    /**
     * Also resolved from the host root, ignoring the client's base path.
     */
    @GET("/get_personalized_advertisement")
        Call<AdDataPojo> getAdData(
            @Query("question_id") String question_id
    );

    @GET("query?")
    Call<String> getReply(
            @Query("v") String api_version,
            @Query("lang") String language,
            @Query("query") String query,
            @Query("sessionId") String sessionId,
            @Query("timezone") String timezone
    );

    /**
     * The trailing "/" is kept, so the request url ends in a slash after status.
     */
    @GET("get_personalized_question/{userId}/{status}/")
    Call<PersonalizedStreamResponse> getPersonalizedQuestion(
            @Path("userId") String userId,
            @Path("status") String status
    );

    @GET("user/last_question/{userId}")
    Call<UserStatusResponse> getUserLastQuestion(
            @Path("userId") String userId
    );

    /**
     * Both ids go in the path, and nothing else is sent.
     */
    @GET("dynamic/card/cancel/{cardId}/{userId}")
    Call<BaseResponse> cancelDynamicCard(
            @Path("cardId") String cardId,
            @Path("userId") String userId
    );

}
