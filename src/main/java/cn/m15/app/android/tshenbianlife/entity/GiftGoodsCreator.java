/*
 * Parcelable creator for GiftGoods: each object is rebuilt by the GiftGoods constructor that reads
 * a Parcel, and newArray returns an array of nulls of the requested size.
 */
package cn.m15.app.android.tshenbianlife.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class GiftGoodsCreator implements Parcelable.Creator<GiftGoods> {

	/**
	 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
	 */
	@Override
	public GiftGoods createFromParcel(Parcel source) {
		return new GiftGoods(source);
	}

	/**
	 * @see android.os.Parcelable.Creator#newArray(int)
	 */
	@Override
	public GiftGoods[] newArray(int size) {
		return new GiftGoods[size];
	}
}
