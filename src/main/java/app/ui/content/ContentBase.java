/*
 * Marker type for the content of a card block, parcelable so blocks can carry it. Its ContentAlign
 * enum also travels as a parcelable, by ordinal.
 */
package app.ui.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a push card block shows, and where in the block it sits.
 */
public interface ContentBase extends Parcelable {

    enum ContentAlign implements Parcelable {
        TOP, CENTER, BOTTOM;

        /** The alignment named by value in any case; an empty or unknown name is CENTER. */
        public static ContentAlign fromString(String value) {
            for (ContentAlign align : values()) {
                // A null value matches nothing, since equalsIgnoreCase(null) is false, so it also
                // gives CENTER.
                if (align.name().equalsIgnoreCase(value)) {
                    return align;
                }
            }
            return CENTER;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcels store the ordinal, so reordering the constants changes what stored values
            // mean and breaks CardActivity's gravity table.
            dest.writeInt(ordinal());
        }

        public static final Creator<ContentAlign> CREATOR = new Creator<ContentAlign>() {
            @Override
            public ContentAlign createFromParcel(Parcel in) {
                return values()[in.readInt()];
            }

            @Override
            public ContentAlign[] newArray(int size) {
                return new ContentAlign[size];
            }
        };
    }
}
