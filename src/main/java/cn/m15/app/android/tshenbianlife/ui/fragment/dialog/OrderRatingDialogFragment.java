/*
 * Dialog that rates an order with three rating bars and a comment, or shows an earlier rating
 * read-only. setupContent reads the OrderInfo from the "order_info" argument. With no positive
 * button text, the bars become indicators holding the stored scores, and the comment appears only
 * if one exists. On the submit button, onClick closes the dialog, sends an analytics event, and
 * posts the scores and comment through EvaluateOrder, whose success goes to RatingSubmitCallback.
 */
package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.entity.OrderInfo;

import unnamed.EvaluateData;
import unnamed.EvaluateOrder;
import unnamed.Analytics;

public final class OrderRatingDialogFragment extends CommonDialogFragment
{
    private EditText commentInput;
    private boolean readOnly;
    /**
     * Package-visible so that RatingSubmitCallback can read the order id after the submission
     * succeeds.
     */
    OrderInfo orderInfo;
    private RatingBar faithRating;
    private RatingBar shipRating;
    private RatingBar serviceRating;

    public OrderRatingDialogFragment()
    {
        readOnly = false;
    }

    public final void setupContent(FrameLayout frameLayout)
    {
        Bundle bundle = getArguments();
        // Read-only mode depends only on the positive button text in the dialog params set by
        // whoever built the dialog.
        readOnly = TextUtils.isEmpty(params.positiveText) && TextUtils.isEmpty(params.positiveText);
        orderInfo = (OrderInfo)bundle.getSerializable("order_info");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_order_rating, null);
        faithRating = (RatingBar)view.findViewById(R.id.rb_rating_faith);
        serviceRating = (RatingBar)view.findViewById(R.id.rb_rating_service);
        shipRating = (RatingBar)view.findViewById(R.id.rb_rating_ship);
        commentInput = (EditText)view.findViewById(R.id.et_rating_comment);
        if(readOnly)
        {
            faithRating.setIsIndicator(true);
            // The stored ratings are read from the fields faithScore, serviceScore and
            // shipScore as they are.
            faithRating.setRating(orderInfo.faithScore);
            serviceRating.setIsIndicator(true);
            serviceRating.setRating(orderInfo.serviceScore);
            shipRating.setIsIndicator(true);
            shipRating.setRating(orderInfo.shipScore);
            commentInput.setVisibility(8);//gone
            if(!TextUtils.isEmpty(orderInfo.comment))
            {
                commentInput.setVisibility(0);//visible
                commentInput.setText(orderInfo.comment);
                commentInput.setBackgroundColor(0);
                commentInput.setEnabled(false);
                commentInput.setTextColor(-16777216);
            } else
            {
                commentInput.setVisibility(8);
            }
        }
        frameLayout.addView(view);
    }

    public final void onClick(View view)
    {
        // The left button ("later") reaches here too and only closes the dialog.
        if(view.getId() != R.id.submit)
        {
            dismissAllowingStateLoss();
            return;
        }
        // Kept in a local so the analytics event and the success callback both use this activity
        // after the dialog has been dismissed.
        FragmentActivity fragmentactivity = getActivity();
        dismissAllowingStateLoss();
        Analytics.create(fragmentactivity, "OrderDetail").event("OrderDetail", "ClickFinishRate").send();
        EvaluateData evaluateData = new EvaluateData();
        evaluateData.orderId = orderInfo.orderId;
        // Ratings are cut to whole numbers: a bar at 3.5 sends 3.
        evaluateData.faithScore = (int)faithRating.getRating();
        evaluateData.serviceScore = (int)serviceRating.getRating();
        evaluateData.shipScore = (int)shipRating.getRating();
        // An untouched comment field is sent as an empty string.
        evaluateData.comment = commentInput.getText().toString();
        (new EvaluateOrder(getActivity(), new RatingSubmitCallback(this, fragmentactivity))).setParams(evaluateData).execute();
    }
}
