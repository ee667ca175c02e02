/*
 * Dialog for one goods item: picture, title, unit, price and a quantity stepper tied to the
 * shopping cart. show puts the goods under the "goods" argument, keeps mode, limit and the
 * callback in fields, and replaces any earlier dialog under the same tag. setupContent reads the
 * goods back, fills the views, and enables the stepper only when mode is 1. Minus and plus clicks
 * change the count through ShoppingCart, store the returned count in goods.buyCount, redraw the
 * stepper and pass the goods to the GoodsCallback.
 */
package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

import android.graphics.Paint;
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

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.entity.Goods;
import cn.m15.app.android.tshenbianlife.entity.GoodsCallback;
import cn.m15.app.android.tshenbianlife.entity.ShoppingCart;

import unnamed.DialogFactory;
import unnamed.Logger;
import unnamed.ImageLoadUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public final class GoodsDialogFragment extends CommonDialogFragment
    implements ItemChooserListener
{
    private DisplayImageOptions options;
    private Goods goods;
    private TextView countView;
    private ImageButton plusButton;
    private ImageButton minusButton;
    /**
     * Set only by show. It is a plain field, not an argument, so a fragment recreated by the
     * system has none, and onClick's null check then skips the update.
     */
    private GoodsCallback listener;
    /**
     * Any value other than 1 leaves both stepper buttons disabled.
     */
    private int mode;
    /**
     * Used only for goods with couponType 3; zero or less turns the coupon item-count check off.
     */
    private int limit;
    
    /**
     * Redraws the count and the stepper from goods.buyCount in three bands. At 0, minus is off and
     * plus is on. At 99 or more, plus is off and minus is on. In between, both are clickable and
     * plus shows its disabled image once countLimit is reached. Example: with countLimit 5, a
     * buyCount of 5 gives the disabled plus image while minus stays enabled.
     */
    private void refreshButtons()
    {
        // Appending to an empty string turns the int into text; setText with a bare int would
        // treat it as a resource id.
        countView.setText((new StringBuilder()).append("").append(goods.buyCount).toString());
        if(goods.buyCount == 0)
        {
            minusButton.setImageResource(R.drawable.btn_minus_disabled);
            minusButton.setClickable(false);
            plusButton.setImageResource(R.drawable.btn_plus_enabled);
            plusButton.setClickable(true);
        } else
        if(goods.buyCount >= 99)
        {
            minusButton.setImageResource(R.drawable.btn_minus_enabled);
            minusButton.setClickable(true);
            plusButton.setImageResource(R.drawable.btn_plus_disabled);
            plusButton.setClickable(false);
        } else
        {
            if(goods.buyCount >= goods.countLimit)
                plusButton.setImageResource(R.drawable.btn_plus_disabled);
            else
                plusButton.setImageResource(R.drawable.btn_plus_enabled);
            plusButton.setClickable(true);
            minusButton.setImageResource(R.drawable.btn_minus_enabled);
            minusButton.setClickable(true);
        }
    }

    /**
     * Stores the goods and settings and then adds this fragment under the "dialog_goods_detail"
     * tag.
     */
    public final void show(FragmentActivity fragmentactivity, int mode, int limit, Goods goods, GoodsCallback goodscallback)
    {
        // A missing or finishing activity returns at once, leaving arguments, mode, limit and
        // listener unchanged.
        if(fragmentactivity == null || fragmentactivity.isFinishing())
            return;
        Bundle bundle;
        // An existing bundle is reused, so only its goods entry is replaced.
        if(getArguments() != null)
            bundle = getArguments();
        else
            bundle = new Bundle();
        bundle.putParcelable("goods", goods);
        this.limit = limit;
        this.mode = mode;
        setArguments(bundle);
        listener = goodscallback;
        android.support.v4.app.FragmentManager fragmentmanager = fragmentactivity.getSupportFragmentManager();
        FragmentTransaction fragmenttransaction = fragmentmanager.beginTransaction();
        // Any fragment already under this tag is removed in the same transaction that adds this
        // one.
        android.support.v4.app.Fragment fragment = fragmentmanager.findFragmentByTag("dialog_goods_detail");
        if(fragment != null)
            fragmenttransaction.remove(fragment);
        fragmenttransaction.add(this, "dialog_goods_detail");
        // A state-loss commit lets the dialog be added even after the activity has saved its
        // state.
        fragmenttransaction.commitAllowingStateLoss();
    }

    /**
     * The positive text is set and the negative button hidden before the super call, because the
     * base class builds its layout from these params.
     */
    protected final void prepareLayout(FrameLayout framelayout)
    {
        params.positiveText = getString(R.string.dialog_goods_ok);
        params.negativeText = null;
        params.showNegativeButton = false;
        super.prepareLayout(framelayout);
    }

    /**
     * Each reported choice simply closes the dialog that reported it.
     */
    public final void onItemChosen(CommonDialogFragment commondialogfragment, int which, String tag)
    {
        commondialogfragment.dismissAllowingStateLoss();
    }

    public final void setupContent(FrameLayout frameLayout)
    {
        options = (new DisplayImageOptions.Builder()).cacheInMemory().cacheOnDisk(true).showImageOnLoading(R.drawable.p_default).showImageForEmptyUri(R.drawable.p_default).showImageOnFail(R.drawable.p_default).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
        // The Parcelable stored by show; without show, the arguments must carry the goods under
        // the same key.
        goods = (Goods)getArguments().getParcelable("goods");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_goods, null);
        ImageView imageView = (ImageView)view.findViewById(R.id.iv_dialog_image);
        TextView textView = (TextView)view.findViewById(R.id.tv_dialog_title);
        TextView unitLabel = (TextView)view.findViewById(R.id.tv_dialog_unit_label);
        TextView unitView = (TextView)view.findViewById(R.id.tv_dialog_unit);
        TextView priceView = (TextView)view.findViewById(R.id.tv_dialog_price);
        TextView originalPriceView = (TextView)view.findViewById(R.id.tv_dialog_original_price);
        countView = (TextView)view.findViewById(R.id.tv_dialog_count);
        minusButton = (ImageButton)view.findViewById(R.id.btn_dialog_minus);
        plusButton = (ImageButton)view.findViewById(R.id.btn_dialog_plus);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        ImageLoadUtil.loadThumb(imageView, goods.picUrl, options);
        textView.setText(goods.title);
        // The unit label and the unit value are hidden or shown together.
        if(TextUtils.isEmpty(goods.unit))
        {
            unitLabel.setVisibility(View.GONE);
            unitView.setVisibility(View.GONE);
        } else
        {
            unitLabel.setVisibility(View.VISIBLE);
            unitView.setVisibility(View.VISIBLE);
            unitView.setText(goods.unit);
        }
        // Both branches below overwrite this text with the gift_tag_price format.
        priceView.setText(getString(R.string.items_price, new Object[] {
            Double.valueOf(goods.price)
        }));
        // A nonzero coupon price is shown as the price, with the regular price struck through
        // beside it. Example: couponPrice 8.5 and price 10.0 show 8.5 next to a crossed-out 10.0,
        // both formatted by gift_tag_price.
        if(goods.couponPrice != 0.0D)
        {
            Logger.log("GoodsList", (new StringBuilder()).append("coupon price is not zero >>").append(goods.couponPrice).toString());
            priceView.setText(getString(R.string.gift_tag_price, new Object[] {
                Double.valueOf(goods.couponPrice)
            }));
            originalPriceView.setText(getString(R.string.gift_tag_price, new Object[] {
                Double.valueOf(goods.price)
            }));
            // setFlags replaces the paint's flags with exactly strike-through and anti-aliasing.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            priceView.setText(getString(R.string.gift_tag_price, new Object[] {Double.valueOf(goods.price)}));
            // With no coupon price, the original-price view is left empty.
            originalPriceView.setText("");
        }
        countView.setText((new StringBuilder()).append("").append(goods.buyCount).toString());
        // refreshButtons decides the button states only in mode 1; otherwise both buttons stay
        // disabled for the dialog's lifetime.
        if(mode == 1)
        {
            refreshButtons();
        } else
        {
            plusButton.setImageResource(R.drawable.btn_plus_disabled);
            plusButton.setClickable(false);
            minusButton.setImageResource(R.drawable.btn_minus_disabled);
            minusButton.setClickable(false);
        }
        frameLayout.addView(view);
    }

    /**
     * Close dismisses and stops. Minus removes one unit through the cart and keeps the count it
     * returns. Plus does the same with addGoods after the coupon checks. Any other id goes to the
     * base class and returns before the refresh below.
     */
    public final void onClick(View view)
    {
        ShoppingCart loCart;
        switch(view.getId())
        {
        default:
            // the confirm button goes to the dialog's listener, which dismisses it
            super.onClick(view);
            return;

        case R.id.btn_dialog_close:
            dismissAllowingStateLoss();
            break;

        case R.id.btn_dialog_minus:
        	loCart = ShoppingCart.getInstance();
            goods.buyCount = loCart.removeOneGoods(goods);
            break;

        case R.id.btn_dialog_plus:
        	loCart = ShoppingCart.getInstance();
            // Counted before any add, so the checks below see the cart as it was before this
            // press.
            int couponItems = loCart.getCouponItemCount();
            // Only goods with couponType 3 go through the two limit checks; all other goods are
            // added without a check.
            if(goods.couponType == 3)
            {
                // Blocks adding the first unit of another coupon item once the cart already holds
                // limit coupon items. Example: with limit 2, two coupon items in the cart and
                // buyCount 0, a message is shown instead of adding. Items already in the cart,
                // with buyCount above 0, pass this check.
                if(limit > 0 && couponItems >= limit && goods.buyCount == 0)
                {
                    DialogFactory.showMessageDialog(getActivity(), getString(R.string.qa_coupon_item_limit, new Object[] {
                        Integer.valueOf(limit)
                    }));
                    break;
                }
                // Per-item cap: with countLimit 3 and buyCount 3, the press is refused with a
                // message naming the cap.
                if(goods.buyCount >= goods.countLimit)
                {
                    DialogFactory.showMessageDialog(getActivity(), getString(R.string.goods_count_limit, new Object[] {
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
        if(view.getId() != R.id.btn_dialog_close)
        {
            refreshButtons();
            if(listener != null)
                listener.onGoodsUpdate(goods);
        }
    }
}
