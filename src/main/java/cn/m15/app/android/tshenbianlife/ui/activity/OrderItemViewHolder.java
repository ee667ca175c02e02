/*
 * Caches the child views of one order history row, so a recycled row is rebound without repeated
 * findViewById lookups.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class OrderItemViewHolder
{

    OrderItemViewHolder()
    {
    }

    TextView detailView;
    ImageView indicatorView;
    TextView nameView;
    TextView priceView;
    TextView remarkView;
    TextView timeView;
    TextView titleView;
}
