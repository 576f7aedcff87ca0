/*
 * Hosts the app's two-page home screen: a ViewPager holding the home and profile fragments, kept
 * in step with a bottom navigation bar in both directions. onCreate sets the analytics user id,
 * registers a broadcast receiver that forwards call-notification intents to a CallNotiListener,
 * seeds counters in preferences, builds the pager, routes the launch intent through openLastPage
 * and posts the FCM token to the server. onNewIntent routes later intents the same way, and
 * onDestroy unregisters the receiver and resets the static state. Other code reaches the live
 * screen through the static instance and the isStarted/isCreated flags, and fragments hook in
 * through initializeCallNotiListener and initializeContentSavedCountListener.
 */
package com.zalrinex.lite.ui;

import com.zalrinex.lite.ui.webview.WebviewActivity;
import com.zalrinex.lite.ui.answer.AnswerActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import common.util.AppUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.zalrinex.lite.R;
import com.zalrinex.lite.data.network.ApiClient;

import app.push.cards.CardActivity;
import app.ui.answer.MainActivityCallback;
import app.personalized.HomeFragment;
import com.zalrinex.lite.ui.chatbot.ChatbotActivity;
import app.profile.ui.ProfileFragment;
import app.utils.DialogUtils;
import app.ui.birthday.MustUpdateDialog;
import app.ui.birthday.YesNoDialog;
import app.utils.session.SessionUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Set by showExitPrompt and cleared 4000 ms later; while it is true, the next back press
     * finishes the activity.
     */
    public boolean backPressedOnce;
    /**
     * Shared by all instances: isStarted is set in onStart and cleared only in onDestroy, since
     * onStop leaves it alone; isCreated spans onCreate to onDestroy.
     */
    public static boolean isStarted;
    public static boolean isCreated;


    public ViewPager viewPager;
    /**
     * Read from the default preferences key keyNewSession in onCreate, true when absent; onDestroy
     * marks the session new again when this was false.
     */
    public boolean isNewSession = true;
    /**
     * Points at the most recently created activity; onDestroy nulls it only when it still points
     * to the one being destroyed, so an older activity's teardown cannot clear a newer one's
     * reference.
     */
    public static MainActivity instance;
    public BroadcastReceiver notificationReceiver;
    public MustUpdateDialog updateDialog;

    public YesNoDialog keyDialog;
    /**
     * Holds at most one listener, and each initializeCallNotiListener call replaces it; while it
     * is null, received call notifications are only logged.
     */
    public CallNotiListener callNotiListener;

    /**
     * First press of the double-press exit: shows the toast, returns to the home page and opens a
     * 4000 ms window. Example: a press at 0 s prompts, a press at 3 s exits, but a press at 5 s
     * prompts again.
     */
    public void showExitPrompt() {
        Toast.makeText(this, getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show();

        // Any exception from switching pages is swallowed, so the exit flag is still set.
        try {
            viewPager.setCurrentItem(0);
        }catch (Exception e){}

        backPressedOnce = true;
        new Handler().postDelayed(() -> backPressedOnce = false, 4000);
    }




    /**
     * Registers a receiver for broadcasts with the action android.intent.action.MAIN. Only two
     * extras trigger the listener: call_noti equal, ignoring case, to "call_noti", or
     * call_noti_answered equal to "call_noti_answered".
     */
    public void registerCallReceiver() {
        IntentFilter filter = new IntentFilter("android.intent.action.MAIN");

        notificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    Log.d("dsjkadkak", "1");

                    String callNoti = intent.getStringExtra("call_noti");
                    String callNotiFollow = intent.getStringExtra("call_noti_follow");
                    String chatNoti = intent.getStringExtra("chat_noti");
                    String callNotiAnswered = intent.getStringExtra("call_noti_answered");

                    // call_noti is tested first, so an intent carrying both extras calls the
                    // listener only once.
                    if (callNoti != null && callNoti.equalsIgnoreCase("call_noti")) {

                        Log.i("dsjkadkak", "2:" + callNoti);
                        if (callNotiListener != null) {
                            Log.d("sdfndsfad", "...");
                            callNotiListener.onCallNoti();
                        }
                    } else if (callNotiAnswered != null && callNotiAnswered.equalsIgnoreCase("call_noti_answered")) {

                        Log.i("dsjkadkak", "3:" + callNotiAnswered);
                        if (callNotiListener != null) {
                            Log.d("dsjkadkak", "...");
                            callNotiListener.onCallNoti();
                        }
                        Log.i("dsjkadkak", "4 done:");
                    }

                }catch (Exception e){
                    // Any exception thrown during dispatch, including one from the listener, is
                    // logged here so it never leaves onReceive.
                    Log.d("dsjkadkak", "in exp:"+e.getMessage());
                }

            }
        };
        // From API 33 on, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app or the
        // system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(notificationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(notificationReceiver, filter);
        }
    }


    /** The update dialog's listener: MustUpdateDialog reaches the activity through it. */
    public static class MustUpdateHandler implements MustUpdateDialog.MustUpdateListener {
        /**
         * showUpdateDialog passes the static instance here, so the listener acts on the activity
         * that showed the dialog.
         */
        public MainActivity activity;

        public MustUpdateHandler(MainActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * One callback serves both the incoming and the answered call notification, and the receiver
     * does not tell the two apart.
     */
    public interface CallNotiListener{
        void onCallNoti();
    }


    public ContentSavedListener contentSavedListener;

    /**
     * Called by notifyContentSaved, after any switch to the profile page.
     */
    public interface ContentSavedListener{
        void onContentSaved();
    }











    /**
     * Checks run in order. A second press inside the exit window finishes the activity; otherwise
     * a press on the profile page (index 1) returns to home without a prompt; only a press on home
     * shows the prompt. Example: from profile, press 1 goes home, press 2 prompts, and press 3
     * within 4 s exits.
     */
    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            finish();
        } else if(viewPager.getCurrentItem()==1) {
            viewPager.setCurrentItem(0);
        }else{
            showExitPrompt();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Enables vector drawables loaded through resources on older platforms; it is set before
        // setContentView inflates the layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_main);
        instance = this;
        isCreated = true;


        // Firebase Analytics
        if (SessionUtils.isLoggedIn(getApplicationContext())) {
            Context applicationContext = getApplicationContext();
            Log.d("sdfbdsah", "setUserIdInFirebaseAnalytics called");
            // The user id is turned into a string by concatenating it with an empty string.
            FirebaseAnalytics.getInstance(applicationContext).setUserId("" + SessionUtils.getUserId(applicationContext));
            Log.d("sdfbdsah", "setUserIdInFirebaseAnalytics end");
        }


        // Register call notification receiver
        registerCallReceiver();
        // keyIsHaveToShowFirstChatNoti defaults to true, so the premium chat notification count is
        // reset to 5 on every launch until the flag is stored as false.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MayaLiteUserSharedInfo", Context.MODE_PRIVATE);
        boolean showFirstChatNoti = sharedPreferences.getBoolean("keyIsHaveToShowFirstChatNoti", true);
        Log.d("sdjnmaddd", "returning BooleanData:" + showFirstChatNoti);
        if (showFirstChatNoti) {
            SessionUtils.saveInt(getApplicationContext(), "keyPremiumChatNotiCount", 5);
        }


        // Only a warning: the launch goes on with or without a network.
        if(!AppUtils.isNetworkAvailable(getApplicationContext())){
            DialogUtils.create(getApplicationContext(),getString(R.string.check_internet_connection)).show();
        }


        // This is the default preference file, a different store from the named file read above.
        SharedPreferences mayaPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        isNewSession = mayaPrefs.getBoolean("keyNewSession", true);

        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        viewPager = findViewById(R.id.view_pager);

        // The order of adds fixes the page indexes used across the class: 0 is HomeFragment and 1
        // is ProfileFragment.
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new HomeFragment());
        pagerAdapter.addFragment(new ProfileFragment());
        viewPager.setAdapter(pagerAdapter);

        // Returning true marks the tapped item as selected; an unknown item id returns false and
        // leaves the selection unchanged.
        navigation.setOnNavigationItemSelectedListener(menuItem -> {
            if (menuItem.getItemId() == R.id.bottom_nav_home) {
                viewPager.setCurrentItem(0);
                return true;
            } else if (menuItem.getItemId() == R.id.bottom_nav_profile) {
                viewPager.setCurrentItem(1);
                return true;
            }
            return false;
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the bar in step after swipes and code-driven page changes, relying on menu
                // item order matching page order.
                navigation.getMenu().getItem(position).setChecked(true);
            }
        });
        // Must run after setAdapter, since some branches change the current page.
        openLastPage(getIntent());

        // The token arrives asynchronously and is posted with the user id and an app tag, with the
        // response handled by MainActivityCallback. A failed task or a null result is skipped
        // without a retry, and any exception while building the call is printed.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            try {
                if (task.isSuccessful() && task.getResult() != null) {
                    String token = task.getResult().getToken();
                    Log.d("MainActivity", "onCreate: token received");
                    ApiClient.getApiClient(MainActivity.this, "https://service.example/mobile/api/v1/").getApi()
                            .storeFcm(SessionUtils.getUserId(MainActivity.this), token, "maya_lite").enqueue(new MainActivityCallback(MainActivity.this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }




    /**
     * Goes back to where a login began: the login screens pass lastActivity (the invite screen,
     * with the referral extras of a promo code) and keyLastOpenPage (the profile page, or the
     * chatbot for an ask). A push's tap passes the points earned (shown), or the page (url),
     * article or question it names, or the card of a Facebook push campaign.
     */
    public void openLastPage(Intent intent) {
        String lastActivity = intent.getStringExtra("lastActivity");
        String lastOpenPage = intent.getStringExtra("keyLastOpenPage");
        String notiTask = intent.getStringExtra("noti_task");
        String questionId = intent.getStringExtra("question_id");
        // The branches are tried in order and at most one runs, so login-return extras win over
        // push extras. Example: an intent with keyLastOpenPage "keyMyProfile" and noti_task "url"
        // only opens the profile page.
        if ("InviteActivity".equals(lastActivity) || "PromoCodeActivity".equals(lastActivity)) {
            startActivity(new Intent(this, InviteActivity.class)
                    .putExtra("lastActivity", lastActivity)
                    .putExtra("friendsPromoCode", intent.getStringExtra("friendsPromoCode"))
                    .putExtra("isReferral", intent.getBooleanExtra("isReferral", false)));
        } else if ("keyMyProfile".equals(lastOpenPage)) {
            viewPager.setCurrentItem(1);
        } else if ("keyAsqQuestion".equals(lastOpenPage) || "keyChatBot".equals(lastOpenPage)) {
            startActivity(new Intent(this, ChatbotActivity.class));
        } else if (intent.getStringExtra("pointMessage") != null) {
            String title = intent.getStringExtra("message_title");
            // A title, when present, goes on its own line above the message. Example: "Bonus" and
            // "10 points" show as "Bonus\n10 points".
            DialogUtils.success(this, (title != null ? title + "\n" : "") + intent.getStringExtra("pointMessage")).show();
        } else if ("url".equalsIgnoreCase(notiTask)) {
            startActivity(new Intent(this, WebviewActivity.class)
                    .putExtra("url", intent.getStringExtra("url")));
        } else if ("article".equalsIgnoreCase(notiTask)) {
            startActivity(new Intent(this, ArticleDetailsActivityFromNotification.class)
                    .putExtra("article_id", intent.getStringExtra("article_id")).putExtra("keyIsAppLive", true));
        } else if (questionId != null && !questionId.isEmpty()) {
            startActivity(new Intent(this, AnswerActivity.class)
                    .putExtra("keyQuestionId", questionId).putExtra("keyIsFromNotification", true).putExtra("keyIsAppLive", true));
        } else if (intent.hasExtra("notification_push_payload_intent")) {
            Intent card = intent.getParcelableExtra("notification_push_payload_intent");
            // The parceled intent keeps its action and extras, and setClass only redirects it to
            // CardActivity.
            startActivity(card.setClass(this, CardActivity.class));
        }
    }

    /** A push's tap that reaches the running screen (its intent clears to the top). */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openLastPage(intent);
    }

    /**
     * Clears the lifecycle flags, and the static instance while it is this activity, and resets the
     * question-view ad counter to 0. If the session read in onCreate was not new, it is marked new
     * for the next launch.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Bundle bundle = new Bundle();
        bundle.putString("AppClose", "AppClose");



        // The receiver registered in onCreate is unregistered here, so pushes reach the listener for
        // the whole life of the activity.
        try {
            // Wrapped because unregistering a receiver that is not registered throws; the flag and
            // counter resets below still run.
            unregisterReceiver(notificationReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }

        isStarted = false;
        isCreated = false;
        if (instance == this) {
            instance = null;
        }
        SessionUtils.saveInt(getApplicationContext(), "keyQuestionViewCounterForAd", 0);

        if (!isNewSession) {
            SessionUtils.setNewSession(getApplicationContext(), true);
        }
    }

    @Override
    public void onStart() {
        isStarted = true;

        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        super.onStart();

        // Log the signing certificate hashes
        try {
            // Hashes each signing certificate with the "SHA" digest and logs it in Base64 with
            // flags 0, the DEFAULT mode, which ends the string with a line break.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i("MainActivity", "printHashKey() Hash Key: " + new String(Base64.encode(md.digest(), 0)));
            }
        } catch (NoSuchAlgorithmException e) {
            // Hashing failures are only logged, so onStart always finishes.
            Log.e("MainActivity", "printHashKey()", e);

        } catch (Exception e) {
            Log.e("MainActivity", "printHashKey()", e);

        }
        Log.d("User", "onStart: " + SessionUtils.getUser(this));


    }



    @Override
    public void onStop() {

        // Paired with reportActivityStart in onStart, so the tracker sees the span while the
        // activity is visible.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        super.onStop();
    }

    /**
     * Holds one listener and each call replaces it; until one is set, notifyContentSaved does
     * nothing.
     */
    public  void initializeContentSavedCountListener(ContentSavedListener contentSavedListener){
        this.contentSavedListener = contentSavedListener;
        Log.d("dshdjashdhja","initializeContentSavedCountListener called:");
    }

    public  void  initializeCallNotiListener(CallNotiListener callNotiListener) {
        this.callNotiListener = callNotiListener;
    }

    public void showUpdateDialog() {
        // The dialog is built on the static instance rather than this, and is made non-cancelable
        // by outside touches after it is shown.
        updateDialog = new MustUpdateDialog(instance,
                R.drawable.update,
                getResources().getString(R.string.update_heading),
                getResources().getString(R.string.update_positive),
                new MustUpdateHandler(instance));

        updateDialog.show();
        updateDialog.setCanceledOnTouchOutside(false);
    }


    /**
     * Both choices dismiss the dialog. On confirm, the store opens when AppUtils.isNetworkAvailable returns true;
     * otherwise the check-internet dialog is shown.
     */
    public void showUpdateKeyDialog(){
        keyDialog = new YesNoDialog(instance,
                R.drawable.update
                , getResources().getString(R.string.update_heading),
                getResources().getString(R.string.update_negative),
                getResources().getString(R.string.update_positive),
                "keyDialog",
                new YesNoDialog.YesNoListener() {
                    @Override
                    public void onConfirm(String key, boolean isConfirmed) {
                        // The key argument is ignored; only isConfirmed picks the branch.
                        if(isConfirmed){
                            keyDialog.dismiss();
                            if(AppUtils.isNetworkAvailable(getApplicationContext())){
                                MainActivity.openPlayStore(getApplicationContext());
                            }else{
                                Log.d("sdjknmdaad","in here");
                                DialogUtils.create(getApplicationContext(), getString(R.string.check_internet_connection)).show();
                            }
                        }else{
                            keyDialog.dismiss();

                        }
                    }
                });
        keyDialog.show();
        keyDialog.setCanceledOnTouchOutside(false);

    }

    public static void openPlayStore(Context context) {
        boolean marketFound = false;
        final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        final PackageManager manager = context.getPackageManager();
        final List<ResolveInfo> list = manager.queryIntentActivities(marketIntent, 0);


        for (final ResolveInfo resolveInfo : list) {
            final String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
            if (packageName.equals("com.android.vending")) {
                final ComponentName component = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
                marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                marketIntent.setComponent(component);
                context.startActivity(marketIntent);
                marketFound = true;
                break;

            }
        }

        if (!marketFound) {
            final Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(webIntent);
        }
    }




    /**
     * Serves fragments in insertion order, with the page count equal to the list size, so
     * fragments must be added before setAdapter, as onCreate does.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {

        public List<Fragment> fragments = new ArrayList<>();

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment) {
            this.fragments.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager only asks for positions from 0 to getCount() - 1.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * With no listener registered nothing happens, not even the page switch. With a listener, true
     * first moves to the profile page and then notifies it.
     */
    public void notifyContentSaved(boolean isSavedTabNeedsToBeOpened) {

        Log.d("dshdjashdhja","contentSaveCounter called");
        if(contentSavedListener!=null) {
            Log.d("dshdjashdhja", "...");
            if(isSavedTabNeedsToBeOpened){
                viewPager.setCurrentItem(1);
            }
            contentSavedListener.onContentSaved();
        }
    }

}
