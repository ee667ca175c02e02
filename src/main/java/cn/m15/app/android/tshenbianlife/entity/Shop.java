/*
 * Describes one shop as shown in listings: identity, delivery fee and minimum, distance, opening
 * hours, status flags, scores, coupon details and search keywords. fromJson builds a Shop from a
 * server JSON object. writeToParcel and the private Parcel constructor let it travel between
 * Android components. The int flags such as isOpen are copied as delivered and are not interpreted
 * here.
 */
package cn.m15.app.android.tshenbianlife.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.NumberParser;

public class Shop implements Parcelable {
    public int shopId;
    public String picUrl;
    public String name;
    public float shippingFee;
    public float shippingPriceLimit;
    public int ordersCount;
    public float distance;
    public double openTime;
    public double closeTime;
    public int isOpen;
    public int isPromotion;
    public int isGoodQuality;
    public String address;
    public float score;
    public int faithScore;
    public int serviceScore;
    public int shipScore;
    public String adPicUrl;
    public String couponTitle;
    public int countLimit;
    /**
     * Defaults to -1, the same value fromJson uses when coupon_type is absent.
     */
    public int couponType = -1;
    /**
     * Stays null unless the JSON carried a non-empty search_keywords array.
     */
    public ArrayList searchKeywords;
    public int hasCoupon;

    public Shop() {
    }

    /**
     * Must read the same fields in the same order as writeToParcel; a mismatch shifts every later
     * value.
     */
    private Shop(Parcel in) {
        shopId = in.readInt();
        picUrl = in.readString();
        name = in.readString();
        shippingFee = in.readFloat();
        shippingPriceLimit = in.readFloat();
        ordersCount = in.readInt();
        distance = in.readFloat();
        openTime = in.readDouble();
        closeTime = in.readDouble();
        isOpen = in.readInt();
        isPromotion = in.readInt();
        isGoodQuality = in.readInt();
        address = in.readString();
        score = in.readFloat();
        faithScore = in.readInt();
        serviceScore = in.readInt();
        shipScore = in.readInt();
        adPicUrl = in.readString();
        couponTitle = in.readString();
        countLimit = in.readInt();
        couponType = in.readInt();
        // The String class loader is used for the list elements; the list built by fromJson holds
        // only strings.
        searchKeywords = in.readArrayList(String.class.getClassLoader());
        hasCoupon = in.readInt();
    }

    /**
     * The unused byte gives a package-visible signature that forwards to the private parcel
     * constructor, so code in this package can build a Shop from a Parcel.
     */
    Shop(Parcel in, byte unused) {
        this(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shopId);
        dest.writeString(picUrl);
        dest.writeString(name);
        dest.writeFloat(shippingFee);
        dest.writeFloat(shippingPriceLimit);
        dest.writeInt(ordersCount);
        dest.writeFloat(distance);
        dest.writeDouble(openTime);
        dest.writeDouble(closeTime);
        dest.writeInt(isOpen);
        dest.writeInt(isPromotion);
        dest.writeInt(isGoodQuality);
        dest.writeString(address);
        dest.writeFloat(score);
        dest.writeInt(faithScore);
        dest.writeInt(serviceScore);
        dest.writeInt(shipScore);
        dest.writeString(adPicUrl);
        dest.writeString(couponTitle);
        dest.writeInt(countLimit);
        dest.writeInt(couponType);
        dest.writeList(searchKeywords);
        dest.writeInt(hasCoupon);
    }

    public static final Parcelable.Creator CREATOR = new ShopCreator();

    /**
     * A null argument yields a Shop with all defaults, including couponType -1, rather than null.
     */
    public static final Shop fromJson(final JSONObject shopObj) {
        Shop shop = new Shop();
        if (shopObj != null) {
            shop.shopId = shopObj.optInt("shop_id");
            shop.picUrl = shopObj.optString("shop_pic_url");
            shop.name = shopObj.optString("shop_name");
            // Fee, price limit, distance and score are read as strings and converted by
            // NumberParser, while counts, flags and times use optInt or optDouble directly.
            shop.shippingFee = NumberParser.parseFloat(shopObj.optString("shipping_fee"));
            shop.shippingPriceLimit = NumberParser.parseFloat(shopObj.optString("shipping_price_limit"));
            shop.ordersCount = shopObj.optInt("orders_count");
            shop.distance = NumberParser.parseFloat(shopObj.optString("distance"));
            shop.openTime = shopObj.optDouble("open_time", 0D);
            shop.closeTime = shopObj.optDouble("close_time", 0D);
            shop.isOpen = shopObj.optInt("is_open");
            shop.isPromotion = shopObj.optInt("is_promotion");
            shop.isGoodQuality = shopObj.optInt("is_good_quality");
            shop.address = shopObj.optString("shop_address");
            shop.score = NumberParser.parseFloat(shopObj.optString("shop_score"));
            shop.faithScore = shopObj.optInt("faith_score");
            shop.serviceScore = shopObj.optInt("service_score");
            shop.shipScore = shopObj.optInt("ship_score");
            shop.adPicUrl = shopObj.optString("ad_pic_url");
            // Falls back to -1 to match the field default when the key is missing.
            shop.couponType = shopObj.optInt("coupon_type", -1);
            shop.couponTitle = shopObj.optString("coupon_title");
            shop.countLimit = shopObj.optInt("count_limit");
            JSONArray searchArray = shopObj.optJSONArray("search_keywords");
            // An empty array is treated like a missing one and leaves searchKeywords null.
            if (searchArray != null && searchArray.length() > 0) {
                int len = searchArray.length();
                ArrayList keywords = new ArrayList();
                for (int i = 0; i < len; i++) {
                    // JSON nulls are skipped, so the list can be shorter than the array: for ["a",
                    // null, "b"] it holds "a" and "b".
                    if (!searchArray.isNull(i)) {
                        keywords.add(searchArray.optString(i));
                    }
                }
                shop.searchKeywords = keywords;
            }
            shop.hasCoupon = shopObj.optInt("has_coupon");
        }
        return shop;
    }
}
