/*
 * Parcelable creator for CommonDialogFragment.DialogParams. It rebuilds one instance from a Parcel
 * and allocates typed arrays of the requested size for unparceling.
 */
package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

import android.os.Parcel;

final class DialogParamsCreator
    implements android.os.Parcelable.Creator
{

    DialogParamsCreator()
    {
    }

    public final Object createFromParcel(Parcel parcel)
    {
        return new CommonDialogFragment.DialogParams(parcel, (byte)0);
    }

    public final Object[] newArray(int i)
    {
        return new CommonDialogFragment.DialogParams[i];
    }
}
