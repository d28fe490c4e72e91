/*
 * Holds an ID, a URL and an AMP content string, and implements Parcelable so Android can carry
 * these values in a Parcel. writeToParcel writes the three strings in the order id, URL,
 * ampContent, and the Parcel constructor reads them back in that same order.
 */
package com.cyromex.tbinews.db.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AMPWrapper implements Parcelable {
    public String id;
    public String URL;
    /**
     * The public constructor leaves this null until it is assigned directly.
     */
    public String ampContent;

    public AMPWrapper (String id, String URL) {
        this.id = id;
        this.URL = URL;
    }

    @Override
    public int describeContents () {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(URL);
        dest.writeString(ampContent);
    }

    public static final Parcelable.Creator<AMPWrapper> CREATOR = new Parcelable.Creator<AMPWrapper>() {
        @Override
        public AMPWrapper createFromParcel(Parcel in) {
            return new AMPWrapper(in);
        }

        @Override
        public AMPWrapper[] newArray(int size) {
            return new AMPWrapper[size];
        }
    };

    /**
     * The reads must stay in the same order as the writes in writeToParcel, or the fields will get
     * each other's values.
     */
    protected AMPWrapper (Parcel in) {
        id = in.readString();
        URL = in.readString();
        ampContent = in.readString();
    }
}
