package nws.hide.photo.media.gallery.picture.app.lock.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable media entry. Identity is the path alone, so two entries with the same path but
 * different titles compare equal.
 */
public class ImageVideoInfo implements Parcelable {

    private String path;
    private long mediaId;
    private int mediaType;
    private String title;

    public ImageVideoInfo(String title, String path, long mediaId, int type) {
        this.title = title;
        this.path = path;
        this.mediaId = mediaId;
        this.mediaType = type;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ImageVideoInfo) {
            // Title, id and type are ignored. hashCode uses the same rule so that hash-based
            // collections agree with equals.
            return ((ImageVideoInfo) o).getPath().equals(path);
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    public String getPath() {
        return path;
    }

    public long getMediaId() {
        return mediaId;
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
        // The write order must match the constructor arguments read in createFromParcel: title,
        // path, media id, type.
        dest.writeString(title);
        dest.writeString(path);
        dest.writeLong(mediaId);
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
