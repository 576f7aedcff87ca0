/*
 * Describes a block with a height, a required background, optional content and a content
 * alignment, parsed from JSON and passed between components as a Parcelable. fromJson returns null
 * for null input and otherwise delegates to the JSON constructor, which requires a background
 * object. writeToParcel writes height, background, content, then alignment, and the Parcel
 * constructor reads them in that order. Adding a field means changing both methods at the same
 * position.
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

public class SizedContentBlock implements Parcelable {
    /** The height of the block, -1 if not set */
    public final float height;
    /** The background of the block */
    public final BackgroundStyle background;
    /** The content of the block, or null */
    public final ContentBase content;
    /** The alignment of the content */
    public final ContentBase.ContentAlign contentAlign;

    public static SizedContentBlock fromJson(JSONObject data, BackgroundFactory backgroundFactory,
                                       ContentFactory contentFactory) throws JSONException {
        return data == null ? null : new SizedContentBlock(data, backgroundFactory);
    }

    public SizedContentBlock(JSONObject data, BackgroundFactory backgroundFactory) throws JSONException {
        // Without a numeric height the -1 sentinel means unset; for example "height": 120 gives
        // 120f.
        this.height = (float) data.optDouble("height", -1d);

        // A missing background throws JSONException out of both this constructor and fromJson.
        JSONObject bg = data.getJSONObject("background");
        this.background = backgroundFactory.create(bg);

        JSONObject cnt = data.optJSONObject("content");
        this.content = cnt != null ? new ContentItem(cnt) : null;

        // optString returns a string even when contentAlign is absent, so fromString always
        // receives a non-null value.
        this.contentAlign = ContentBase.ContentAlign.fromString(data.optString("contentAlign"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(height);
        dest.writeParcelable(background, flags);
        dest.writeParcelable(content, flags);
        dest.writeParcelable(contentAlign, flags);
    }

    private SizedContentBlock(Parcel in) {
        ClassLoader loader = SizedContentBlock.class.getClassLoader();
        // Height is read as the first float because it was written first.
        this.height = in.readFloat();
        this.background = in.readParcelable(loader);
        this.content = in.readParcelable(loader);
        this.contentAlign = in.readParcelable(loader);
    }

    public static final Parcelable.Creator<SizedContentBlock> CREATOR = new Parcelable.Creator<SizedContentBlock>() {
        @Override
        public SizedContentBlock createFromParcel(Parcel source) {
            return new SizedContentBlock(source);
        }

        @Override
        public SizedContentBlock[] newArray(int size) {
            return new SizedContentBlock[size];
        }
    };
}
