/*
 * Holds a frame's fill and border colours, border width, optional content and optional link, read
 * from JSON and then passed between Android components as a Parcelable. writeToParcel and the
 * private Parcel constructor must handle the fields in the same order, because a parcel stores
 * values by position, not by name.
 */
package app.ui.block;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import app.ui.background.color.ColorParser;
import app.ui.content.ContentBase;
import app.ui.content.ContentItem;

public class BorderedFrame implements Parcelable {
    public final int backgroundColor;
    public final int borderColor;
    public final float borderWidth;
    public final Uri url;
    public final ContentBase content;

    public BorderedFrame(JSONObject data) {
        backgroundColor = ColorParser.parse(data.optString("backgroundColor"));
        borderColor = ColorParser.parse(data.optString("borderColor"));
        // A missing or non-numeric borderWidth gives 0; for example 2.5 becomes 2.5f.
        borderWidth = (float) data.optDouble("borderWidth", 0d);

        JSONObject contentData = data.optJSONObject("content");
        content = contentData == null ? null : new ContentItem(contentData);

        // With a null fallback, an absent key leaves url null instead of parsing a placeholder
        // string.
        String raw = data.optString("url", null);
        url = (raw != null) ? Uri.parse(raw) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(backgroundColor);
        dest.writeInt(borderColor);
        dest.writeFloat(borderWidth);
        dest.writeParcelable(content, flags);
        dest.writeParcelable(url, flags);
    }

    @SuppressWarnings("ConstantConditions")
    private BorderedFrame(Parcel parcel) {
        // The class's own loader lets readParcelable find app classes such as the content's
        // concrete type; the reads follow the write order exactly.
        ClassLoader loader = BorderedFrame.class.getClassLoader();
        backgroundColor = parcel.readInt();
        borderColor = parcel.readInt();
        borderWidth = parcel.readFloat();
        content = parcel.readParcelable(loader);
        url = parcel.readParcelable(loader);
    }

    public static final Creator<BorderedFrame> CREATOR = new Creator<BorderedFrame>() {
        @Override
        public BorderedFrame createFromParcel(Parcel in) {
            return new BorderedFrame(in);
        }

        @Override
        public BorderedFrame[] newArray(int size) {
            return new BorderedFrame[size];
        }
    };
}
