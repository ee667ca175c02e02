/*
 * Describes a gift that can be exchanged for points and lets it travel in a Parcel. The
 * constructor reads the five fields in the same order that writeToParcel writes them, so the two
 * must change together.
 */
package cn.m15.app.android.tshenbianlife.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 积分兑换的礼品
 */
public final class GiftGoods implements Parcelable {
	public int giftId;
	public String title;
	public String description;
	public String picUrl;
	public int score;

	public GiftGoods() {
	}

	GiftGoods(Parcel in) {
		giftId = in.readInt();
		title = in.readString();
		description = in.readString();
		picUrl = in.readString();
		score = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(giftId);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(picUrl);
		dest.writeInt(score);
	}

	public static final Parcelable.Creator<GiftGoods> CREATOR = new GiftGoodsCreator();
}
