/*
 * Carries one ride's fields between the remote service, the list and detail screens, and saved
 * state. Parcel writing and reading walk the same six fields in the same order, with the date
 * flattened to epoch milliseconds.
 */
package be.melvono.hcpl.toerke.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A ride as the remote service lists, creates and joins it. Gson maps it by field name, and the
 * activities pass it in intents and saved state as a Parcelable.
 */
public class Ride implements Parcelable {

    public String _id;
    public String title;
    public String description;
    public String location;
    public Date date;
    public int people;

    public Ride() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering only one side
     * would shift every later value into the wrong field.
     */
    protected Ride(Parcel in) {
        _id = in.readString();
        title = in.readString();
        description = in.readString();
        location = in.readString();
        // -1 stands for no date.
        long time = in.readLong();
        date = time != -1 ? new Date(time) : null;
        people = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(location);
        // A null date still takes its long slot, as -1, so the reader stays aligned and can tell
        // the missing date apart.
        dest.writeLong(date != null ? date.getTime() : -1);
        dest.writeInt(people);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Ride> CREATOR = new Creator<Ride>() {
        @Override
        public Ride createFromParcel(Parcel in) {
            return new Ride(in);
        }

        @Override
        public Ride[] newArray(int size) {
            return new Ride[size];
        }
    };
}
