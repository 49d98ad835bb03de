package app.core;

import android.media.MediaDescription;
import android.net.Uri;

/**
 * Provides access to the media Uri of android.media.MediaDescription.
 */
public class MediaCompat extends MediaCompatBase {

    /**
     * Static helpers only.
     */
    MediaCompat() {}

    /**
     * Get the media Uri associated with the media content.
     * @return The media Uri or null if not set.
     */
    public static Uri getMediaUri(Object obj) {
        // obj must be a MediaDescription, or the cast throws ClassCastException.
        return ((MediaDescription) obj).getMediaUri();
    }

    /**
     * Helper for building MediaDescription objects.
     */
    public static class MediaBuilder extends MediaCompatBase.MediaCompatBaseBuilder {

        MediaBuilder() {}

        /**
         * bld must be a MediaDescription.Builder, or the cast throws ClassCastException.
         */
        public static void setMediaUri(Object bld, Uri mediaUri) {
            ((MediaDescription.Builder) bld).setMediaUri(mediaUri);
        }
    }
}
