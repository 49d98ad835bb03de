package nws.hide.photo.media.gallery.picture.app.lock.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable media entry. Identity is the name alone, so two entries with the same name but
 * different paths compare equal.
 */
public class ImageVideoInfo implements Parcelable {

    private String name;
    private long dateModified;
    private int mediaType;
    private String path;

    public ImageVideoInfo(String path, String name, long dateModified, int type) {
        this.path = path;
        this.name = name;
        this.dateModified = dateModified;
        this.mediaType = type;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ImageVideoInfo) {
            // Path, date and type are ignored. hashCode uses the same rule so that hash-based
            // collections agree with equals.
            return ((ImageVideoInfo) o).getName().equals(name);
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    public String getName() {
        return name;
    }

    public long getDateModified() {
        return dateModified;
    }

    public int getMediaType() {
        return mediaType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the constructor arguments read in createFromParcel: path,
        // name, date, type.
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(dateModified);
        dest.writeInt(mediaType);
    }

    public static final Parcelable.Creator<ImageVideoInfo> CREATOR = new Parcelable.Creator<ImageVideoInfo>() {
        @Override
        public ImageVideoInfo createFromParcel(Parcel in) {
            return new ImageVideoInfo(in.readString(), in.readString(), in.readLong(), in.readInt());
        }

        @Override
        public ImageVideoInfo[] newArray(int size) {
            return new ImageVideoInfo[size];
        }
    };

}
