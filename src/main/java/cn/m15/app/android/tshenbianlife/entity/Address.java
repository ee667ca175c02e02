/*
 * Carries one delivery address between screens and into storage. writeToParcel and the Parcel
 * constructor move all eight fields in one fixed order. toContentValues turns the id, the contact,
 * the address text and the default flag into a row keyed by column names.
 */
package cn.m15.app.android.tshenbianlife.entity;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址
 */
public final class Address implements Parcelable {
    public int addressId;
    public String nick;
    public String phone;
    public String address;
    public int isDefault;
    public String parseAddress;
    public double latitude;
    public double longitude;

    public Address() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel writes them; reordering only one
     * side would shift every later value.
     */
    Address(Parcel in) {
        addressId = in.readInt();
        nick = in.readString();
        phone = in.readString();
        address = in.readString();
        isDefault = in.readInt();
        parseAddress = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    /** A row of the address table. */
    public ContentValues toContentValues() {
        // Only these five fields go into the row, under the table's column names.
        ContentValues values = new ContentValues();
        values.put("address_id", addressId);
        values.put("nick", nick);
        values.put("phone", phone);
        values.put("address", address);
        values.put("is_default", isDefault);
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(addressId);
        dest.writeString(nick);
        dest.writeString(phone);
        dest.writeString(address);
        dest.writeInt(isDefault);
        dest.writeString(parseAddress);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Parcelable.Creator CREATOR = new AddressCreator();
}
