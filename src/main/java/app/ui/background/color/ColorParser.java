/*
 * Never throws: a bad card colour degrades to transparent instead of failing the whole card parse.
 */
package app.ui.background.color;

import android.graphics.Color;

/**
 * Reads a push card colour: "#RRGGBB" or "#AARRGGBB" (or a colour name Color knows). An empty or
 * unreadable value is transparent.
 */
public final class ColorParser {

    public static int parse(String value) {
        if (value == null || value.isEmpty()) {
            return Color.TRANSPARENT;
        }
        try {
            // parseColor throws IllegalArgumentException for unknown names and wrong lengths,
            // which lands in the catch below.
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
