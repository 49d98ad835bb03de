// Stand-in for the support library's ParcelableCompat creator: a Parcelable.Creator handing on to a ParcelDecoder.
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

class ParcelCreatorAdapter<T> implements Parcelable.ClassLoaderCreator<T> {
	private final ParcelDecoder<T> decoder;

	ParcelCreatorAdapter(ParcelDecoder<T> decoder) {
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
