// Stand-in for the support library's API 13 ParcelableCompat creator: a Parcelable.ClassLoaderCreator handing on to
// the ParcelableCompatCreatorCallbacks.
package app.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

class ParcelCreatorAdapter<T> implements Parcelable.ClassLoaderCreator<T> {
	private final ParcelableCompatCreatorCallbacks<T> decoder;

	ParcelCreatorAdapter(ParcelableCompatCreatorCallbacks<T> decoder) {
		this.decoder = decoder;
	}

	@Override
	public T createFromParcel(Parcel in) {
		return decoder.createFromParcel(in, null);
	}

	@Override
	public T createFromParcel(Parcel in, ClassLoader loader) {
		return decoder.createFromParcel(in, loader);
	}

	@Override
	public T[] newArray(int size) {
		return decoder.newArray(size);
	}
}
