/*
 * When a radio button in a coupon's group is checked, finds the goods whose itemId equals the
 * checked button's id and stores it as the activity's selected goods.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.widget.RadioGroup;

import cn.m15.app.android.tshenbianlife.entity.Goods;
import cn.m15.app.android.tshenbianlife.entity.Coupon;

import java.util.ArrayList;

final class ShopCartCheckedListener
    implements android.widget.RadioGroup.OnCheckedChangeListener
{

    @Override
    public final void onCheckedChanged(RadioGroup radiogroup, int checkedId)
    {
        ArrayList arraylist = coupon.goods;
        int j = 0;
        int k = arraylist.size();
        while(j < k) 
        {
            Goods goods = (Goods)coupon.goods.get(j);
            if(goods.itemId == checkedId)
            {
                activity.selectedGoods = goods;
                // The loop stops at the first match. If no goods match, for example with -1 after
                // the group is cleared, the previous selection stays as it is.
                return;
            }
            j++;
        }
    }

    final ShopCartActivity activity;
    final Coupon coupon;

    ShopCartCheckedListener(ShopCartActivity shopcartactivity, Coupon coupon)
    {
        activity = shopcartactivity;
        this.coupon = coupon;
    }
}
