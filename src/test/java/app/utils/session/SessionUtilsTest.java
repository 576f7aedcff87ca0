/*
 * Checks SessionUtils on a fresh preferences store: a saved user plus an access token counts as
 * logged in, clearing the session empties the id and token, and putInt stores a real int.
 */
package app.utils.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalrinex.lite.data.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedUserIsLoggedInUntilTheSessionIsCleared() {
        assertFalse(SessionUtils.isLoggedIn(context));
        User user = new User();
        user.setId(42L);
        SessionUtils.saveUser(context, user);
        SessionUtils.putString(context, "keyAccessToken", "token");
        assertTrue(SessionUtils.isLoggedIn(context));
        assertEquals("42", SessionUtils.getUserId(context));

        SessionUtils.clearSession(context);
        assertFalse(SessionUtils.isLoggedIn(context));
        // After clearing, these getters return the empty string, not null.
        assertEquals("", SessionUtils.getUserId(context));
        assertEquals("", SessionUtils.getAccessToken(context));
    }

    @Test
    public void intKeysStayIntsAndUnsetStringsAreEmpty() {
        SessionUtils.putInt(context, "keyAskPageBackgroundColor", 3);
        assertEquals(3, SessionUtils.getInt(context, "keyAskPageBackgroundColor"));
        // Reading the preferences directly with getInt shows that putInt stored an int, not its
        // string form.
        assertEquals(3, context.getSharedPreferences("MayaLiteUserSharedInfo", Context.MODE_PRIVATE)
                .getInt("keyAskPageBackgroundColor", 0));
        // A key that was never written also reads as empty.
        assertEquals("", SessionUtils.getString(context, "keyUserLati"));
    }
}
