/*
 * A parcelable holder of one colour int, so a block background can travel in Intent extras to
 * CardActivity.
 */
package app.ui.background;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The background of a push card block: a solid colour.
 */
public class BackgroundStyle implements Parcelable {
    public final int color;

    public BackgroundStyle(int color) {
        this.color = color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds just this int, and createFromParcel must read the same single value.
        dest.writeInt(color);
    }

    public static final Creator<BackgroundStyle> CREATOR = new Creator<BackgroundStyle>() {
        @Override
        public BackgroundStyle createFromParcel(Parcel in) {
            return new BackgroundStyle(in.readInt());
        }

        @Override
        public BackgroundStyle[] newArray(int size) {
            return new BackgroundStyle[size];
        }
    };
}
