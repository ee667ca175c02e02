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

/**
 * Lists the goods and price totals either for the current cart or, when an order_id is given, for
 * a stored order.
 */
public final class OrderDetailFragment extends Fragment
  implements OrderActionListener
{
  private GoodsAdapter goodsAdapter;
  private ListView goodsList;
  private int orderId = -1;

  /**
   * The total is goods plus the second argument minus the third; for example 20 + 5 - 3 gives 22.
   */
  private void showPriceBreakdown(float paramFloat, double paramDouble1, double paramDouble2, int paramInt)
  {
    double d = paramFloat + paramDouble1 - paramDouble2;
    ((TextView)getActivity().findViewById(2131099862)).setText(getActivity().getString(2131230810, new Object[] { Integer.valueOf(paramInt), Double.valueOf(d) }));
    ((TextView)getActivity().findViewById(2131099778)).setText(getActivity().getString(2131230828, new Object[] { Float.valueOf(paramFloat) }));
    ((TextView)getActivity().findViewById(2131099780)).setText(getActivity().getString(2131230828, new Object[] { Double.valueOf(paramDouble1) }));
    TextView localTextView = (TextView)getActivity().findViewById(2131099782);
    // When the third argument is not positive, its row and the view beside it are hidden instead
    // of showing zero.
    if (paramDouble2 > 0.0D)
    {
      localTextView.setText(getActivity().getString(2131230830, new Object[] { Double.valueOf(paramDouble2) }));
    }
    else
    {
      localTextView.setVisibility(8);
      getActivity().findViewById(2131099781).setVisibility(8);
    }
    ((TextView)getActivity().findViewById(2131099867)).setText(getActivity().getString(2131230828, new Object[] { Double.valueOf(d) }));
  }

  /**
   * Only actions 0 and 3 are sent on to the audio player's handler; the rest are ignored.
   */
  @Override
  public final void onAction(int paramInt)
  {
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
    this.goodsList = ((ListView)getActivity().findViewById(2131099864));
    this.goodsAdapter = new GoodsAdapter(this, getActivity());
    if (getArguments() != null)
      this.orderId = getArguments().getInt("order_id", -1);
    // -1 means no order id was given, so the live cart is shown; totals are recalculated before
    // they are read.
    if (this.orderId == -1)
    {
      ShoppingCart localShoppingCart = ShoppingCart.getInstance();
      this.goodsAdapter.setGoods(localShoppingCart.getAllGoods());
      localShoppingCart.recalculateTotals();
      showPriceBreakdown(localShoppingCart.getTotalPrice(), localShoppingCart.getShippingFee(), localShoppingCart.couponsPrice, localShoppingCart.getTotalCount());
    }
    else
    {
      // Needs a serializable "order" argument whenever order_id is set; without one it fails on a
      // null.
      OrderInfo localOrderInfo = (OrderInfo)getArguments().getSerializable("order");
      ArrayList localArrayList = (ArrayList)localOrderInfo.parseGoods();
      this.goodsAdapter.setGoods(localArrayList);
      showPriceBreakdown((float)localOrderInfo.totalPrice, localOrderInfo.shippingFee, localOrderInfo.couponPrice, localOrderInfo.totalCount);
    }
    this.goodsList.setAdapter(this.goodsAdapter);
    // The list is only for display, so its rows are disabled.
    this.goodsList.setEnabled(false);
  }

  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    return paramLayoutInflater.inflate(2130903104, null);
  }
}
