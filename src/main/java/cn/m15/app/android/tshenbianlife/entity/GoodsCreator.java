/*
 * Parcelable creator for Goods: createFromParcel hands the Parcel to the Goods constructor, and
 * newArray gives a null-filled Goods array of the requested size.
 */
package cn.m15.app.android.tshenbianlife.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class GoodsCreator implements Parcelable.Creator<Goods> {

	/**
	 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
	 */
	@Override
	public Goods createFromParcel(Parcel source) {
		return new Goods(source);
	}

	/**
	 * @see android.os.Parcelable.Creator#newArray(int)
	 */
	@Override
	public Goods[] newArray(int size) {
		return new Goods[size];
	}

}
