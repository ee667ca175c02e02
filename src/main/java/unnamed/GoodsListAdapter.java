/*
 * Shows a list of goods whose purchase counts mirror the shared ShoppingCart. Each getView copies
 * the cart's count for the item into the list entry. In mode 1 it enables the add and remove
 * steppers; in any other mode it greys them out. The adapter itself is the click listener for
 * every row's add, remove and select controls: each control carries its row's holder as a tag, and
 * the holder's position maps back to the item. After an add or remove, the row is rebound in place
 * and cartCallback is told the cart changed. The limit set by setLimit caps how many distinct
 * coupon items, those with couponType 3, can be added.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.entity.Goods;
import cn.m15.app.android.tshenbianlife.entity.GoodsCallback;
import cn.m15.app.android.tshenbianlife.entity.ShoppingCart;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public final class GoodsListAdapter extends BaseAdapter implements View.OnClickListener {
	private OnItemActionListener itemListener;
	private GoodsCallback cartCallback;
	protected Context context;
	protected ArrayList goods;

	public GoodsListAdapter(Context context, GoodsCallback cb, OnItemActionListener listener) {
		this.context = context;
		this.fadeInListener = new FadeInImageListener();
		this.cartCallback = cb;
		this.itemListener = listener;
		goods = new ArrayList();
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory().cacheOnDisk(true)
                .showImageOnLoading(R.drawable.p_default)
                .showImageForEmptyUri(R.drawable.p_default)
                .showImageOnFail(R.drawable.p_default)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
	}
	
	/**
	 * Sets the stepper state from buyCount in three cases. At 0, remove is grey and unclickable.
	 * At 99 or more, add is grey and unclickable. Otherwise both stay clickable, and add only
	 * turns grey once countLimit is reached. With countLimit 5 and buyCount 5, add looks grey but
	 * still fires, so onClick can show the coupon limit dialog.
	 */
	public static void bindButtons(GoodsItemHolder holder, Goods goods) {
        final int buyCount = goods.buyCount;
		if (buyCount == 0) {
			holder.removeButton.setImageResource(R.drawable.btn_remove_gray);
			holder.removeButton.setClickable(false);

			holder.addButton.setImageResource(R.drawable.btn_add);
			holder.addButton.setClickable(true);
		} else if (buyCount >= 99) {
			holder.removeButton.setImageResource(R.drawable.btn_remove);
			holder.removeButton.setClickable(true);

			holder.addButton.setImageResource(R.drawable.btn_add_gray);
			holder.addButton.setClickable(false);
		} else {
			if (buyCount >= goods.countLimit) {
                holder.addButton.setImageResource(R.drawable.btn_add_gray);
            } else {
                holder.addButton.setImageResource(R.drawable.btn_add);
            }
			holder.addButton.setClickable(true);

			holder.removeButton.setImageResource(R.drawable.btn_remove);
			holder.removeButton.setClickable(true);
		}

		// The count badge is shown only for a positive count, so an item not in the cart shows no
		// number.
		if (buyCount > 0) {
            holder.countView.setText("" + buyCount);
			holder.countView.setVisibility(View.VISIBLE);
        } else {
			holder.countView.setVisibility(View.GONE);
        }


        // A " x " suffix is added to the price text while the count is positive. With "¥10" and
        // buyCount 2 the text becomes "¥10 x ". The endsWith checks keep repeated binds from
        // doubling the suffix, and at 0 the substring drops exactly those three characters.
        String text = holder.priceView.getText().toString();
		if (buyCount > 0 && !text.endsWith(" x ")) {
			text = text + " x ";
		} else if (buyCount == 0 && text.endsWith(" x ")) {
			text = text.substring(0, text.length() - 3);
		}
		holder.priceView.setText(text);
	}
	
	/**
	 * Empties the list and redraws it; the cart itself is not touched.
	 */
	public final void clear() {
		goods.clear();
		notifyDataSetChanged();
	}

    private int mode;
    private DisplayImageOptions displayOptions;

    private FadeInImageListener fadeInListener;

	/**
	 * Read only in onClick, for couponType 3 items. A value of 0 or less turns the distinct-item
	 * cap off.
	 */
	public final void setLimit(int limit) {
        this.limit = limit;
    }

	/**
	 * Replaces all rows, while appendItems adds to the end for paging. Both notify the list.
	 */
	public final void setItems(ArrayList items) {
		goods.clear();
		goods.addAll(items);
		notifyDataSetChanged();
	}
	
	public final void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Does not notify, so the new mode applies from the next getView or refresh.
	 */
	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final void appendItems(ArrayList items) {
		goods.addAll(items);
		notifyDataSetChanged();
	}
	
	public final Goods getGoods(int position) {
		return (Goods)goods.get(position);
	}
	
	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return getGoods(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
        GoodsItemHolder holder;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.goods_item, null);
			
			holder = new GoodsItemHolder();

			holder.removeButton = (ImageButton)view.findViewById(R.id.remove_btn);
			holder.selectView = view.findViewById(R.id.select_btn);
			holder.image = (ImageView)view.findViewById(R.id.item_thumbnail);
			holder.nameView = (TextView)view.findViewById(R.id.name_tv);
			holder.priceView = (TextView)view.findViewById(R.id.price_tv);
			holder.originalPriceView = (TextView)view.findViewById(R.id.original_price_tv);
			holder.countView = (TextView)view.findViewById(R.id.num_tv);
			holder.addButton = (ImageButton)view.findViewById(R.id.add_btn);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (GoodsItemHolder)view.getTag();
		}

		// Stored on every bind because a recycled row can now stand for a different position.
		holder.position = position;

		Goods goods = getGoods(position);
		// The cart is the source of the count: the list entry's buyCount is overwritten on each
		// bind, and set to 0 when the cart has no entry for this itemId.
		Goods cartGoods = ShoppingCart.getInstance().getGoodsById(goods.itemId);
        if (cartGoods != null) {
            goods.buyCount = cartGoods.buyCount;
        } else {
            goods.buyCount = 0;
		}

		ImageLoadUtil.loadImage(holder.image, goods.picUrl, displayOptions, fadeInListener);

		holder.nameView.setText(goods.title);
		// A nonzero couponPrice is shown as the main price, and the regular price moves to
		// originalPriceView with a strike-through. Otherwise the regular price is shown and the
		// original-price view is emptied.
		if (goods.couponPrice != 0) {
			Logger.debug("GoodsList", "coupon price is not zero >>" + goods.couponPrice);
			holder.priceView.setText(context.getString(R.string.gift_tag_price, goods.couponPrice));
			holder.originalPriceView.setText(context.getString(R.string.gift_tag_price, goods.price));
			holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		} else {
			holder.priceView.setText(context.getString(R.string.gift_tag_price, goods.price));
			holder.originalPriceView.setText("");
		}

		// Listeners and tags are set again on every bind so a recycled row's controls point at
		// this row's holder.
		holder.addButton.setOnClickListener(this);
		holder.addButton.setTag(holder);

		holder.removeButton.setOnClickListener(this);
		holder.removeButton.setTag(holder);

		holder.selectView.setOnClickListener(this);
		holder.selectView.setTag(holder);

		// Only mode 1 lets the steppers follow the cart count. Any other mode greys out both
		// buttons and hides the count badge.
		if (this.mode == 1) {
			bindButtons(holder, goods);
		} else {
			holder.removeButton.setImageResource(R.drawable.btn_remove_gray);
			holder.addButton.setImageResource(R.drawable.btn_add_gray);
			holder.removeButton.setClickable(false);
			holder.addButton.setClickable(false);
			holder.countView.setVisibility(View.GONE);
		}
		return view;
	}
	
	@Override
	public void onClick(View view) {
        // Every control's tag is a GoodsItemHolder, set in getView, so its position identifies the
        // item that was tapped.
        GoodsItemHolder holder = (GoodsItemHolder)view.getTag();
		final int position = holder.position;
		final Goods goods = getGoods(position);
		switch (view.getId()) {
			case R.id.select_btn:
				// The select control is only passed on to the item listener; the cart is not
				// changed.
				itemListener.onItemAction(view, position);
				break;
			case R.id.add_btn:
				Analytics.with(context, "ItemList-cart")
					.track("ClickAddItem", goods.itemId + ","+goods.title)
					.send();
				// The number of coupon items currently in the cart, compared against limit below.
				int count = ShoppingCart.getInstance().getCouponItemCount();
                if (goods.couponType == 3) {
					// A new coupon item, one with buyCount 0, is refused once the cart already
					// holds limit coupon items. With limit 2 and count 2, a dialog is shown
					// instead of adding; an item already in the cart can still go up.
					if (limit > 0 && count >= limit && goods.buyCount == 0) {
                        // The dialog needs context to be a FragmentActivity, so this adapter must
                        // be built with one if coupon items can appear.
                        DialogFactory.showMessageDialog((FragmentActivity) context,
                                context.getString(R.string.qa_coupon_item_limit, limit));
						break;
					} else if (goods.buyCount >= goods.countLimit) {
                        DialogFactory.showMessageDialog((FragmentActivity) context,
                                context.getString(R.string.goods_count_limit, goods.countLimit));
						break;
					}
				}
				ShoppingCart.getInstance().addGoods(goods);
				break;
			case R.id.remove_btn:
				Analytics.with(context, "ItemList-cart")
					.track("ClickRemoveItem", goods.itemId + ","+goods.title)
					.send();
				// Removes one unit of the item; bindButtons keeps this button unclickable at 0.
				ShoppingCart.getInstance().removeOneGoods(goods);
				break;
		}
		// After add or remove, the tapped row is rebound directly rather than through
		// notifyDataSetChanged, and the callback gets null as its argument.
		if (view.getId() != R.id.select_btn) {
			bindButtons(holder, goods);
			cartCallback.onGoodsUpdate(null);
		}
	}

	private int limit;
}
