/*
 * Keeps the app's local SQLite cache on Android: the login profile, question streams,
 * notifications, cached ads, top tags and saved push messages and cards. onCreate builds every
 * table, and onUpgrade drops them all and calls onCreate again. Each access method opens the
 * database through getReadableDatabase or getWritableDatabase, and most of them close it before
 * returning. saveCard and savePush write different column subsets of the same store_push_and_card
 * table, and getAllPushCards reads rows from both back into one model type. getAdList chooses one
 * of five ad tables that share a single layout, so one row mapping works for all of them.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zalrinex.lite.data.model.AdDataModel;
import com.zalrinex.lite.data.model.PushAndCardModel;
import com.zalrinex.lite.data.model.QuestionList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "maya_lite_db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs the next time
     * the database is opened, and onUpgrade wipes every table.
     */
    private static final int DATABASE_VERSION = 23;

    /**
     * Set only by getInstance. The constructor is public, so other code can still build separate
     * helpers over the same database file.
     */
    public static DatabaseHelper instance;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so two threads cannot both see null and each build a helper. It keeps the
     * application context, not the caller's context, so the helper does not hold on to an
     * Activity.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // key_id is followed by twelve TEXT columns. getLoginInfo reads them by position, so
        // inserting, removing or reordering a column here shifts every field it returns.
        String CREATE_LOGIN_TABLE = "CREATE TABLE " + "login" + "(" + "key_id" + " INTEGER PRIMARY KEY," + "age" + " TEXT," + "gender" + " TEXT," + "email" + " TEXT ," + "type" + " TEXT,"
                + "name" + " TEXT," + "location" + " TEXT," + "maritalstatus" + " TEXT," + "organization" + " TEXT,"
                + "designation" + " TEXT," + "phone" + " TEXT," + "uid" + " TEXT," + "created_at" + " TEXT" + ")";

        // One INTEGER key and one TEXT column, so each row holds a single text payload.
        String CREATE_QS_STREAM_PERSONALIZE_TABLE = "CREATE TABLE " + "TABLE_QS_CACHE_PERSONALIZE" + "("
                + "PERSONALIZE_STREAM_ID" + " INTEGER PRIMARY KEY," + "PERSONALIZE_STREAM_DATA" + " TEXT" + ")";

        // This table and the next three use the same column layout. It matches the QuestionList
        // getters that saveQuestions writes, with key_id as the only unique column.
        String questionStreamLatestTb = "CREATE TABLE " + "question_stream_latest" + "(" + "key_id" + " INTEGER PRIMARY KEY,"
                + "id" + " TEXT," + "body" + " TEXT," + "source" + " TEXT,"
                + "status" + " TEXT," + "user_id" + " TEXT," + "type" + " TEXT,"
                + "city" + " TEXT," + "country" + " TEXT," + "is_liked" + " TEXT,"
                + "is_premium" + " TEXT," + "media_id" + " TEXT," + "question_created_at" + " TEXT,"
                + "like_count" + " TEXT," + "comment_count" + " TEXT," + "theme_type" + " TEXT" + ")";

        String questionStreamPopularTb = "CREATE TABLE " + "question_stream_popular" + "(" + "key_id" + " INTEGER PRIMARY KEY,"
                + "id" + " TEXT," + "body" + " TEXT," + "source" + " TEXT,"
                + "status" + " TEXT," + "user_id" + " TEXT," + "type" + " TEXT,"
                + "city" + " TEXT," + "country" + " TEXT," + "is_liked" + " TEXT,"
                + "is_premium" + " TEXT," + "media_id" + " TEXT," + "question_created_at" + " TEXT,"
                + "like_count" + " TEXT," + "comment_count" + " TEXT," + "theme_type" + " TEXT" + ")";

        String myQuestionStreamTb = "CREATE TABLE " + "my_question_stream" + "(" + "key_id" + " INTEGER PRIMARY KEY,"
                + "id" + " TEXT," + "body" + " TEXT," + "source" + " TEXT,"
                + "status" + " TEXT," + "user_id" + " TEXT," + "type" + " TEXT,"
                + "city" + " TEXT," + "country" + " TEXT," + "is_liked" + " TEXT,"
                + "is_premium" + " TEXT," + "media_id" + " TEXT," + "question_created_at" + " TEXT,"
                + "like_count" + " TEXT," + "comment_count" + " TEXT," + "theme_type" + " TEXT" + ")";

        String saveQsStreamTb = "CREATE TABLE " + "saved_question_stream" + "(" + "key_id" + " INTEGER PRIMARY KEY,"
                + "id" + " TEXT," + "body" + " TEXT," + "source" + " TEXT,"
                + "status" + " TEXT," + "user_id" + " TEXT," + "type" + " TEXT,"
                + "city" + " TEXT," + "country" + " TEXT," + "is_liked" + " TEXT,"
                + "is_premium" + " TEXT," + "media_id" + " TEXT," + "question_created_at" + " TEXT,"
                + "like_count" + " TEXT," + "comment_count" + " TEXT," + "theme_type" + " TEXT" + ")";

        // Has no key column, so single rows cannot be addressed by id. clearNotifications removes
        // all rows at once.
        String CREATE_NOTIFICATION_TABLE = "CREATE TABLE " + "notification" + "(" + "detail" + " TEXT," + "message" + " TEXT" + ")";

        String CREATE_APP_NOTIFICATION_TABLE = "CREATE TABLE " + "app_notification" + "(" + "key_id" + " INTEGER PRIMARY KEY,"
                + "detail" + " TEXT," + "q_id" + " TEXT,"
                + "message" + " TEXT," + "read" + " TEXT,"
                + "created_at" + " TEXT" + ")";

        // The five ad tables share this exact layout, which lets getAdList read any of them with
        // the same column names. AD_PRIORITY is TEXT, so ordering by it is by characters, not by
        // number.
        String adBannerTb = "CREATE TABLE " + "TABLE_AD_BANNER" + "(" + "AD_ID" + " INTEGER PRIMARY KEY," + "AD_PAGE" + " TEXT," + "AD_URL" + " TEXT," + "AD_TYPE" + " TEXT," + "AD_PRIORITY" + " TEXT," + "AD_VERSION" + " TEXT," + "AD_EXP_DATE" + " TEXT," + "AD_CREATED_AT" + " TEXT," + "AD_UPDATED_AT" + " TEXT," + "AD_LOAD_STATUS" + " TEX," + "AD_DESTINATION" + " TEXT,"
                + "AD_PARTY" + " TEXT" + ")";

        String adAllBannerTb = "CREATE TABLE " + "TABLE_ALL_AD_BANNER" + "(" + "AD_ID" + " INTEGER PRIMARY KEY," + "AD_PAGE" + " TEXT," + "AD_URL" + " TEXT," + "AD_TYPE" + " TEXT," + "AD_PRIORITY" + " TEXT," + "AD_VERSION" + " TEXT," + "AD_EXP_DATE" + " TEXT," + "AD_CREATED_AT" + " TEXT," + "AD_UPDATED_AT" + " TEXT," + "AD_LOAD_STATUS" + " TEX," + "AD_DESTINATION" + " TEXT,"
                + "AD_PARTY" + " TEXT" + ")";

        String adMediumTb = "CREATE TABLE " + "TABLE_AD_MEDIUM" + "(" + "AD_ID" + " INTEGER PRIMARY KEY," + "AD_PAGE" + " TEXT," + "AD_URL" + " TEXT," + "AD_TYPE" + " TEXT," + "AD_PRIORITY" + " TEXT," + "AD_VERSION" + " TEXT," + "AD_EXP_DATE" + " TEXT," + "AD_CREATED_AT" + " TEXT," + "AD_UPDATED_AT" + " TEXT," + "AD_LOAD_STATUS" + " TEX," + "AD_DESTINATION" + " TEXT,"
                + "AD_PARTY" + " TEXT" + ")";

        String adLargeTb = "CREATE TABLE " + "TABLE_AD_LARGE" + "(" + "AD_ID" + " INTEGER PRIMARY KEY," + "AD_PAGE" + " TEXT," + "AD_URL" + " TEXT," + "AD_TYPE" + " TEXT," + "AD_PRIORITY" + " TEXT," + "AD_VERSION" + " TEXT," + "AD_EXP_DATE" + " TEXT," + "AD_CREATED_AT" + " TEXT," + "AD_UPDATED_AT" + " TEXT," + "AD_LOAD_STATUS" + " TEX," + "AD_DESTINATION" + " TEXT,"
                + "AD_PARTY" + " TEXT" + ")";

        String adExtraLargeTb = "CREATE TABLE " + "TABLE_AD_EXTRA_LARGE" + "(" + "AD_ID" + " INTEGER PRIMARY KEY," + "AD_PAGE" + " TEXT," + "AD_URL" + " TEXT," + "AD_TYPE" + " TEXT," + "AD_PRIORITY" + " TEXT," + "AD_VERSION" + " TEXT," + "AD_EXP_DATE" + " TEXT," + "AD_CREATED_AT" + " TEXT," + "AD_UPDATED_AT" + " TEXT," + "AD_LOAD_STATUS" + " TEX," + "AD_DESTINATION" + " TEXT,"
                + "AD_PARTY" + " TEXT" + ")";

        // Uses the same key-plus-text shape as the personalize table.
        String adTopTagsTb = "CREATE TABLE " + "TABLE_TOP_TAGS" + "(" + "TOP_TAGS_ID" + " INTEGER PRIMARY KEY," + "TOP_TAGS_DATA" + " TEXT" + ")";

        // push_card_id is an INTEGER PRIMARY KEY that SQLite fills in on insert. Cards from
        // saveCard and pushes from savePush land here, and each leaves the other's columns NULL.
        String create_store_pushAndCard_table = "CREATE TABLE " + "store_push_and_card" + "(" + "push_card_id"
                + " INTEGER PRIMARY KEY," + "user_id" + " TEXT," + "card_id" + " TEXT,"
                + "title" + " TEXT," + "subtitle" + " TEXT," + "action_text" + " TEXT,"
                + "type" + " TEXT," + "card_type" + " TEXT," + "active" + " TEXT,"
                + "priority" + " TEXT," + "question_id" + " TEXT," + "article_id" + " TEXT,"
                + "activity_name" + " TEXT," + "fragment_name" + " TEXT," + "image_url" + " TEXT,"
                + "page_url" + " TEXT," + "video_url" + " TEXT," + "open_page" + " TEXT,"
                + "for_" + " TEXT," + "update_type" + " TEXT," + "time" + " TEXT,"
                + "tag_id" + " TEXT," + "response_type" + " TEXT," + "created_at" + " TEXT,"
                + "updated_at" + " TEXT," + "deleted_at" + " TEXT," + "noti_type" + " TEXT,"
                + "noti_task" + " TEXT," + "pnm_id" + " TEXT," + "emergency_label" + " TEXT,"
                + "class_type" + " TEXT," + "class_name" + " TEXT," + "promo_code" + " TEXT,"
                + "header_text" + " TEXT," + "details_text" + " TEXT," + "btn_text" + " TEXT,"
                + "login_needed" + " TEXT," + "action_data" + " TEXT," + "action_type" + " TEXT" + ")";

        // No table refers to another, so the order of these CREATE statements does not matter.
        // Each statement fails if its table already exists, which is why onUpgrade drops first.
        db.execSQL(CREATE_LOGIN_TABLE);
        db.execSQL(CREATE_QS_STREAM_PERSONALIZE_TABLE);

        db.execSQL(questionStreamLatestTb);
        db.execSQL(questionStreamPopularTb);
        db.execSQL(myQuestionStreamTb);
        db.execSQL(saveQsStreamTb);

        db.execSQL(CREATE_NOTIFICATION_TABLE);
        db.execSQL(CREATE_APP_NOTIFICATION_TABLE);

        db.execSQL(adBannerTb);
        db.execSQL(adAllBannerTb);
        db.execSQL(adMediumTb);
        db.execSQL(adLargeTb);
        db.execSQL(adExtraLargeTb);
        db.execSQL(adTopTagsTb);
        db.execSQL(create_store_pushAndCard_table);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Ignores oldVersion and newVersion and drops everything. An upgrade from 22 to 23 loses
        // the stored login row, saved cards and cached streams just as any other bump would.
        db.execSQL("DROP TABLE IF EXISTS " + "login");
        db.execSQL("DROP TABLE IF EXISTS " + "notification");
        db.execSQL("DROP TABLE IF EXISTS " + "app_notification");

        db.execSQL("DROP TABLE IF EXISTS " + "TABLE_QS_CACHE_PERSONALIZE");
        db.execSQL("DROP TABLE IF EXISTS " + "question_stream_latest");
        db.execSQL("DROP TABLE IF EXISTS " + "question_stream_popular");
        db.execSQL("DROP TABLE IF EXISTS " + "my_question_stream");
        db.execSQL("DROP TABLE IF EXISTS " + "saved_question_stream");

        db.execSQL("DROP TABLE IF EXISTS " + "TABLE_AD_BANNER");
        db.execSQL("DROP TABLE IF EXISTS " + "TABLE_ALL_AD_BANNER");
        db.execSQL("DROP TABLE IF EXISTS " + "TABLE_AD_MEDIUM");
        db.execSQL("DROP TABLE IF EXISTS " + "TABLE_AD_LARGE");
        db.execSQL("DROP TABLE IF EXISTS " + "TABLE_AD_EXTRA_LARGE");
        db.execSQL("DROP TABLE IF EXISTS " + "TABLE_TOP_TAGS");
        db.execSQL("DROP TABLE IF EXISTS " + "store_push_and_card");
        // Must come after the drops. Otherwise the CREATE TABLE statements would hit tables that
        // still exist.
        onCreate(db);
    }

    /**
     * Inserts one card row and returns its new push_card_id, or -1 if SQLiteDatabase.insert fails.
     * It does not check for an existing card_id, so calling it twice with the same card stores two
     * rows. isCardSaved answers that question beforehand.
     */
    public synchronized long saveCard(String user_id, String card_id, String title, String subtitle,
            String action_text, String type, String card_type,
            String active, String priority, String question_id,
            String article_id, String activity_name, String fragment_name,
            String image_url, String page_url, String video_url,
            String open_page, String for_, String update_type,
            String time, String tag_id, String response_type,
            String created_at, String updated_at, String deleted_at) {


        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("user_id", user_id);
        values.put("card_id", card_id);
        values.put("title", title);
        values.put("subtitle", subtitle);
        values.put("action_text", action_text);
        values.put("type", type);
        values.put("card_type", card_type);
        values.put("active", active);
        values.put("priority", priority);
        values.put("question_id", question_id);
        values.put("article_id", article_id);
        values.put("activity_name", activity_name);
        values.put("fragment_name", fragment_name);
        values.put("image_url", image_url);
        values.put("page_url", page_url);
        values.put("video_url", video_url);
        values.put("open_page", open_page);
        values.put("for_", for_);
        values.put("update_type", update_type);
        values.put("time", time);
        values.put("tag_id", tag_id);
        values.put("response_type", response_type);
        values.put("created_at", created_at);
        values.put("updated_at", updated_at);
        values.put("deleted_at", deleted_at);
        // values always has 25 entries, so the null nullColumnHack is never needed for an empty
        // insert.
        long result = db.insert("store_push_and_card", null, values);
        Log.d("db", "saveCardIntoPC: values --> " + values);
        Log.d("db", "saveCardIntoPC: result --> " + result);
        // Closes the connection after the write. The next method call reopens it through
        // getWritableDatabase.
        db.close();
        return result;
    }

    /**
     * Saves a custom push into store_push_and_card: the push columns the saved screen reads, plus
     * the ids and urls its routes use. Returns the new push_card_id, or -1.
     */
    public synchronized long savePush(String user_id, String question_id, String article_id,
            String image_url, String page_url, String noti_type, String noti_task, String pnm_id,
            String emergency_label, String class_type, String class_name, String promo_code,
            String header_text, String details_text, String btn_text, String login_needed,
            String action_type, String action_data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("user_id", user_id);
        values.put("question_id", question_id);
        values.put("article_id", article_id);
        values.put("image_url", image_url);
        values.put("page_url", page_url);
        values.put("noti_type", noti_type);
        values.put("noti_task", noti_task);
        values.put("pnm_id", pnm_id);
        values.put("emergency_label", emergency_label);
        values.put("class_type", class_type);
        values.put("class_name", class_name);
        values.put("promo_code", promo_code);
        values.put("header_text", header_text);
        values.put("details_text", details_text);
        values.put("btn_text", btn_text);
        values.put("login_needed", login_needed);
        values.put("action_type", action_type);
        values.put("action_data", action_data);
        // Columns not set above, such as card_id and title, stay NULL. `card_id = ?` never matches
        // NULL, so isCardSaved cannot find a row stored by this method.
        long result = db.insert("store_push_and_card", null, values);
        db.close();
        return result;
    }

    /**
     * Writes each QuestionList item as a row of my_question_stream. key_id is not supplied and is
     * the only unique column, so CONFLICT_REPLACE never finds a row to replace and every call
     * appends. To replace the stored list, clearMyQuestionStream has to run first. An empty list
     * opens and closes the database without inserting anything.
     */
    public synchronized void saveQuestions(ArrayList<QuestionList> question) {

        SQLiteDatabase db = this.getWritableDatabase();
        for(int i=0; i < question.size(); i++) {
            // A fresh ContentValues for each item keeps one row's values from leaking into the
            // next.
            ContentValues values = new ContentValues();
            values.put("id", question.get(i).getId());
            values.put("body", question.get(i).getBody());
            values.put("source", question.get(i).getSource());
            values.put("status", question.get(i).getStatus());
            values.put("user_id", question.get(i).getUser_id());
            values.put("type", question.get(i).getType());
            values.put("city", question.get(i).getCity());
            values.put("country", question.get(i).getCountry());
            values.put("is_liked", question.get(i).getIs_liked());
            values.put("is_premium", question.get(i).getIs_premium());
            values.put("media_id", question.get(i).getMedia_id());
            values.put("question_created_at", question.get(i).getQuestion_created_at());
            values.put("like_count", question.get(i).getLike_count());
            values.put("comment_count", question.get(i).getComment_count());
            values.put("theme_type", question.get(i).getQuestion_theme_type());
            db.insertWithOnConflict("my_question_stream", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        db.close();
    }

    /**
     * A null whereClause in SQLiteDatabase.delete removes every row of the table.
     */
    public synchronized void clearNotifications() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("notification", null, null);
    }

    /**
     * Deletes every row, the step needed before saveQuestions if the stream should hold only the
     * new list.
     */
    public synchronized void clearMyQuestionStream() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("my_question_stream", null, null);
        db.close();
    }

    /**
     * Returns the cursor still open, so the caller owns it and must close it. id is TEXT, so "id
     * ASC" sorts by characters. For example, "10" comes before "9".
     */
    public synchronized Cursor getMyQuestionStream() {

        SQLiteDatabase db = this.getReadableDatabase();
        return db.query("my_question_stream", null, null, null, null, null, "id ASC");
    }

    /**
     * Returns the first login row under short keys. "join" comes from created_at, "loc" from
     * location, "status" from maritalstatus, "org" from organization, "deg" from designation and
     * "ph" from phone. Unlike most writers here, it is not synchronized.
     */
    public HashMap<String, String> getLoginInfo() {
        HashMap<String, String> login = new HashMap<>();
        String selectQuery = "SELECT  * FROM " + "login";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Columns are read by position, so this depends on the column order in CREATE_LOGIN_TABLE:
        // 1 age, 2 gender, 3 email, 4 type, 5 name, 6 location, 7 maritalstatus, 8 organization, 9
        // designation, 10 phone, 11 uid, 12 created_at. Only the first row is read. An empty table returns an
        // empty map.
        cursor.moveToFirst();

        // Checked after moveToFirst because moveToFirst returns false on an empty cursor, and
        // reading a column then would throw.
        if (cursor.getCount() > 0) {
            login.put("age", cursor.getString(1));
            login.put("gender", cursor.getString(2));
            login.put("email", cursor.getString(3));
            login.put("type", cursor.getString(4));
            login.put("join", cursor.getString(12));
            login.put("name", cursor.getString(5));
            login.put("loc", cursor.getString(6));
            login.put("status", cursor.getString(7));
            login.put("org", cursor.getString(8));
            login.put("deg", cursor.getString(9));
            login.put("ph", cursor.getString(10));
            login.put("uid", cursor.getString(11));
        }
        cursor.close();
        db.close();
        return login;
    }

    /**
     * Returns true when at least one row has this card_id. It reads only the row count, never the
     * row contents.
     */
    public boolean isCardSaved(String id) {

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM store_push_and_card WHERE card_id = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{id});
        // The count is taken before the cursor is closed because a closed cursor can no longer be
        // queried.
        int countRow = cursor.getCount();
        cursor.close();
        if (countRow > 0) {
            Log.d("db", "saveCardIntoPC: count " + countRow);
            db.close();
            return true;
        } else {
            Log.d("db", "saveCardIntoPC: count " + countRow);
            db.close();
            return false;
        }
    }

    /**
     * Deletes by push_card_id, the table's unique key, so at most one row goes. Passing "5" when
     * row 5 exists deletes one row, the count is 1 and the method returns true. An id with no row
     * gives 0 and returns false.
     */
    public boolean removeCardPush(String push_card_id) {

        SQLiteDatabase db = this.getWritableDatabase();
        if (db.delete("store_push_and_card", "push_card_id =? ", new String[]{push_card_id}) > 0) {
            db.close();
            Log.d("db", "removeCardPush: true");
            return true;
        } else {
            Log.d("db", "removeCardPush: false");
            db.close();
            return false;
        }
    }

    /**
     * Orders by push_card_id DESC. SQLite normally gives each insert a larger id than any existing
     * row, so the newest saved card or push comes first.
     */
    public List<PushAndCardModel> getAllPushCards() {
        List<PushAndCardModel> cardPushList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM store_push_and_card ORDER BY push_card_id DESC";
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // moveToFirst returns false for an empty table, so the loop is skipped and an empty
            // list comes back.
            Log.d("db", "getAllPushCardList: " + cursor.getCount());
            do {
                // Columns are looked up by name, so this mapping does not depend on the column
                // order in the CREATE statement. card_id, priority, question_id, article_id,
                // open_page, for_ and tag_id are stored as TEXT but read with getInt, so a stored
                // "12" comes back as 12.
                PushAndCardModel pushCardModel = new PushAndCardModel(
                        cursor.getString(cursor.getColumnIndex("push_card_id")),
                        cursor.getString(cursor.getColumnIndex("user_id")),
                        cursor.getInt(cursor.getColumnIndex("card_id")),
                        cursor.getString(cursor.getColumnIndex("title")),
                        cursor.getString(cursor.getColumnIndex("subtitle")),
                        cursor.getString(cursor.getColumnIndex("action_text")),
                        cursor.getString(cursor.getColumnIndex("type")),
                        cursor.getString(cursor.getColumnIndex("card_type")),
                        cursor.getString(cursor.getColumnIndex("active")),
                        cursor.getInt(cursor.getColumnIndex("priority")),
                        cursor.getInt(cursor.getColumnIndex("question_id")),
                        cursor.getInt(cursor.getColumnIndex("article_id")),
                        cursor.getString(cursor.getColumnIndex("activity_name")),
                        cursor.getString(cursor.getColumnIndex("fragment_name")),
                        cursor.getString(cursor.getColumnIndex("image_url")),
                        cursor.getString(cursor.getColumnIndex("page_url")),
                        cursor.getString(cursor.getColumnIndex("video_url")),
                        cursor.getInt(cursor.getColumnIndex("open_page")),
                        cursor.getInt(cursor.getColumnIndex("for_")),
                        cursor.getString(cursor.getColumnIndex("update_type")),
                        cursor.getString(cursor.getColumnIndex("time")),
                        cursor.getInt(cursor.getColumnIndex("tag_id")),
                        cursor.getString(cursor.getColumnIndex("response_type")),
                        cursor.getString(cursor.getColumnIndex("created_at")),
                        cursor.getString(cursor.getColumnIndex("updated_at")),
                        cursor.getString(cursor.getColumnIndex("deleted_at")),
                        cursor.getString(cursor.getColumnIndex("noti_type")),
                        cursor.getString(cursor.getColumnIndex("noti_task")),
                        cursor.getString(cursor.getColumnIndex("pnm_id")),
                        cursor.getString(cursor.getColumnIndex("emergency_label")),
                        cursor.getString(cursor.getColumnIndex("class_type")),
                        cursor.getString(cursor.getColumnIndex("class_name")),
                        cursor.getString(cursor.getColumnIndex("promo_code")),
                        cursor.getString(cursor.getColumnIndex("header_text")),
                        cursor.getString(cursor.getColumnIndex("details_text")),
                        cursor.getString(cursor.getColumnIndex("btn_text")),
                        cursor.getString(cursor.getColumnIndex("login_needed")),
                        cursor.getString(cursor.getColumnIndex("action_type")),
                        cursor.getString(cursor.getColumnIndex("action_data"))
                );
                cardPushList.add(pushCardModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return cardPushList;
    }


    /**
     * fetch cached ads for the given ad page from db
     */
    public ArrayList<AdDataModel> getAdList(String adPage) {

        ArrayList<AdDataModel> adDataList = new ArrayList<>();
        // The empty string marks "no table chosen" for the check that builds selectQuery.
        String TABLE_NAME = "";

        try {

            // Matches the page name exactly and case-sensitively. A null adPage throws here, and
            // the catch below turns that into an empty list.
            if (adPage.equals("banner")) {
                TABLE_NAME = "TABLE_AD_BANNER";
            } else if (adPage.equals("medium")) {
                TABLE_NAME = "TABLE_AD_MEDIUM";
            } else if (adPage.equals("large")) {
                TABLE_NAME = "TABLE_AD_LARGE";
            } else if (adPage.equals("extra_large")) {
                TABLE_NAME = "TABLE_AD_EXTRA_LARGE";
            } else if (adPage.equals("all_banner")) {
                TABLE_NAME = "TABLE_ALL_AD_BANNER";
            }

            // an unknown ad page leaves the query empty
            String selectQuery = TABLE_NAME.equals("") ? "" : "SELECT  * FROM " + TABLE_NAME + " order by " + "AD_PRIORITY" + " desc";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            // On an empty result, moveToLast leaves the cursor before the first row, so
            // isBeforeFirst is already true and the loop never runs.
            cursor.moveToLast();
            while (!cursor.isBeforeFirst()) {
               // The query sorts AD_PRIORITY descending as text, and the walk goes from last to
               // first, so the list ends up in ascending text order. With priorities "1", "2" and
               // "10", the query returns "2", "10", "1", and the list becomes "1", "10", "2".
               adDataList.add(new AdDataModel(
                        cursor.getString(cursor.getColumnIndex("AD_ID")),
                        cursor.getString(cursor.getColumnIndex("AD_PAGE")),
                        cursor.getString(cursor.getColumnIndex("AD_URL")),
                        cursor.getString(cursor.getColumnIndex("AD_TYPE")),
                        cursor.getString(cursor.getColumnIndex("AD_PRIORITY")),
                        cursor.getString(cursor.getColumnIndex("AD_VERSION")),
                        cursor.getString(cursor.getColumnIndex("AD_EXP_DATE")),
                        cursor.getString(cursor.getColumnIndex("AD_CREATED_AT")),
                        cursor.getString(cursor.getColumnIndex("AD_UPDATED_AT")),
                        cursor.getString(cursor.getColumnIndex("AD_LOAD_STATUS")),
                        cursor.getString(cursor.getColumnIndex("AD_DESTINATION")),
                        cursor.getString(cursor.getColumnIndex("AD_PARTY"))
                ));
                // Moving back from the first row puts the cursor before the first row, which ends
                // the loop.
                cursor.moveToPrevious();
            }
            cursor.close();
            db.close();

        } catch (Exception e) {

        }
        // Any exception above is swallowed. A failure part-way through returns whatever ads were
        // added before it, often an empty list.
        return adDataList;
    }
}
