package com.zalrinex.lite.ui.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrinex.lite.R;
import com.zalrinex.lite.data.model.CommentWithReply;
import com.zalrinex.lite.data.network.ApiClient;
import com.zalrinex.lite.ui.QuestionServer;
import com.zalrinex.lite.ui.image.ImageViewActivity;
import com.zalrinex.lite.ui.print.DeviceList;
import com.zalrinex.lite.ui.reply.ReplyActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.comments.adapter.AutoLinkClickListener;
import app.reply.links.ReplyAdapter;
import app.utils.autolink.AutoLinkMode;
import app.utils.common.PrinterCommands;
import app.utils.session.SessionUtils;
import devserver.DevServer;

/** The answer page's jobs, each through AnswerActivity against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AnswerActivityTest {
    private static final PorterDuffColorFilter RED = new PorterDuffColorFilter(Color.parseColor("#ed1c24"), PorterDuff.Mode.SRC_ATOP);
    @Rule
    public final QuestionServer server = new QuestionServer();
    private final Context context = server.context;

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private AnswerActivity open(String questionId) throws InterruptedException {
        Intent intent = new Intent(context, AnswerActivity.class).putExtra("keyQuestionId", questionId);
        AnswerActivity page = Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
        waitFor(() -> page.extras != null);
        return page;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private Intent started(String className) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(className, intent.getComponent().getClassName());
        return intent;
    }

    private static int commentsShown(AnswerActivity page, String text) {
        int n = 0;
        for (Object item : page.commentAdapter.items) {
            if (item instanceof CommentWithReply && ((CommentWithReply) item).comment.equals(text)) n++;
        }
        return n;
    }

    /** Lays the comment list out so that its rows exist. */
    private static View commentRow(AnswerActivity page, int position) {
        RecyclerView list = page.commentRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static JsonObject seed() throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/devserver/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The replacement server again, on this store. */
    private void serve(JsonObject seed) throws IOException {
        Path data = Files.createTempFile("seed", ".json");
        Files.write(data, seed.toString().getBytes(StandardCharsets.UTF_8));
        DevServer.stop(server.port);
        server.port = DevServer.start(0, data.toString());
        SessionUtils.putString(context, ApiClient.KEY_SERVER_URL, "http://127.0.0.1:" + server.port);
    }

    @Test
    public void opensQuestionWithAnswerExpertCountsAndLiteracyCheck() throws Exception {
        server.signIn("1711000002");
        AnswerActivity page = open("101");
        assertEquals("I am 10 weeks pregnant and feel sick every morning. Is this normal and what can I eat?",
                ((TextView) page.findViewById(R.id.parent_label)).getText().toString());
        assertTrue(page.answerText.getText().toString().startsWith("Morning sickness is common"));
        assertEquals("Dr. Farzana Haque", ((TextView) page.findViewById(R.id.tvDoctorName)).getText().toString());
        assertEquals("MBBS, FCPS (Gynae)", ((TextView) page.findViewById(R.id.tvDoctorQualification)).getText().toString());
        assertEquals("2", page.likeCountView.getText().toString());
        assertEquals("2", page.commentCountView.getText().toString());
        assertEquals("Dhaka, Bangladesh", page.questionLocation.getText().toString());
        waitFor(() -> page.prePostQuestion != null);
        assertEquals(2, page.prePostQuestion.data.size());
    }

    @Test
    public void doctorWithoutQualificationShowsTheName() throws Exception {
        JsonObject seed = seed();
        seed.getAsJsonArray("specialists").get(0).getAsJsonObject().addProperty("qualification", "");
        serve(seed);
        AnswerActivity page = open("101");
        assertEquals("Dr. Farzana Haque", ((TextView) page.findViewById(R.id.tvDoctorName)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.tvDoctorQualification).getVisibility());
    }

    @Test
    public void failedLoadShowsTheErrorState() throws Exception {
        DevServer.stop(server.port);
        AnswerActivity page = Robolectric.buildActivity(AnswerActivity.class,
                new Intent(context, AnswerActivity.class).putExtra("keyQuestionId", "101")).setup().get();
        waitFor(() -> page.getString(R.string.something_went_wrong_please_try_again).equals(toast()));
        assertEquals(View.GONE, page.progressBar.getVisibility());
        assertNull(page.extras);
    }

    @Test
    public void loadMorePagesTheThreadToItsLastComment() throws Exception {
        String userId = server.signIn("1711000004");
        for (int i = 1; i <= 12; i++) {
            assertEquals("success", server.api().postComment(userId, "103", "comment " + i, null).execute().body().status);
        }
        AnswerActivity page = open("103");
        waitFor(() -> page.commentAdapter.getItemCount() == 10);
        assertEquals(View.VISIBLE, page.loadMoreButton.getVisibility());
        page.loadMoreButton.performClick();
        assertEquals(12, page.commentAdapter.getItemCount());
        assertEquals(1, commentsShown(page, "comment 12"));
        assertEquals(View.GONE, page.loadMoreButton.getVisibility());
    }

    @Test
    public void postedCommentAppearsAndGuestIsSentToLogin() throws Exception {
        AnswerActivity guestPage = open("101");
        guestPage.findViewById(R.id.comLayout).performClick();
        started("com.zalrinex.lite.ui.login.LoginActivity");

        server.signIn("1711000002");
        AnswerActivity page = open("101");
        waitFor(() -> page.commentAdapter.getItemCount() == 3);
        page.commentText.setText("Ginger biscuits helped me too.");
        page.findViewById(R.id.send).performClick();
        waitFor(() -> commentsShown(page, "Ginger biscuits helped me too.") == 1);
        assertEquals(page.getString(R.string.comment_posted), toast());
        assertEquals(4, page.commentAdapter.getItemCount());
    }

    @Test
    public void likeAndUnlikeTintCountAndRestoreOnFailure() throws Exception {
        AnswerActivity guestPage = open("101");
        guestPage.likeLayout.performClick();
        started("com.zalrinex.lite.ui.login.LoginActivity");

        server.signIn("1711000001");
        AnswerActivity page = open("101");
        page.likeLayout.performClick();
        assertEquals(RED, page.likeButton.getColorFilter());
        waitFor(() -> "3".equals(page.likeCountView.getText().toString()));
        assertTrue(page.isLiked);

        DevServer.stop(server.port);
        page.likeLayout.performClick();
        assertFalse(RED.equals(page.likeButton.getColorFilter()));
        waitFor(() -> RED.equals(page.likeButton.getColorFilter()));
        assertEquals("3", page.likeCountView.getText().toString());
        assertTrue(page.isLiked);
    }

    @Test
    public void savesFromTheTooltipSharesAndOpensExpertAndChat() throws Exception {
        server.signIn("1711000002");
        AnswerActivity page = open("101");
        page.saveHideLayout.performClick();
        View tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.GONE, tip.findViewById(R.id.linBtnHide).getVisibility());
        tip.findViewById(R.id.linBtnSave).performClick();
        waitFor(() -> page.getString(R.string.question_saved_successfully).equals(toast()));

        page.shareLayout.performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("/question/101"));
        page.closeUpLogo.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS); // the SDK logs each event it creates
        page.findViewById(R.id.imgDoctor).performClick();
        assertTrue(started("com.zalrinex.lite.ui.webview.WebviewActivity").getStringExtra("url").endsWith("/expert/profile/1"));
        assertTrue(ShadowLog.getLogsForTag("FacebookSDK.AppEvents").stream().anyMatch(log -> log.msg.contains("\"_eventName\":\"Answer DoctorImage\"")
                && log.msg.contains("\"page\":\"Answer Page\"") && log.msg.contains("\"user_id\":\"2\"")));
        page.writeToExpertButton.performClick();
        assertEquals("101", started("com.zalrinex.lite.ui.chatbot.ChatbotActivity").getStringExtra("keyQuestionId"));
    }

    @Test
    public void suggestedQuestionAndArticleRowsOpenTheirPages() throws Exception {
        AnswerActivity page = open("109");
        waitFor(() -> page.suggestedQuestionLayout1.getVisibility() == View.VISIBLE && page.articleLayout1.getVisibility() == View.VISIBLE);
        page.suggestedQuestionLayout1.performClick();
        Intent next = started("com.zalrinex.lite.ui.answer.AnswerActivity");
        assertEquals(page.suggestedQuestionId1, next.getStringExtra("keyQuestionId"));
        page.articleLayout1.performClick();
        assertEquals("201", started("com.zalrinex.lite.ui.article.ArticleDetails").getStringExtra("keyArticleId"));
    }

    @Test
    public void helpfulPromptTakesTheAnswerAndThanks() throws Exception {
        server.signIn("1711000002");
        AnswerActivity page = open("101");
        waitFor(() -> page.feedbackSection.getVisibility() == View.VISIBLE);
        assertEquals("Was this answer helpful?", page.feedbackHeading.getText().toString());
        page.yesLayout.performClick();
        waitFor(() -> page.getString(R.string.thanks_for_giving_fedback).equals(toast()));
        assertEquals("given", server.api().getFeedbackData("101", "2").execute().body().status);
    }

    @Test
    public void askerRatesTheAnswer() throws Exception {
        String userId = server.signIn("1711000001");
        AnswerActivity page = open("101");
        assertEquals(View.VISIBLE, page.ratingSection.getVisibility());
        page.ratingView.layout(0, 0, 500, 100);
        long now = SystemClock.uptimeMillis();
        page.ratingView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 350, 50, 0));
        page.ratingView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 350, 50, 0));
        waitFor(() -> page.getString(R.string.thanks_for_rating).equals(toast()));
        assertEquals("4", server.api().getQuestionDetails("101", userId, "").execute().body().getData().getRating());
    }

    @Test
    public void listensToTheAnswerWithTextToSpeech() throws Exception {
        AnswerActivity page = open("101");
        page.textToVoiceLayout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Intent check = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
        shadowOf(page).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        shadowOf(page.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(page.answerText.getText().toString(), shadowOf(page.textToSpeech).getLastSpokenText());
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(shadowOf(page.textToSpeech).isShutdown());
    }

    @Test
    public void askersAudioImagesAndPrescriptionPage() throws Exception {
        server.signIn("1711000001");
        AnswerActivity page = open("104");
        page.playButton.performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent audio = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, audio.getAction());
        assertEquals("http://127.0.0.1:" + server.port + "/audio/questions/104/voice1.wav", audio.getDataString());

        AnswerActivity rx = open("101");
        assertEquals(View.VISIBLE, rx.prescriptionLayout.getVisibility());
        rx.seePrescriptionText.performClick();
        assertTrue(started("com.zalrinex.lite.ui.webview.WebviewActivity").getStringExtra("url").endsWith("/prescription/101"));

        server.signIn("1711000002");
        AnswerActivity images = open("102");
        assertEquals(View.VISIBLE, images.attachLayout.getVisibility());
        images.attachLayout.performClick();
        Intent pager = started(ImageViewActivity.class.getName());
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, pager).setup().get();
        waitFor(() -> viewer.viewPager.getAdapter() != null);
        assertEquals(2, viewer.viewPager.getAdapter().getCount());
        assertEquals("rash1.png", viewer.imageUrls.get(0));
        viewer.viewPager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        viewer.viewPager.layout(0, 0, 720, 720);
        ImageView first = (ImageView) viewer.viewPager.getChildAt(0);
        waitFor(() -> first.getDrawable() != null);
    }

    @Test
    public void imageViewerTurnedWhileLoadingTakesItsDialogAlong() throws Exception {
        try (ServerSocket slow = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            SessionUtils.putString(context, ApiClient.KEY_SERVER_URL, "http://127.0.0.1:" + slow.getLocalPort());
            Intent intent = new Intent(context, ImageViewActivity.class).putExtra("keyMediaId", "m1").putExtra("keyQuestionId", "102");
            ActivityController<ImageViewActivity> viewer = Robolectric.buildActivity(ImageViewActivity.class, intent).setup();
            ProgressDialog loading = viewer.get().progressDialog;
            assertTrue(loading.isShowing());
            viewer.recreate();
            assertFalse(loading.isShowing());
            assertTrue(viewer.get().progressDialog.isShowing());
        }
    }

    @Test
    public void sponsoredBannerShowsAndOpensItsUrl() throws Exception {
        AnswerActivity page = open("101");
        waitFor(() -> page.adImage.getDrawable() != null);
        assertEquals(View.VISIBLE, page.adImage.getVisibility());
        page.adImage.performClick();
        assertEquals("http://127.0.0.1:" + server.port + "/fetch/article/201",
                started("com.zalrinex.lite.ui.webview.WebviewActivity").getStringExtra("url"));
    }

    @Test
    public void linksInAnswerCommentsAndRepliesOpenTheirTargets() throws Exception {
        AnswerActivity page = open("101");
        page.onAutoLinkTextClick(AutoLinkMode.MODE_URL, "example.org/diet");
        assertEquals("http://example.org/diet", started("com.zalrinex.lite.ui.webview.WebviewActivity").getStringExtra("url"));

        AutoLinkClickListener commentLinks = new AutoLinkClickListener(page.commentAdapter);
        commentLinks.onAutoLinkTextClick(AutoLinkMode.MODE_URL, "https://app-website.example/question/103");
        assertEquals("103", started(AnswerActivity.class.getName()).getStringExtra("keyQuestionId"));
        commentLinks.onAutoLinkTextClick(AutoLinkMode.MODE_URL, "https://example.org/question-forum");
        started("com.zalrinex.lite.ui.webview.WebviewActivity");

        app.reply.links.AutoLinkClickListener replyLinks = new app.reply.links.AutoLinkClickListener(new ReplyAdapter(context));
        replyLinks.onAutoLinkTextClick(AutoLinkMode.MODE_PHONE, "01711000001");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01711000001", dial.getDataString());
        replyLinks.onAutoLinkTextClick(AutoLinkMode.MODE_EMAIL, "help@doctors.test");
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        assertEquals("help@doctors.test", ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void askerDeletesACommentAfterConfirming() throws Exception {
        server.signIn("1711000001");
        AnswerActivity page = open("101");
        waitFor(() -> page.commentAdapter.getItemCount() == 3);
        View spam = commentRow(page, 0).findViewById(R.id.imgCommentSpam);
        assertEquals(View.VISIBLE, spam.getVisibility());
        spam.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> commentsShown(page, "My wife found ginger tea helpful.") == 0 && page.commentAdapter.getItemCount() == 1);
        assertEquals(1, commentsShown(page, "Also keep taking folic acid every day."));
    }

    @Test
    public void repliesListPostAndTheSpinnerEndsOnErrors() throws Exception {
        server.signIn("1711000002");
        AnswerActivity page = open("101");
        waitFor(() -> page.commentAdapter.getItemCount() == 3);
        commentRow(page, 0).findViewById(R.id.reply).performClick();
        Intent intent = started(ReplyActivity.class.getName());
        assertEquals("c501", intent.getStringExtra("com_id"));
        ReplyActivity replies = Robolectric.buildActivity(ReplyActivity.class, intent).setup().get();
        waitFor(() -> replies.replyAdapter.getItemCount() == 1);
        assertEquals(View.GONE, replies.replyIcon.getVisibility());

        replies.commentEditText.setText("Did it help with the nausea?");
        replies.sendButton.performClick();
        waitFor(() -> replies.replyAdapter.getItemCount() == 2);
        assertEquals("Did it help with the nausea?", replies.replyAdapter.replies.get(1).body);

        SessionUtils.putString(context, SessionUtils.KEY_ACCESS_TOKEN, "expired");
        replies.commentEditText.setText("One more question");
        replies.sendButton.performClick();
        assertTrue(replies.progressDialog.isShowing());
        waitFor(() -> !replies.progressDialog.isShowing());
        assertEquals(2, replies.replyAdapter.getItemCount());
    }

    @Test
    public void replyScreenTurnedWhilePostingTakesItsDialogAlong() throws Exception {
        server.signIn("1711000002");
        try (ServerSocket slow = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            SessionUtils.putString(context, ApiClient.KEY_SERVER_URL, "http://127.0.0.1:" + slow.getLocalPort());
            Intent intent = new Intent(context, ReplyActivity.class).putExtra("com_id", "c501").putExtra("ques_id", "101").putExtra("user_id", "2");
            ActivityController<ReplyActivity> replies = Robolectric.buildActivity(ReplyActivity.class, intent).setup();
            replies.get().commentEditText.setText("Did it help with the nausea?");
            replies.get().sendButton.performClick();
            ProgressDialog posting = replies.get().progressDialog;
            assertTrue(posting.isShowing());
            replies.recreate();
            assertFalse(posting.isShowing());
        }
    }

    @Test
    public void printsThePrescriptionOnThePickedPrinter() throws Exception {
        // Robolectric's legacy graphics measure no font height, so lines printed as bitmaps can't be
        // drawn here: the doses get capitals (they go out as bytes) and the investigations go.
        JsonObject seed = seed();
        JsonObject rx = seed.getAsJsonArray("questions").get(0).getAsJsonObject().getAsJsonObject("prescription");
        for (JsonElement drug : rx.getAsJsonArray("drugs")) {
            drug.getAsJsonObject().addProperty("dose", "Dose: " + drug.getAsJsonObject().get("dose").getAsString());
            drug.getAsJsonObject().addProperty("duration", "For " + drug.getAsJsonObject().get("duration").getAsString());
        }
        rx.add("investigations", new JsonArray());
        serve(seed);
        server.signIn("1711000001");
        AnswerActivity page = open("101");
        assertEquals(View.GONE, page.printPrescriptionText.getVisibility());
        page.printPrescriptionText.performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(DeviceList.class.getName(), pick.getComponent().getClassName());

        BluetoothSocket socket = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        socket.connect();
        DeviceList.bluetoothSocket = socket;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        Thread reader = new Thread(() -> {
            byte[] buf = new byte[4096];
            try {
                for (int n; (n = sink.read(buf)) > 0; ) printed.write(buf, 0, n);
            } catch (IOException ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.printButton) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.printButton).performClick();
        waitFor(() -> "Data Send".equals(toast()));
        waitFor(() -> printed.toString().contains("Thanks for using our service"));
        String text = printed.toString();
        assertTrue(text.startsWith(new String(PrinterCommands.CENTER_ALIGN) + new String(PrinterCommands.NORMAL) + "ID: 101"));
        assertTrue(text.contains(new String(PrinterCommands.MODE_STANDARD) + "\u001Dv0"));
        assertTrue(text.contains("Patient Name: Rina Akter"));
        assertTrue(text.contains("Folic acid 5 mg") && text.contains("Dose: 1 tablet daily"));
        assertTrue(text.contains("Dr. Farzana Haque"));

        // Declining the next print closes the printer, so the print after it picks a printer again.
        Dialog firstPrint = ShadowDialog.getLatestDialog();
        page.printPrescriptionText.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != firstPrint && ShadowDialog.getLatestDialog().findViewById(R.id.declineButton) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.declineButton).performClick();
        page.printPrescriptionText.performClick();
        assertEquals(DeviceList.class.getName(), shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
        DeviceList.bluetoothSocket = null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void printsBengaliAdviceAcrossABlankLine() throws Exception {
        AnswerActivity page = open("101");
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        page.outputStream = printed;
        page.printText("দিনে অল্প অল্প করে বারবার খান\n\n"
                + "প্রচুর পানি পান করুন এবং বিশ্রাম নিন");
        String bytes = printed.toString(StandardCharsets.ISO_8859_1.name());
        assertEquals(2, bytes.split("\u001Dv0\u0000", -1).length - 1);
        assertTrue(bytes.endsWith(new String(PrinterCommands.LINE_FEED, StandardCharsets.ISO_8859_1)));
    }
}
