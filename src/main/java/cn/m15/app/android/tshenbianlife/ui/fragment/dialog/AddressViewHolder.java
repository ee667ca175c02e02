/*
 * Keeps one address row's two text views, so a recycled row needs no repeat lookups.
 */
package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

import android.widget.TextView;

final class AddressViewHolder
{
    TextView detailView;
    TextView titleView;
}
