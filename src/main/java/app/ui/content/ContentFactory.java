package app.ui.content;

/**
 * Handed to the card blocks' fromJson with the background factory. The blocks build their text
 * content (ContentItem) themselves, so it holds nothing.
 */
public class ContentFactory {
}
