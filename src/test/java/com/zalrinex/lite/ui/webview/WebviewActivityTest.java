/*
 * Checks the in-app browser screen, which loads the "url" extra into its WebView and shows the
 * "title" extra on the toolbar, or the app name when no title is given. Back first steps through
 * the WebView's history and finishes the screen only when there is nothing to go back to.
 */
package com.zalrinex.lite.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.zalrinex.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    private WebviewActivity open(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class).putExtra("url", url);
        // When no title is passed the extra is left out, not set to null, which is the case that
        // makes the toolbar fall back to the app name.
        if (title != null) intent.putExtra("title", title);
        return Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
    }

    private static String title(WebviewActivity a) {
        return String.valueOf(((Toolbar) a.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void loadsTheUrlUnderItsTitleOrTheAppName() {
        WebviewActivity page = open("http://127.0.0.1/expert/7", "Expert profile");
        assertEquals("http://127.0.0.1/expert/7", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("Expert profile", title(page));

        WebviewActivity untitled = open("http://127.0.0.1/tip", null);
        assertEquals(untitled.getString(R.string.app_name), title(untitled));
    }

    @Test
    public void backWalksTheHistoryThenFinishes() {
        WebviewActivity page = open("http://127.0.0.1/a", "A");
        ShadowWebView web = shadowOf(page.webView);
        // The shadow's canGoBack is set by hand, since no real page history exists. With true,
        // back must call goBack once and keep the screen open.
        web.setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        web.setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
