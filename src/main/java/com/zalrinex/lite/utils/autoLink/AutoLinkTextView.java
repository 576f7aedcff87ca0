/*
 * Link finding runs inside setText once a mode has been added. The text is copied into a
 * SpannableString, its old link spans are removed, and each enabled kind is matched in the fixed
 * ORDER. A taken array makes sure no character gets two links. Each match becomes a LinkSpan,
 * which reads the colour map and the underline flag every time it draws and calls the listener on
 * a tap. Modes changed after the text was set take effect only through applyAutoLink.
 */
package com.zalrinex.lite.utils.autoLink;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.utils.autolink.AutoLinkListener;
import app.utils.autolink.AutoLinkMode;

/**
 * A TextView that finds hashtags, mentions, phone numbers, e-mail addresses and URLs in its text
 * (each time the text is set), colours them by kind and tells its listener which one was tapped.
 * Only the kinds added with addAutoLinkMode/setAutoLinkModes are looked for. MODE_CUSTOM has no
 * pattern of its own, so it finds nothing.
 */
public class AutoLinkTextView extends TextView {

    /**
     * The lookbehind rejects a # inside a word or right after another #. In "x#tag" and "##tag"
     * nothing matches, while in "hi #tag" the part "#tag" does.
     */
    private static final Pattern HASHTAG = Pattern.compile("(?<![\\w#])#\\w+");
    /**
     * The same guard for @, which also rejects an @ right after a dot. As a result, the part after
     * the name in "name@host" is not taken as a mention.
     */
    private static final Pattern MENTION = Pattern.compile("(?<![\\w@.])@\\w+");
    /**
     * A match needs at least seven characters: an optional +, a digit, five or more digits, dashes
     * or spaces, and a closing digit. For example, "+1 555-0100" matches, while "12345" is too
     * short.
     */
    private static final Pattern PHONE = Pattern.compile("(?<![\\w+])\\+?\\d[\\d\\- ]{5,}\\d(?!\\w)");
    /** Where two kinds match the same characters, the earlier kind in this order wins. */
    private static final AutoLinkMode[] ORDER = {AutoLinkMode.MODE_EMAIL, AutoLinkMode.MODE_URL,
            AutoLinkMode.MODE_PHONE, AutoLinkMode.MODE_MENTION, AutoLinkMode.MODE_HASHTAG};

    private List<AutoLinkMode> modes;
    private Map<AutoLinkMode, Integer> colors;
    private boolean underline;
    private AutoLinkListener listener;

    public AutoLinkTextView(Context context) {
        super(context);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addAutoLinkMode(AutoLinkMode... autoLinkModes) {
        for (AutoLinkMode mode : autoLinkModes) {
            if (!modes().contains(mode)) {
                modes().add(mode);
            }
        }
    }

    public void setAutoLinkModes(AutoLinkMode... autoLinkModes) {
        // Clearing before adding makes this replace the set of modes. It does not rematch the text
        // already shown.
        modes().clear();
        addAutoLinkMode(autoLinkModes);
    }

    public void setHashtagModeColor(int color) {
        colors().put(AutoLinkMode.MODE_HASHTAG, color);
    }

    public void setPhoneModeColor(int color) {
        colors().put(AutoLinkMode.MODE_PHONE, color);
    }

    public void setCustomModeColor(int color) {
        colors().put(AutoLinkMode.MODE_CUSTOM, color);
    }

    public void setUrlModeColor(int color) {
        colors().put(AutoLinkMode.MODE_URL, color);
    }

    public void setMentionModeColor(int color) {
        colors().put(AutoLinkMode.MODE_MENTION, color);
    }

    public void setEmailModeColor(int color) {
        colors().put(AutoLinkMode.MODE_EMAIL, color);
    }

    public void enableUnderLine() {
        underline = true;
    }

    public void setAutoLinkOnClickListener(AutoLinkListener autoLinkListener) {
        listener = autoLinkListener;
    }

    /** Finds and colours the links of the text shown now. */
    public void applyAutoLink() {
        // getText() returns the spannable from the last call. setText strips its old LinkSpans
        // before matching again.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // modes stays null until a mode is added, so plain text passes through untouched until
        // then.
        if (modes == null || text == null) {
            // Still being built by TextView, or nothing to look at.
            super.setText(text, type);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        // Spans from a previous result come along with the text. Removing them keeps text that is
        // set again from stacking links.
        for (LinkSpan old : spannable.getSpans(0, spannable.length(), LinkSpan.class)) {
            spannable.removeSpan(old);
        }
        boolean[] taken = new boolean[spannable.length()];
        boolean found = false;
        for (AutoLinkMode mode : ORDER) {
            if (!modes.contains(mode)) {
                continue;
            }
            Matcher matcher = pattern(mode).matcher(spannable);
            while (matcher.find()) {
                if (isFree(taken, matcher.start(), matcher.end())) {
                    for (int i = matcher.start(); i < matcher.end(); i++) {
                        taken[i] = true;
                    }
                    spannable.setSpan(new LinkSpan(mode, matcher.group()), matcher.start(), matcher.end(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    found = true;
                }
            }
        }
        // The movement method, which makes the spans clickable, is set only when a link is found,
        // and it stays for later texts. The transparent highlight hides the tap highlight.
        if (found) {
            setMovementMethod(LinkMovementMethod.getInstance());
            setHighlightColor(Color.TRANSPARENT);
        }
        // The text is always set as SPANNABLE, whatever type the caller asked for, so the spans
        // stay attached.
        super.setText(spannable, BufferType.SPANNABLE);
    }

    private static boolean isFree(boolean[] taken, int start, int end) {
        for (int i = start; i < end; i++) {
            if (taken[i]) {
                return false;
            }
        }
        return true;
    }

    private static Pattern pattern(AutoLinkMode mode) {
        switch (mode) {
            case MODE_EMAIL:
                return Patterns.EMAIL_ADDRESS;
            case MODE_URL:
                return Patterns.WEB_URL;
            case MODE_PHONE:
                return PHONE;
            case MODE_MENTION:
                return MENTION;
            // Only kinds listed in ORDER reach this switch, so the default case serves
            // MODE_HASHTAG alone.
            default:
                return HASHTAG;
        }
    }

    /**
     * Created lazily, so modes stays null until something is configured, and setText uses that
     * null to skip matching.
     */
    private List<AutoLinkMode> modes() {
        if (modes == null) {
            modes = new ArrayList<>();
        }
        return modes;
    }

    private Map<AutoLinkMode, Integer> colors() {
        if (colors == null) {
            // An EnumMap keyed by mode. A mode with no colour set falls back to the paint's link
            // colour in LinkSpan.
            colors = new EnumMap<>(AutoLinkMode.class);
        }
        return colors;
    }

    /** One found link: drawn in its kind's colour, and handed to the listener on a tap. */
    private class LinkSpan extends ClickableSpan {
        final AutoLinkMode mode;
        final String matchedText;

        LinkSpan(AutoLinkMode mode, String matchedText) {
            this.mode = mode;
            this.matchedText = matchedText;
        }

        @Override
        public void onClick(View widget) {
            // Without a listener a tap does nothing, but the links are still coloured.
            if (listener != null) {
                listener.onAutoLinkTextClick(mode, matchedText);
            }
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            // colors is still null when no colour setter has been called.
            Integer color = colors == null ? null : colors.get(mode);
            paint.setColor(color != null ? color : paint.linkColor);
            paint.setUnderlineText(underline);
        }
    }
}
