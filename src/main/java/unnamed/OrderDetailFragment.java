/*
 * Shows the goods and price breakdown of an order. With no order_id argument it shows the current
 * shopping cart, recalculating its totals first. With an order id it reads the serialized order
 * from the arguments and parses its goods. Both paths feed a disabled list and the same summary
 * views. It also forwards player states 0 and 3 to the audio player's handler.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.entity.OrderInfo;
import cn.m15.app.android.tshenbianlife.entity.ShoppingCart;

import java.util.ArrayList;

public final class OrderDetailFragment extends Fragment
  implements PlayerStateListener
{
  private GoodsAdapter goodsAdapter;
  private ListView goodsList;
  /**
   * -1 means there is no order, so the shopping cart is shown instead.
   */
  private int orderId = -1;

  private void showPriceBreakdown(float goodsPrice, double shippingFee, double couponPrice, int goodsCount)
  {
    // The total is goods price plus shipping minus coupon, for example 30 + 5 - 3 = 32. The same
    // total fills both the summary field and the total field.
    double total = goodsPrice + shippingFee - couponPrice;
    ((TextView)getActivity().findViewById(R.id.tv_order_summary)).setText(getActivity().getString(R.string.order_summary_format, new Object[] { Integer.valueOf(goodsCount), Double.valueOf(total) }));
    ((TextView)getActivity().findViewById(R.id.tv_order_goods_price)).setText(getActivity().getString(R.string.items_price, new Object[] { Float.valueOf(goodsPrice) }));
    ((TextView)getActivity().findViewById(R.id.tv_order_shipping_fee)).setText(getActivity().getString(R.string.items_price, new Object[] { Double.valueOf(shippingFee) }));
    TextView localTextView = (TextView)getActivity().findViewById(R.id.tv_order_coupon);
    // Without a positive coupon, both the coupon value and its label are hidden.
    if (couponPrice > 0.0D)
    {
      localTextView.setText(getActivity().getString(R.string.coupon_price_format, new Object[] { Double.valueOf(couponPrice) }));
    }
    else
    {
      localTextView.setVisibility(View.GONE);
      getActivity().findViewById(R.id.tv_order_coupon_label).setVisibility(View.GONE);
    }
    ((TextView)getActivity().findViewById(R.id.tv_order_total)).setText(getActivity().getString(R.string.items_price, new Object[] { Double.valueOf(total) }));
  }

  @Override
  public final void onPlayerStateChanged(int paramInt)
  {
    // Only states 0 and 3 are forwarded; every other state is ignored.
    switch (paramInt)
    {
    case 0:
      AudioPlayer.getInstance().stateHandler.sendEmptyMessage(0);
      break;
    case 3:
      AudioPlayer.getInstance().stateHandler.sendEmptyMessage(3);
      break;
    default:
      break;
    }
  }

  @Override
  public final void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
    this.goodsList = ((ListView)getActivity().findViewById(R.id.lv_order_goods));
    this.goodsAdapter = new GoodsAdapter(this, getActivity());
    if (getArguments() != null)
      this.orderId = getArguments().getInt("order_id", -1);
    if (this.orderId == -1)
    {
      ShoppingCart localShoppingCart = ShoppingCart.getInstance();
      this.goodsAdapter.setGoods(localShoppingCart.getAllGoods());
      // Totals are recalculated before they are read, so the breakdown matches the goods just set.
      localShoppingCart.recalculateTotals();
      showPriceBreakdown(localShoppingCart.getTotalPrice(), localShoppingCart.getShippingFee(), localShoppingCart.couponsPrice, localShoppingCart.getTotalCount());
    }
    else
    {
      // When an id is given, the arguments must also carry the order object under "order".
      OrderInfo localOrderInfo = (OrderInfo)getArguments().getSerializable("order");
      ArrayList localArrayList = (ArrayList)localOrderInfo.parseGoods();
      this.goodsAdapter.setGoods(localArrayList);
      showPriceBreakdown((float)localOrderInfo.totalPrice, localOrderInfo.shippingFee, localOrderInfo.couponPrice, localOrderInfo.totalCount);
    }
    this.goodsList.setAdapter(this.goodsAdapter);
    // Disabled so that the rows are for display only.
    this.goodsList.setEnabled(false);
  }

  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    return paramLayoutInflater.inflate(R.layout.fragment_order_detail, null);
  }
}
