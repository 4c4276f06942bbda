/*
 * Holds one dialogue and makes it Parcelable, so that it can be put in intents. writeToParcel and
 * the Parcel constructor handle the same ten fields in the same order, two ints followed by eight
 * strings; the two must change together, or the fields are read into the wrong places. movieType
 * is carried in the parcel even though ActivityTracker has no column for it.
 */
package app.lyrics.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A movie dialogue in Hindi and English; Parcelable, as the dialogue screens hand lists on in intents. */
public class Dialogue implements Parcelable {
    public int id;
    public int movieId;
    public String movieName;
    public String movieType;
    public String dialoguesHindi;
    public String dialoguesEnglish;
    public String star;
    public String category;
    public String modifiedDate;
    public String releaseDate;

    public Dialogue() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them.
     */
    protected Dialogue(Parcel in) {
        id = in.readInt();
        movieId = in.readInt();
        movieName = in.readString();
        movieType = in.readString();
        dialoguesHindi = in.readString();
        dialoguesEnglish = in.readString();
        star = in.readString();
        category = in.readString();
        modifiedDate = in.readString();
        releaseDate = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild Dialogue objects and arrays from a parcel;
     * Parcelable requires it.
     */
    public static final Creator<Dialogue> CREATOR = new Creator<Dialogue>() {
        @Override
        public Dialogue createFromParcel(Parcel in) {
            return new Dialogue(in);
        }

        @Override
        public Dialogue[] newArray(int size) {
            return new Dialogue[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(movieId);
        dest.writeString(movieName);
        dest.writeString(movieType);
        dest.writeString(dialoguesHindi);
        dest.writeString(dialoguesEnglish);
        dest.writeString(star);
        dest.writeString(category);
        dest.writeString(modifiedDate);
        dest.writeString(releaseDate);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written to the parcel.
        return 0;
    }

    public String getHindiDialogue() {
        return dialoguesHindi;
    }

    public String getEnglishDialogue() {
        return dialoguesEnglish;
    }

    public String getCategory() {
        return category;
    }

    /** The star who speaks the dialogue. */
    public String getActorName() {
        return star;
    }

    public String getMovieName() {
        return movieName;
    }

    public String getReleaseDate() {
        return releaseDate;
    }
}
