/*
 * Each tap reports one of these with the link's text to AutoLinkListener.
 */
package app.utils.autolink;

/** The kinds of link an AutoLinkTextView finds in its text. */
public enum AutoLinkMode {
    MODE_HASHTAG,
    MODE_PHONE,
    MODE_EMAIL,
    MODE_URL,
    MODE_MENTION,
    MODE_CUSTOM
}
