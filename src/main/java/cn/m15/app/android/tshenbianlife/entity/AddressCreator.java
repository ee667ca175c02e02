/*
 * Rebuilds Address objects from a Parcel and creates Address arrays of a requested size for
 * Android's Parcelable mechanism.
 */
package cn.m15.app.android.tshenbianlife.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class AddressCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel source) {
        return new Address(source);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new Address[size];
    }

}
