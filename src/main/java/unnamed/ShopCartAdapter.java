/*
 * Lists the items in the shopping cart from a SparseArray keyed by itemId, which ShopCartActivity
 * supplies through setGoods. Each row shows title, price, count and image, and gets new remove,
 * decrease and increase listeners. Those listeners edit the same SparseArray and the ShoppingCart
 * singleton, then call back into the activity to refresh the total or show the empty view.
 * updateStepButtons holds the rule for when the plus and minus buttons are enabled.
 */
package unnamed;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.entity.Goods;
import cn.m15.app.android.tshenbianlife.ui.activity.ShopCartActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public final class ShopCartAdapter extends BaseAdapter {
    /**
     * Package-visible because the click listeners read and remove entries by itemId; it stays null
     * until setGoods receives a non-empty array.
     */
    SparseArray goods;
	ShopCartActivity activity;
    private LayoutInflater inflater;
    private FadeInImageListener fadeInListener;
    private DisplayImageOptions displayOptions;

    public ShopCartAdapter(ShopCartActivity activity) {
	    this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        fadeInListener = new FadeInImageListener();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.p_default).showImageForEmptyUri(R.drawable.p_default).showImageOnFail(R.drawable.p_default)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
    }

    /**
     * Plus is disabled only when num equals limit exactly, and minus only when num is 1, so the
     * stepper never drops below one unit. With limit 3, num 3 disables plus and num 1 disables
     * minus. Removing the row is left to the remove button.
     */
    static void updateStepButtons(ImageButton increase, ImageButton decrease, int num, int limit) {
        if (num == limit) {
            increase.setImageResource(R.drawable.btn_add_gray);
            increase.setEnabled(false);
        } else {
            increase.setImageResource(R.drawable.btn_add);
            increase.setEnabled(true);
        }

        if (num == 1) {
            decrease.setImageResource(R.drawable.btn_remove_gray);
            decrease.setEnabled(false);
        } else {
            decrease.setImageResource(R.drawable.btn_remove);
            decrease.setEnabled(true);
        }
    }

    @Override
    public int getCount() {
        // Until setGoods has stored an array, the list has no rows.
        return goods == null ? 0 : goods.size();
    }

    /**
     * valueAt takes the row position as an index into the SparseArray's sorted keys, so rows
     * follow ascending itemId.
     */
    private Goods getGoods(int position) {
        return goods == null ? null : (Goods)goods.valueAt(position);
    }

    @Override
    public Object getItem(int position) {
        return getGoods(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null or empty array is ignored and the previous one kept. This method does not notify, so
     * the caller must redraw.
     */
    public final void setGoods(SparseArray g) {
        if (g != null && g.size() > 0) {
            goods = g;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final CartItemHolder holder;
        if (view == null) {
            holder = new CartItemHolder();
            view = inflater.inflate(R.layout.shopcart_item, null);
            holder.removeButton = (ImageButton)view.findViewById(R.id.ibtn_cart_remove);
            holder.decreaseButton = (ImageButton)view.findViewById(R.id.decrease_btn);
            holder.increaseButton = (ImageButton)view.findViewById(R.id.increase_btn);

            holder.image = (ImageView)view.findViewById(R.id.iv_cart_thumbnail);

            holder.nameView = (TextView)view.findViewById(R.id.name_tv);
            holder.priceView = (TextView)view.findViewById(R.id.price_tv);
            holder.countView = (TextView)view.findViewById(R.id.num_tv);

            view.setTag(holder);
        } else {
            holder = (CartItemHolder)view.getTag();
        }
        // Set visible on every bind so a recycled row always shows.
        view.setVisibility(View.VISIBLE);

        final Goods goods = getGoods(position);
        final int goodsCount = goods.buyCount;
        updateStepButtons(holder.increaseButton, holder.decreaseButton, goodsCount, goods.countLimit);

        // New listeners are created on each bind because recycled rows must act on the goods now
        // shown in them.
        holder.removeButton.setOnClickListener(new RemoveClickListener(this, goods));

        holder.decreaseButton.setOnClickListener(new DecreaseClickListener(this, holder, goods));

        holder.increaseButton.setOnClickListener(new IncreaseClickListener(this, holder, goods));

        // 商品信息
        holder.nameView.setText(goods.title);
	    // Coupon items, couponType 3, show couponPrice, and a price of 0 falls back to the regular
	    // price. With couponType 3, couponPrice 0 and price 12, the row shows 12.
	    double price = goods.couponType == 3 ? goods.couponPrice : goods.price;
	    price = price == 0 ? goods.price : price;
        holder.priceView.setText(activity.getString(R.string.items_price, price));
        holder.countView.setText(String.valueOf(goods.buyCount));

        // The placeholder is set first so a recycled row does not keep the previous item's image
        // while the new one loads.
        holder.image.setImageResource(R.drawable.p_default);
        ImageLoadUtil.loadImage(holder.image, goods.picUrl, displayOptions, fadeInListener);

        return view;
    }
}
