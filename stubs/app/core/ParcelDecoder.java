// Stand-in for the support library's ParcelableCompatCreatorCallbacks.
package app.core;

import android.os.Parcel;

interface ParcelDecoder<T> {
	T createFromParcel(Parcel in, ClassLoader loader);

	T[] newArray(int size);
}
