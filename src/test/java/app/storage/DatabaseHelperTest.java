/*
 * Tests DatabaseHelper against Robolectric's SQLite store: push cards are saved, read back newest
 * first, checked and removed, and login table columns are mapped onto the keys that getLoginInfo
 * returns.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import android.database.sqlite.SQLiteDatabase;

import com.zalrinex.lite.data.model.PushAndCardModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /**
     * Wraps the long argument list of saveCard and varies only the card id and title. The value it
     * returns, not the card id, is what removeCardPush later takes.
     */
    private static long save(DatabaseHelper db, String cardId, String title) {
        return db.saveCard("7", cardId, title, "sub", "Open", "see_question", "text", "1", "2", "11", "0",
                null, null, null, null, null, "0", "0", null, null, "0", null, "2026-12-01", null, null);
    }

    @Test
    public void savedCardsReadBackNewestFirstAndCanBeRemoved() {
        DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        long first = save(db, "31", "First tip");
        save(db, "32", "Second tip");
        assertTrue(db.isCardSaved("31"));
        assertFalse(db.isCardSaved("99"));

        List<PushAndCardModel> rows = db.getAllPushCards();
        assertEquals(2, rows.size());
        // The card saved later comes first in getAllPushCards.
        assertEquals("Second tip", rows.get(0).getTitle());
        assertEquals("First tip", rows.get(1).getTitle());

        // Removal goes by the value saveCard returned, and afterwards card id "31" is no longer
        // reported as saved.
        assertTrue(db.removeCardPush(String.valueOf(first)));
        assertEquals(1, db.getAllPushCards().size());
        assertFalse(db.isCardSaved("31"));
    }

    @Test
    public void loginInfoReadsEachColumnUnderItsKey() {
        DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        SQLiteDatabase writable = db.getWritableDatabase();
        writable.execSQL("INSERT INTO login (age, gender, email, type, name, location, maritalstatus, organization, designation, phone, uid, created_at)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{"30", "female", "a@b.c", "user", "Rina", "Dhaka", "single", "Org", "Nurse", "8801700000000", "u7", "2026-01-02"});
        HashMap<String, String> login = db.getLoginInfo();
        // Keys differ from column names: created_at reads back under "join" and phone under "ph".
        assertEquals("2026-01-02", login.get("join"));
        assertEquals("8801700000000", login.get("ph"));
        assertEquals("u7", login.get("uid"));
    }
}
