package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.entity.Goods;
import cn.m15.app.android.tshenbianlife.entity.GoodsCallback;
import cn.m15.app.android.tshenbianlife.entity.ShoppingCart;

import unnamed.DialogFactory;
import unnamed.Logger2;
import unnamed.ImageLoadUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Dialog for one goods item with plus and minus controls that change the count in the shared
 * shopping cart.
 */
public final class GoodsDialogFragment extends CommonDialogFragment
    implements ItemChooserListener
{
    private DisplayImageOptions options;
    private Goods goods;
    private TextView countView;
    private ImageButton plusButton;
    private ImageButton minusButton;
    private GoodsCallback listener;
    private int mode;
    private int limit;
    
    /**
     * Syncs the count and button states with goods.buyCount.
     */
    private void refreshButtons()
    {
        countView.setText((new StringBuilder()).append("").append(goods.buyCount).toString());
        // Zero disables minus; 99 or more disables plus whatever the item limit is.
        if(goods.buyCount == 0)
        {
            minusButton.setImageResource(0x7f0200d1);
            minusButton.setClickable(false);
            plusButton.setImageResource(0x7f0200d0);
            plusButton.setClickable(true);
        } else
        if(goods.buyCount >= 99)
        {
            minusButton.setImageResource(0x7f0200d4);
            minusButton.setClickable(true);
            plusButton.setImageResource(0x7f0200ce);
            plusButton.setClickable(false);
        } else
        {
            // At the item limit the plus button only looks disabled. It stays clickable so onClick
            // can show the limit message.
            if(goods.buyCount >= goods.countLimit)
                plusButton.setImageResource(0x7f0200ce);
            else
                plusButton.setImageResource(0x7f0200d0);
            plusButton.setClickable(true);
            minusButton.setImageResource(0x7f0200d4);
            minusButton.setClickable(true);
        }
    }

    public final void show(FragmentActivity fragmentactivity, int i, int j, Goods goods1, GoodsCallback goodscallback)
    {
        // A finishing or missing activity aborts silently, and nothing is stored.
        if(fragmentactivity == null || fragmentactivity.isFinishing())
            return;
        // Existing arguments are reused so other keys already in them survive a second show.
        Bundle bundle;
        if(getArguments() != null)
            bundle = getArguments();
        else
            bundle = new Bundle();
        bundle.putParcelable("goods", goods1);
        // limit and mode are plain fields, not arguments, so they are lost if the fragment is
        // recreated by the system.
        limit = j;
        mode = i;
        setArguments(bundle);
        listener = goodscallback;
        android.support.v4.app.FragmentManager fragmentmanager = fragmentactivity.getSupportFragmentManager();
        FragmentTransaction fragmenttransaction = fragmentmanager.beginTransaction();
        // Removes any dialog already under this tag so only one goods dialog is shown at a time.
        android.support.v4.app.Fragment fragment = fragmentmanager.findFragmentByTag("dialog_goods_detail");
        if(fragment != null)
            fragmenttransaction.remove(fragment);
        fragmenttransaction.add(this, "dialog_goods_detail");
        // Allows committing after state save; the add may be lost on restore.
        fragmenttransaction.commitAllowingStateLoss();
    }

    protected final void prepareLayout(FrameLayout framelayout)
    {
        // Only a positive button is shown, with no cancel.
        params.positiveText = getString(0x7f080024);
        params.negativeText = null;
        params.showNegativeButton = false;
        super.prepareLayout(framelayout);
    }

    public final void onItemChosen(CommonDialogFragment commondialogfragment, int i, String s)
    {
        commondialogfragment.dismissAllowingStateLoss();
    }

    public final void setupContent(FrameLayout frameLayout)
    {
        options = (new DisplayImageOptions.Builder()).cacheInMemory().cacheOnDisk(true).showImageOnLoading(0x7f020126).showImageForEmptyUri(0x7f020126).showImageOnFail(0x7f020126).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
        // Requires a "goods" parcelable in the arguments.
        goods = (Goods)getArguments().getParcelable("goods");
        View view = LayoutInflater.from(getActivity()).inflate(0x7f030034, null);
        ImageView imageView = (ImageView)view.findViewById(0x7f06009d);
        TextView textView = (TextView)view.findViewById(0x7f06009e);
        TextView textView1 = (TextView)view.findViewById(0x7f06009f);
        TextView textView2 = (TextView)view.findViewById(0x7f0600a0);
        TextView textView3 = (TextView)view.findViewById(0x7f0600a2);
        TextView textView4 = (TextView)view.findViewById(0x7f0600a1);
        countView = (TextView)view.findViewById(0x7f0600a4);
        minusButton = (ImageButton)view.findViewById(0x7f0600a3);
        plusButton = (ImageButton)view.findViewById(0x7f0600a5);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        ImageLoadUtil.loadThumb(imageView, goods.picUrl, options);
        textView.setText(goods.title);
        if(TextUtils.isEmpty(goods.unit))
        {
            textView1.setVisibility(8);
            textView2.setVisibility(8);
        } else
        {
            textView1.setVisibility(0);
            textView2.setVisibility(0);
            textView2.setText(goods.unit);
        }
        textView3.setText(getString(0x7f08006c, new Object[] {
            Double.valueOf(goods.price)
        }));
        // A non-zero coupon price becomes the main price, and the normal price is shown struck
        // through.
        if(goods.couponPrice != 0.0D)
        {
            Logger2.log("GoodsList", (new StringBuilder()).append("coupon price is not zero >>").append(goods.couponPrice).toString());
            textView3.setText(getString(0x7f080045, new Object[] {
                Double.valueOf(goods.couponPrice)
            }));
            textView4.setText(getString(0x7f080045, new Object[] {
                Double.valueOf(goods.price)
            }));
            // 17 combines STRIKE_THRU_TEXT_FLAG (16) and ANTI_ALIAS_FLAG (1).
            textView4.getPaint().setFlags(17);
        } else {
            textView3.setText(getString(0x7f080045, new Object[] {Double.valueOf(goods.price)}));
            textView4.setText("");
        }
        countView.setText((new StringBuilder()).append("").append(goods.buyCount).toString());
        // Only mode 1 allows editing the count; in any other mode both buttons are disabled.
        if(mode == 1)
        {
            refreshButtons();
        } else
        {
            plusButton.setImageResource(0x7f0200ce);
            plusButton.setClickable(false);
            minusButton.setImageResource(0x7f0200d1);
            minusButton.setClickable(false);
        }
        frameLayout.addView(view);
    }

    public final void onClick(View view)
    {
        ShoppingCart loCart;
        // The ids are the close, minus and plus views of the inflated layout.
        switch(view.getId())
        {
        default:
            // the confirm button goes to the dialog's listener, which dismisses it
            super.onClick(view);
            return;

        case 2131099786:
            dismissAllowingStateLoss();
            break;

        case 2131099811:
        	loCart = ShoppingCart.getInstance();
            // The cart returns the new count, which is written back to the item.
            goods.buyCount = loCart.removeOneGoods(goods);
            break;

        case 2131099813:
        	loCart = ShoppingCart.getInstance();
            // Counts coupon items already in the cart, for the per-order coupon limit.
            int i = loCart.getCouponItemCount();
            if(goods.couponType == 3)
            {
                // The coupon limit blocks only adding a new coupon item, not raising the count of
                // one already in the cart. A limit of 0 or less means no limit.
                if(limit > 0 && i >= limit && goods.buyCount == 0)
                {
                    DialogFactory.showMessageDialog(getActivity(), getString(0x7f080047, new Object[] {
                        Integer.valueOf(limit)
                    }));
                    // break skips the cart change, but the refresh and listener call below still
                    // run.
                    break;
                }
                if(goods.buyCount >= goods.countLimit)
                {
                    DialogFactory.showMessageDialog(getActivity(), getString(0x7f080046, new Object[] {
                        Integer.valueOf(goods.countLimit)
                    }));
                    break;
                }
                goods.buyCount = loCart.addGoods(goods);
            } else
            {
                goods.buyCount = loCart.addGoods(goods);
            }
            break;
        }
        // A minus or plus click refreshes the buttons and notifies the listener, even when it was
        // blocked.
        if(view.getId() != 2131099786)
        {
            refreshButtons();
            if(listener != null)
                listener.onGoodsUpdate(goods);
        }
    }
}
