/*
 * Parses a block's text content from JSON and carries it through a Parcel to CardActivity, which
 * renders only content of this kind.
 */
package app.ui.content;

import android.os.Parcel;

import org.json.JSONObject;

import app.ui.background.color.ColorParser;

/**
 * Text content of a push card block, from {"text": ..., "color": "#RRGGBB", "size": sp}.
 */
public class ContentItem implements ContentBase {
    public final String text;
    public final int color;
    public final float size;

    public ContentItem(JSONObject data) {
        // optString gives "" for a missing key, so text is never null here, and a missing colour
        // becomes transparent.
        text = data.optString("text");
        color = ColorParser.parse(data.optString("color"));
        // Size is in sp; 16 applies when the key is absent or not a number.
        size = (float) data.optDouble("size", 16d);
    }

    private ContentItem(Parcel in) {
        text = in.readString();
        color = in.readInt();
        size = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as string, int, float, and the Parcel constructor must read in this same order.
        dest.writeString(text);
        dest.writeInt(color);
        dest.writeFloat(size);
    }

    public static final Creator<ContentItem> CREATOR = new Creator<ContentItem>() {
        @Override
        public ContentItem createFromParcel(Parcel in) {
            return new ContentItem(in);
        }

        @Override
        public ContentItem[] newArray(int size) {
            return new ContentItem[size];
        }
    };
}
