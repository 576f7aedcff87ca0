/*
 * Entry point for card backgrounds used by the block parsers. Only the colour type exists, so
 * every result is a BackgroundStyle holding one int.
 */
package app.ui.background;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.background.color.ColorParser;

/**
 * Builds a block's background from its JSON, {"type": "color", "color": "#RRGGBB"}. Any other type
 * is refused.
 */
public class BackgroundFactory {

    public BackgroundStyle create(JSONObject data) throws JSONException {
        String type = data.getString("type");
        // The comparison is case sensitive, so "Color" is refused too.
        if (!type.equals("color")) {
            throw new JSONException("Unknown background type: " + type);
        }
        // A missing "color" key throws, but an unreadable value becomes transparent through
        // ColorParser.
        return new BackgroundStyle(ColorParser.parse(data.getString("color")));
    }
}
