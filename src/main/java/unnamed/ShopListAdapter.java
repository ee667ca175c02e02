/*
 * Adapter behind ShopListFragment's shop list. It holds an ArrayList of Shop objects that the
 * fragment replaces for a first page and extends for later pages, and it binds each shop into a
 * recycled row. A row shows the thumbnail, name, promotion and quality badges, open or closed
 * state with the order count, the delivery threshold and fee, and a rounded distance. Three widths
 * are measured once on the first bound row and reused for every later row to cap the name's width.
 */
package unnamed;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.entity.Shop;

import java.util.ArrayList;

final class ShopListAdapter extends BaseAdapter {

    ShopListAdapter(final ShopListFragment shoplistfragment) {
        items = new ArrayList();
        fragment = shoplistfragment;
    }

    /**
     * Each of these mutators calls notifyDataSetChanged, so the ListView redraws from the new
     * contents.
     */
    public final void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces every item; used for page 0, so shops from an earlier location do not stay.
     */
    public final void setItems(final ArrayList arraylist) {
        items.clear();
        items.addAll(arraylist);
        notifyDataSetChanged();
    }

    /**
     * Appends a later page after the rows already shown.
     */
    public final void addItems(final ArrayList arraylist) {
        items.addAll(arraylist);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(final int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(final int i) {
        // Ids are plain positions, so they change whenever the items are replaced.
        return i;
    }

    @Override
    public final View getView(final int i, View view, final ViewGroup viewgroup) {
        final ShopViewHolder holder;
        // A new row is inflated and its children are stored in a ShopViewHolder kept as the row's
        // tag; a recycled row gets its holder back from that tag.
        if (view == null) {
            holder = new ShopViewHolder(fragment);
            view = fragment.getActivity().getLayoutInflater().inflate(R.layout.shop_list_item, null);
            holder.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.tagView = (TextView) view.findViewById(R.id.tag);
            holder.badgeView = (TextView) view.findViewById(R.id.badge);
            holder.priceView = (TextView) view.findViewById(R.id.price);
            holder.statusView = (TextView) view.findViewById(R.id.status);
            holder.salesView = (TextView) view.findViewById(R.id.sales);
            view.setTag(holder);
        } else {
            holder = (ShopViewHolder) view.getTag();
        }
        // Zero means not measured yet. measure(0, 0) passes UNSPECIFIED specs, giving the tag
        // view's natural width, which stands for the width of one badge.
        if (imageWidth == 0) {
            holder.tagView.measure(0, 0);
            imageWidth = holder.tagView.getMeasuredWidth();
        }
        if (padding == 0)
            padding = (int) fragment.getResources().getDimension(R.dimen.layout_padding);
        // The whole row tree is measured at exactly the screen width with unbounded height, so the
        // width of the tag view's parent row is known before any layout pass.
        if (itemWidth == 0) {
            final ViewGroup nameRow = (ViewGroup) holder.tagView.getParent();
            view.getRootView()
                    .measure(android.view.View.MeasureSpec
                            .makeMeasureSpec(fragment.getResources().getDisplayMetrics().widthPixels,
                                    android.view.View.MeasureSpec.EXACTLY),
                            android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
            itemWidth = nameRow.getMeasuredWidth();
        }
        final Shop shop = (Shop)getItem(i);
        // badgeCount counts the visible badges, and each one takes imageWidth from the name's cap.
        // Example: a 600 px row, 40 px badge and 16 px padding with both badges give 600 - 80 - 32
        // = 488 px.
        int badgeCount = 0;
        ImageLoadUtil.loadImage(holder.thumbnail, shop.picUrl, fragment.imageOptions, null);
        // Visibility is set on both branches because a recycled row keeps whatever its previous
        // shop left.
        if (shop.isPromotion == 1) {
            holder.tagView.setVisibility(View.VISIBLE);
            badgeCount++;
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
        if (shop.isGoodQuality == 1) {
            holder.badgeView.setVisibility(View.VISIBLE);
            badgeCount++;
        } else {
            holder.badgeView.setVisibility(View.GONE);
        }
        // leave room for the visible badges beside the name
        holder.nameView.setMaxWidth(itemWidth - badgeCount * imageWidth - padding * 2);
        holder.nameView.setText(shop.name);
        // An open shop clears any dimming foreground that a recycled closed row left. Both
        // branches cast the row root to FrameLayout, so the row layout must be one. The order
        // count is drawn in the highlight color between two grey fixed words.
        if (shop.isOpen == 1) {
            ((FrameLayout)view).setForeground(null);
            final String salesHtml = (new StringBuilder())
                    .append("<font color")
                    .append("=")
                    .append("#8e8e8e>\u5df2\u552e</font>")
                    .append("<font color")
                    .append("=")
                    .append("#ff7200> ")
                    .append(shop.ordersCount)
                    .append(" </font>")
                    .append("<font color")
                    .append("=")
                    .append("#8e8e8e>\u5355</font>")
                    .toString();
            holder.statusView.setText(Html.fromHtml(salesHtml));
            holder.nameView.setTextColor(Color.parseColor("#292929"));
        } else {
            ((FrameLayout)view).setForeground(fragment.getResources().getDrawable(R.drawable.year_opacity));
            // Closed shops get the year_opacity foreground set just above, the closed label in
            // orange and a grey name.
            holder.statusView.setText(fragment.getString(R.string.closed));
            holder.statusView.setTextColor(Color.parseColor("#fea96f"));
            holder.nameView.setTextColor(Color.parseColor("#9e9e9d"));
        }
        final float priceLimit = shop.shippingPriceLimit;
        final float fee = shop.shippingFee;
        // Amounts drop their decimal part when it is zero: 20.0F prints "20", while 2.5F stays
        // "2.5".
        String priceLimitText = (new StringBuilder()).append("").append(priceLimit).toString();
        if (priceLimit % 1.0F == 0.0F)
            priceLimitText = (new StringBuilder()).append("").append((int) priceLimit).toString();
        String feeText = (new StringBuilder()).append("").append(fee).toString();
        if (fee % 1.0F == 0.0F)
            feeText = (new StringBuilder()).append("").append((int) fee).toString();
        final String conditionText = fragment.getString(R.string.shop_delivery_condition, priceLimitText);
        String feeLabel;
        // A zero fee picks the free-shipping label and keeps the whole line grey; any other fee
        // shows its label in the highlight color after the grey delivery condition.
        if (fee == 0.0F)
            feeLabel = fragment.getString(R.string.shop_shipping_fee_free);
        else
            feeLabel = fragment.getString(R.string.shop_shipping_fee, feeText);
        final String priceHtml;
        if (fee == 0.0F)
            priceHtml = (new StringBuilder()).append("<font color=").append("#8e8e8e>")
                    .append(conditionText).append(" / ").append(feeLabel).append("</font>").toString();
        else
            priceHtml = (new StringBuilder()).append("<font color=").append("#8e8e8e>")
                    .append(conditionText).append(" / ").append("</font>").append("<font color=")
                    .append("#ff7200>").append(feeLabel).append("</font>").toString();
        holder.priceView.setText(Html.fromHtml(priceHtml));
        
        // distance rounded to hundreds of meters, at least 100
        // Example: 249 m gives 2.49, rounds to 2, shows 200; 30 m rounds to 0 and is shown as 100.
        final int hundreds = Math.round(shop.distance / 100F);
        final String distanceText = (new StringBuilder()).append("").append(100 * (hundreds != 0 ? hundreds : hundreds + 1)).toString();
        holder.salesView.setText(fragment.getString(R.string.shop_distance_meter, distanceText));
        return view;
    }

    ArrayList items;
    final ShopListFragment fragment;
    int imageWidth;
    int itemWidth;
    int padding;
}
