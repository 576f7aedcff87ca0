/*
 * Pairs a required background with optional content, built from JSON through a background factory
 * and passed between components as a Parcelable. fromJson maps a null object to a null block;
 * otherwise parsing fails with JSONException when the background entry is missing. The background
 * is parceled first and the content second, in both directions.
 */
package app.ui.block;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.background.BackgroundFactory;
import app.ui.background.BackgroundStyle;
import app.ui.content.ContentBase;
import app.ui.content.ContentFactory;
import app.ui.content.ContentItem;

public class ContentBlock implements Parcelable {
    /** The background of the block */
    public final BackgroundStyle background;

    /** The content of the block, or null */
    public final ContentBase content;

    public static ContentBlock fromJson(JSONObject data, BackgroundFactory backgroundFactory,
            ContentFactory contentFactory) throws JSONException {
        return data == null ? null : new ContentBlock(data, backgroundFactory);
    }

    public ContentBlock(JSONObject data, BackgroundFactory backgroundFactory) throws JSONException {
        // getJSONObject throws if background is absent or not an object, so every block built here
        // has a background object to hand to the factory.
        JSONObject bg = data.getJSONObject("background");
        this.background = backgroundFactory.create(bg);

        JSONObject cnt = data.optJSONObject("content");
        // Absent or non-object content leaves the field null, which writeParcelable and
        // readParcelable carry through the parcel as null.
        this.content = cnt != null ? new ContentItem(cnt) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(background, flags);
        dest.writeParcelable(content, flags);
    }

    private ContentBlock(Parcel in) {
        ClassLoader loader = ContentBlock.class.getClassLoader();
        this.background = in.readParcelable(loader);
        this.content = in.readParcelable(loader);
    }

    public static final Parcelable.Creator<ContentBlock> CREATOR = new Parcelable.Creator<ContentBlock>() {
        @Override
        public ContentBlock createFromParcel(Parcel source) {
            return new ContentBlock(source);
        }

        @Override
        public ContentBlock[] newArray(int size) {
            return new ContentBlock[size];
        }
    };
}
