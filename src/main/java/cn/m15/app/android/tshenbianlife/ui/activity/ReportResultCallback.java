/*
 * Completes a successful report while the activity is still alive. It hides the progress indicator
 * and shows a success toast. It then marks the reported order in the local order table through the
 * app's content resolver. Finally it returns RESULT_OK with the activity's own intent and
 * finishes.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.TshenbianLifeApp;
import cn.m15.app.android.tshenbianlife.database.OrderContract;
import cn.m15.app.android.tshenbianlife.entity.OrderInfo;

import unnamed.ProgressHelper;
import unnamed.SuccessCallback;
import unnamed.ToastUtil;

final class ReportResultCallback
    implements SuccessCallback
{

    ReportResultCallback(ReportActivity reportactivity)
    {
        activity = reportactivity;
    }

    @Override
    public final void onSuccess(Object obj)
    {
        OrderInfo orderinfo = (OrderInfo)obj;
        FragmentActivity activity1 = activity;
        if(activity1 != null && !activity1.isFinishing())
        {
            ProgressHelper.hideProgress(activity1);
            ToastUtil.show(activity1, activity1.getString(R.string.report_success));
            ContentResolver contentresolver = TshenbianLifeApp.getAppContext().getContentResolver();
            int i = orderinfo.orderId;
            String s = orderinfo.reportReason;
            String s1 = orderinfo.reportDetailReason;
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("order_id", Integer.valueOf(i));
            contentvalues.put("has_report", Integer.valueOf(1));
            contentvalues.put("report_reason", s);
            // The detail reason is written only when it is non-empty, so an empty one leaves any
            // stored value unchanged.
            if(!TextUtils.isEmpty(s1))
                contentvalues.put("report_detail_reason", s1);
            String as[] = new String[1];
            as[0] = String.valueOf(i);
            // The selection binds the order id as a string. Rows with that order_id get has_report
            // 1 and the reasons, and no row is inserted if none matches.
            contentresolver.update(OrderContract.ORDER_URI, contentvalues, "order_id= ?", as);
            activity1.setResult(Activity.RESULT_OK, activity.getIntent());
            activity1.finish();
        }
    }

    final ReportActivity activity;
}
