/*
 * A single-method callback, so callers may pass a lambda.
 */
package app.utils.autolink;

/** Told which link of an AutoLinkTextView was tapped: its kind and its text. */
public interface AutoLinkListener {
    void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText);
}
