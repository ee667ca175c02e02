/*
 * Feeds a read-only list of order goods rows, each showing the title, the unit price and the
 * bought count. The fragment sets the whole list at once through setGoods. Rows reuse recycled
 * views through a view holder stored as the view tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.entity.Goods;

import java.util.ArrayList;

final class GoodsAdapter extends BaseAdapter
{
  final OrderDetailFragment fragment;
  private Context context;
  /**
   * Owned list of goods; setGoods replaces its contents instead of keeping the caller's list.
   */
  private ArrayList goods = new ArrayList();

  public GoodsAdapter(OrderDetailFragment paramOrderDetailFragment, Context paramContext)
  {
    this.fragment = paramOrderDetailFragment;
    this.context = paramContext;
  }

  private Goods getGoodsAt(int paramInt)
  {
    return (Goods)this.goods.get(paramInt);
  }

  public final void setGoods(ArrayList paramArrayList)
  {
    // Elements must be Goods, because getGoodsAt casts each one when a row is drawn.
    this.goods.clear();
    this.goods.addAll(paramArrayList);
    notifyDataSetChanged();
  }

  @Override
  public final int getCount()
  {
    return this.goods.size();
  }

  @Override
  public final Object getItem(int paramInt)
  {
    return getGoodsAt(paramInt);
  }

  @Override
  public final long getItemId(int paramInt)
  {
    // Positions double as ids, so ids do not stay the same across setGoods calls.
    return paramInt;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    GoodsViewHolder localGoodsViewHolder;
    if (paramView == null)
    {
      // On a row's first use it is inflated once and its three text views are cached in the tag.
      paramView = LayoutInflater.from(this.context).inflate(R.layout.order_goods_item, null);
      localGoodsViewHolder = new GoodsViewHolder();
      localGoodsViewHolder.nameView = ((TextView)paramView.findViewById(R.id.tv_order_goods_name));
      localGoodsViewHolder.priceView = ((TextView)paramView.findViewById(R.id.tv_order_goods_item_price));
      localGoodsViewHolder.countView = ((TextView)paramView.findViewById(R.id.tv_order_goods_count));
      paramView.setTag(localGoodsViewHolder);
    }
    else
    {
      localGoodsViewHolder = (GoodsViewHolder)paramView.getTag();
    }
    Goods localGoods = getGoodsAt(paramInt);
    localGoodsViewHolder.nameView.setText(localGoods.title);
    double price;
    // Coupon type 3 shows the coupon price, and a coupon price of 0 falls back to the normal
    // price. For example, type 3 with couponPrice 8.5 and price 10 shows 8.5, while couponPrice 0
    // shows 10.
    if (localGoods.couponType == 3)
      price = localGoods.couponPrice;
    else
      price = localGoods.price;
    if (price == 0.0D)
      price = localGoods.price;
    localGoodsViewHolder.priceView.setText(this.context.getString(R.string.items_price, new Object[] { Double.valueOf(price) }));
    localGoodsViewHolder.countView.setText(this.context.getString(R.string.goods_count_format, new Object[] { Integer.valueOf(localGoods.buyCount) }));
    return paramView;
  }
}
