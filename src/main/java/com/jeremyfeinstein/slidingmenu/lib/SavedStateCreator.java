/*
 * Rebuilds SlidingMenu.SavedState objects from a Parcel and allocates arrays of that type, as the
 * Parcelable.Creator the platform calls when restoring saved state.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class for creating SavedState object.
 */
final class SavedStateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new SlidingMenu.SavedState(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SlidingMenu.SavedState[size];
    }

}
