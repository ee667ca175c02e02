/*
 * Dialog that shows a gift and whether the current user has enough points to exchange for it.
 * setupContent reads the GiftGoods from the "gift" argument, loads its picture and title, and
 * shows a description when there is one. setupConfirmButton compares the gift's score with the
 * user's score and either offers the exchange or shows the missing points. It reads the gift field
 * that setupContent assigns, so content has to be set up before the button.
 */
package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.entity.GiftGoods;
import cn.m15.app.android.tshenbianlife.entity.UserManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import unnamed.ImageLoadUtil;

public final class GiftDialogFragment extends CommonDialogFragment
{
    /**
     * Built in setupContent: memory and disk caching, the p_default drawable while loading, for
     * empty URIs and on failure, and power-of-two downsampling.
     */
    private DisplayImageOptions imageOptions;
    private GiftGoods gift;

    public GiftDialogFragment()
    {
    }

    @Override
    protected final void setupConfirmButton(Button mButton)
    {
        // The score comes from the user info that UserManager holds for this activity.
        int userScore = UserManager.getInstance().getUserInfo(getActivity()).score;
        // missingScore: a gift of 500 and a user with 320 gives 180; zero or less
        // means the user can afford it.
        int missingScore = gift.score - userScore;
        // Zero or below offers the exchange, and the text shows the gift's full price in points.
        if(missingScore <= 0)
        {
            mButton.setText(getString(R.string.gift_exchange_format, new Object[] {
                Integer.valueOf(gift.score)
            }));
        } else
        {
            // Removing the listener leaves the button with no click action; the grey text and the
            // shortfall message replace the exchange text.
            mButton.setOnClickListener(null);
            mButton.setTextColor(Color.parseColor("#8e8e8e"));
            mButton.setText(getString(R.string.gift_score_short_format, new Object[] {
                Integer.valueOf(missingScore)
            }));
        }
    }

    @Override
    public final void setupContent(FrameLayout frameLayout)
    {
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisk(true).showImageOnLoading(R.drawable.p_default).showImageForEmptyUri(R.drawable.p_default).showImageOnFail(R.drawable.p_default).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
        // This assignment must happen before setupConfirmButton runs, because that method
        // dereferences gift.
        gift = (GiftGoods)getArguments().getParcelable("gift");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_gift, null);
        ImageView imageView = (ImageView)view.findViewById(R.id.iv_dialog_image);
        TextView textView = (TextView)view.findViewById(R.id.tv_dialog_title);
        TextView descriptionLabel = (TextView)view.findViewById(R.id.tv_dialog_unit_label);
        TextView descriptionView = (TextView)view.findViewById(R.id.tv_dialog_unit);
        ImageLoadUtil.loadThumb(imageView, gift.picUrl, imageOptions);
        textView.setText(gift.title);
        // An empty description hides the label view; the text is set only when one exists.
        if(TextUtils.isEmpty(gift.description))
        {
            descriptionLabel.setVisibility(View.GONE);
        } else
        {
            descriptionLabel.setVisibility(View.VISIBLE);
            descriptionView.setText(gift.description);
        }
        // The inflated view goes into the base dialog's content frame.
        frameLayout.addView(view);
    }
}
