/*
 * Common dialog that shows the Shop passed in the arguments under "shop". It fills three rating
 * bars, the business hours and the address, and shows a coupon row only for shops that have a
 * coupon. setupContent is the only entry point and expects that argument to be present.
 */
package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.entity.Shop;

import unnamed.DateUtil;

public final class ShopInfoDialogFragment extends CommonDialogFragment {

	private Shop shop;

	@Override
	public void setupContent(FrameLayout container) {
		Bundle args = getArguments();

		shop = args.getParcelable("shop");

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View contentView = inflater.inflate(R.layout.fragment_dialog_shop_info,
				null);

		RatingBar ratingBarFaith = (RatingBar) contentView
				.findViewById(R.id.rb_faith_rating);
		RatingBar ratingBarService = (RatingBar) contentView
				.findViewById(R.id.rb_service_rating);

		RatingBar ratingBarShip = (RatingBar) contentView
				.findViewById(R.id.rb_ship_rating);

		TextView tvShopBusinessTime = (TextView) contentView
				.findViewById(R.id.tv_shop_business_time);
		TextView tvShopAddress = (TextView) contentView
				.findViewById(R.id.tv_shop_address);

		View layoutCoupon = contentView.findViewById(R.id.layout_coupon);

		TextView tvCoupon = (TextView) contentView.findViewById(R.id.tv_coupon);
		// A couponType of -1 means no coupon; the text is cleared so no stale title remains in the
		// hidden row.
		if (shop.couponType != -1) {
			layoutCoupon.setVisibility(View.VISIBLE);
			tvCoupon.setText(shop.couponTitle);
		} else {
			layoutCoupon.setVisibility(View.GONE);
			tvCoupon.setText("");
		}

		ratingBarFaith.setRating(shop.faithScore);
		ratingBarShip.setRating(shop.shipScore);
		ratingBarService.setRating(shop.serviceScore);

		// Opening before closing gives a same-day range joined by a long dash.
		if (shop.openTime < shop.closeTime) {
			tvShopBusinessTime.setText(DateUtil.formatOpenTime(shop.openTime)
					+ "——" + DateUtil.formatOpenTime(shop.closeTime));
		} else if (shop.openTime == shop.closeTime) {
			tvShopBusinessTime.setText(R.string.label_business_all_day);
		} else {
			tvShopBusinessTime.setText(DateUtil.formatOpenTime(shop.openTime)
					+ "——"
					+ getString(R.string.label_business_next_day,
							DateUtil.formatOpenTime(shop.closeTime)));
		}

		tvShopAddress.setText(shop.address);

		container.addView(contentView);
	}

}
