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

import g.h0;

import j.b_2;
import j.i0.c_2;
import j.i0.d_2;
import j.i0.e_2;
import j.i0.h_2;
import j.i0.l;
import j.i0.p;
import j.i0.q;

import java.util.Map;

/**
 * interface with API EndPoints.
 */
public interface ApiService {

    @l("login/email")
    b_2<LoginResponse> emailLogin(@q("email") String username,
                                  @q("code") String email,
                                  @q("device_id") String device_id,
                                  @q("source") String source,
                                  @q("lat") String latitude,
                                  @q("long") String longitude);


    @l("login/facebook")
    @d_2
    b_2<LoginResponse> facebookLogin(@j.i0.b_2("access_token") String access_token,
                                     @q("device_id") String device_id,
                                     @q("device_id_new") String device_id_new,
                                     @q("source") String source,
                                     @q("lat") String latitude,
                                     @q("long") String longitude);


    @l("login/phone")
    b_2<LoginResponse> phoneLogin(@h_2("access-token") String access_token,
                                  @q("phone") String phone,
                                  @q("code") String code,
                                  @q("source") String source,
                                  @q("lat") String latitude,
                                  @q("long") String longitude);


    @l("edit/profile")
    b_2<h0> updateProfile(@q("id") String user_id,
                          @q("dob") String dob,
                          @q("gender") String gender);

    @l("user/question/list/{status}/{startId}/{pageSize}/{order}/desc/{userId}")
    b_2<QuestionStreamPojo> fetchUserQuestion(
            @p("status") String status,
            @p("startId") String startId,
            @p("pageSize") String pageSize,
            @p("order") int order,
            @p("userId") String userId,
            @q("auth") String accessToken
    );


    @l("fetch/questions/pending/{lastId}/10/{order}/desc/default/{userId}")
    b_2<QuestionStreamPojo> fetchPendingQuestion(
            @p("lastId") String lastId,
            @p("order") int order,
            @p("userId") String userId,
            @q("auth") String accessToken
    );

    @l("logout")
    b_2<BaseResponse> logoutUser(@q("id") String userId);


    @l("send_sms")
    b_2<BaseResponse> sendBdVerificationCode(
            @q("phone") String phone,
            @q("device_id") String deviceId,
            @q("source") String source,
            @q("lat") String latitude,
            @q("long") String longitude
    );

    @l("send_mail")
    b_2<BaseResponse> sendEmailVerificationCode(
            @q("email") String email,
            @q("device_id") String device_id
            );

    @l("like/{questionId}/{userId}")
    b_2<BaseResponse> likeQuestion(
            @p("questionId") String questionId,
            @p("userId") String userId
    );

    @e_2("/update_like_comments/{userId}/{questionId}/{status}")
    b_2<BaseResponse> likeUnlikeFromMongoDB(
            @p("userId") String userId,
            @p("questionId") String questionId,
            @p("status") String status

    );


    @l("post/feedback/{questionId}/{userId}")
    b_2<BaseResponse> giveFeedbackToAnswer(
            @p("questionId") String questionId,
            @p("userId") String userId,
            @q("is_helpfull") int usefulness,
            @q("auth") String auth
    );

    @l("get/feedback/message/{questionId}/{userId}")
    b_2<GetFeedBackModel> getFeedbackData(
            @q("questionId") String questionId,
            @q("userId") String userId
    );


    @l("store/question")
    b_2<QuestionSubmitResponse> askQuestion(
            @q("question[user_id]") String userId,
            @q("question[body]") String questionBody,
            @q("auth") String auth,
            @q("question[question_theme_type]") int questionTheme,
            @q("question[source]") String source,
            @q("question[type]") String questionType,
            @q("question[lat]") String lat,
            @q("question[long]") String longitude,
            @q("src") String src
    );

    @l("questions/rate")
    b_2<BaseResponse> doRatingTask(
            @q("auth") String auth,
            @q("question_id") String questionId,
            @q("user_id") String user_id,
            @q("source") String source,
            @q("value") String value,
            @q("src") String src
    );

    @l("get-answer/{questionId}")
    b_2<QuestionDetailsModel> getQuestionDetails(
            @p("questionId") String questionId,
            @q("user_id") String userId,
            @q("auth") String auth
    );

    @e_2("media/{mediaId}")
    b_2<ImageUrlPojo> getImageUrls(@p("mediaId") String mediaId);


    @e_2("media/{mediaId}")
    b_2<AudioDataModel> loadAudio(@p("mediaId") String mediaId);


    @l("hide-question/{questionId}/{userId}")
    b_2<BaseResponse> hideQuestion(
            @p("questionId") String questionId,
            @p("userId") String userId,
            @q("auth") String auth
    );

    @l("save-question/{questionId}/{userId}")
    b_2<BaseResponse> saveQuestion(
            @p("questionId") String questionId,
            @p("userId") String userId,
            @q("auth") String auth
    );


    @l("store/gcm")
    b_2<BaseResponse> storeFcm(
            @q("user_id") String userId,
            @q("gcm_id") String fcmToken,
            @q("src") String src
    );

    @l("notification_received")
    b_2<BaseResponse> submitNotification(
            @q("device_id") String deviceId,
            @q("user_id") String userId,
            @q("status") String status,
            @q("pnm_id") String pnmId
    );

    @e_2("fetch/article/")
    b_2<ArticleDetailsPojo> getArticleDetails(
            @p("id") String articleId,
            @c_2 Map<String, String> data
    );

    @e_2("comment/reply/{questionId}")
    b_2<CommentsList> getQuestionComments(@p("questionId") String questionId);

    @e_2("reply/{commentId}")
    b_2<ReplyList> getCommentReply(@p("commentId") String commentId);


    @e_2("prescription/{questionId}")
    b_2<PrescriptionResponseModel> loadPrescription(@p("questionId") String questionId);

    @l("make/comment/spam/{userId}/{commentId}")
    b_2<BaseResponse> spamComment(
            @q("auth") String authToken,
            @p("userId") String userId,
            @p("commentId") String commentId
    );

    @l("post/comment/or/reply")
    b_2<SearchedArticles> postComment(
            @q("user_id") String userId,
            @q("question_id") String questionId,
            @q("body") String body,
            @q("comment_id") String commentId);


    @e_2("get-inviteContent/")
    b_2<InviteContentPOJO> getInviteContent();

    @e_2("get-code/{userId}")
    b_2<PromoCodeDataPOJO> getPromoCode(@p("userId") String userId);

    @e_2("get-invite-count/{userId}")
    b_2<InvitedUserNumberPojo> getUserInviteNumber(@p("userId") String userId);

    @e_2("get-suggested-questions/en/{questionId}")
    b_2<SuggestionPojo> getSuggestedQuestions(@p("questionId") String questionId);

    @e_2("literacy/get/mcqs/{userId}/{questionId}")
    b_2<PrePostQuestionPojo> checkPreTestPostText(
            @p("userId") String userId,
            @p("questionId") String questionId
    );

    @l("/post_app_chat_data")
    b_2<h0> storeBotResponse(
            @q("user_id") String user_id,
            @q("user_query") String user_query,
            @q("bot_response") String bot_response
    );

    @e_2("/get_personalized_advertisement")
        b_2<AdDataPojo> getAdData(
            @q("question_id") String question_id
    );

    @e_2("query?")
    b_2<String> getReply(
            @q("v") String api_version,
            @q("lang") String language,
            @q("query") String query,
            @q("sessionId") String sessionId,
            @q("timezone") String timezone
    );

    @e_2("get_personalized_question/{userId}/{status}/")
    b_2<PersonalizedStreamResponse> getPersonalizedQuestion(
            @p("userId") String userId,
            @p("status") String status
    );

    @e_2("user/last_question/{userId}")
    b_2<UserStatusResponse> getUserLastQuestion(
            @p("userId") String userId
    );

    @e_2("dynamic/card/cancel/{cardId}/{userId}")
    b_2<BaseResponse> cancelDynamicCard(
            @p("cardId") String cardId,
            @p("userId") String userId
    );

}
