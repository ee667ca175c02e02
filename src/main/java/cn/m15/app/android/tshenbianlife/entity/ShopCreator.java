/*
 * Parcelable creator for Shop: createFromParcel calls the Shop constructor that takes the Parcel
 * and a byte, passing 0, and newArray returns a null-filled array.
 */
package cn.m15.app.android.tshenbianlife.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ShopCreator implements Parcelable.Creator<Shop> {

	/**
	 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
	 */
	@Override
	public Shop createFromParcel(Parcel source) {
		return new Shop(source, (byte) 0);
	}

	/**
	 * @see android.os.Parcelable.Creator#newArray(int)
	 */
	@Override
	public Shop[] newArray(int size) {
		return new Shop[size];
	}

}
