/*
 * Checks that AutoLinkTextView turns URLs, phone numbers and hashtags in its text into clickable
 * spans that report their mode and matched text to the listener. It also checks that a
 * LinkMovementMethod is installed so real taps reach those spans. The spans are clicked in text
 * order and the reports are compared in that same order.
 */
package com.zalrinex.lite.utils.autoLink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.utils.autolink.AutoLinkMode;

@RunWith(RobolectricTestRunner.class)
public class AutoLinkTextViewTest {

    /** A tap goes through LinkMovementMethod to the ClickableSpan under the finger. */
    @Test
    public void eachTappedLinkReachesTheListenerWithItsModeAndText() {
        AutoLinkTextView view = new AutoLinkTextView(RuntimeEnvironment.getApplication());
        // Email, mention and custom modes are turned on too, but the sample text holds none of
        // them, so exactly three reports are expected.
        view.addAutoLinkMode(AutoLinkMode.MODE_HASHTAG, AutoLinkMode.MODE_PHONE, AutoLinkMode.MODE_EMAIL,
                AutoLinkMode.MODE_URL, AutoLinkMode.MODE_MENTION, AutoLinkMode.MODE_CUSTOM);
        List<String> taps = new ArrayList<>();
        view.setAutoLinkOnClickListener((mode, text) -> taps.add(mode + " " + text));
        view.setText("See https://example.org/care or call 01712345678 today #health");

        assertTrue(view.getMovementMethod() instanceof LinkMovementMethod);
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // getSpans gives no promised order, so the spans are sorted by start offset to make the
        // expected list fixed.
        Arrays.sort(spans, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        for (ClickableSpan span : spans) {
            span.onClick(view);
        }
        assertEquals(Arrays.asList("MODE_URL https://example.org/care", "MODE_PHONE 01712345678",
                "MODE_HASHTAG #health"), taps);
    }
}
