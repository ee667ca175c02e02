/*
 * Plain data for one product line, including its price, coupon price, stock and purchase count. As
 * a Parcelable, it can be passed between Android components.
 */
package cn.m15.app.android.tshenbianlife.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Goods implements Parcelable {
    public int itemId;
    public String title;
    public String picUrl;
    public String unit;
    public String specification;
    public double price;
    public double couponPrice;
    public int buyCount;
    public int stockCount;
    public int couponType;
    public int countLimit;

    public Goods() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, which differs from the
     * declaration order; the two lists must change together.
     */
    public Goods(Parcel in) {
        itemId = in.readInt();
        title = in.readString();
        picUrl = in.readString();
        price = in.readDouble();
        specification = in.readString();
        stockCount = in.readInt();
        unit = in.readString();
        buyCount = in.readInt();
        couponPrice = in.readDouble();
        countLimit = in.readInt();
        couponType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemId);
        dest.writeString(title);
        dest.writeString(picUrl);
        dest.writeDouble(price);
        dest.writeString(specification);
        dest.writeInt(stockCount);
        dest.writeString(unit);
        dest.writeInt(buyCount);
        dest.writeDouble(couponPrice);
        dest.writeInt(countLimit);
        dest.writeInt(couponType);
    }

    /**
     * Parcelable lookup for Goods; the platform finds it through this public static field named
     * CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new GoodsCreator();
}
