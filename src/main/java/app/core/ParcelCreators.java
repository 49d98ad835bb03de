package app.core;

import android.os.Parcelable;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/**
 * A simple wrapper class which takes a parcel decoder and returns
 * an adapter which extracts class instances from the parcel.
 *
 */
class ParcelCreators
{
    /**
     * Returns a {@link android.os.Parcelable.Creator} for
     * T that gets its data from a parcel.
     *
     * @param decoder The parcel decoder use to decode the parcel
     * @return An Android parcel creator object.
     */
    static <T> Parcelable.Creator<T> newCreator(final ParcelableCompatCreatorCallbacks<T> decoder)
    {
        // Every call wraps the given decoder in a new adapter. Reading instances from the parcel
        // is left entirely to that decoder.
        return new ParcelCreatorAdapter<T>(decoder);
    }
}
