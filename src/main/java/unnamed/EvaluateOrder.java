/*
 * Submits the buyer's scores and comment for an order, then records the same rating in the local
 * orders table. The request's params must be an EvaluateData. addParams copies it into the
 * request, and parseResponse reuses it, not the server reply, for the local row. The score in the
 * server's reply drives the user's points.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.m15.app.android.tshenbianlife.TshenbianLifeApp;
import cn.m15.app.android.tshenbianlife.database.OrderContract;
import cn.m15.app.android.tshenbianlife.entity.UserManager;
import cn.m15.app.android.tshenbianlife.ui.fragment.dialog.ProgressDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

public final class EvaluateOrder extends DialogRequest {

    public EvaluateOrder(FragmentActivity activity,
            SuccessCallback callback) {
        super(activity, null, callback);
        apiName = "evaluate_order";
    }

    @Override
    protected final void addParams(JSONObject params) throws JSONException {
        super.addParams(params);
        EvaluateData evaluateData = (EvaluateData) this.params;
        params.put("order_id", evaluateData.orderId);
        params.put("faith_score", evaluateData.faithScore);
        params.put("service_score", evaluateData.serviceScore);
        params.put("ship_score", evaluateData.shipScore);
        params.put("comment", evaluateData.comment);
    }

    @Override
    protected final Object parseResponse(JSONObject json) {
        ContentResolver cr =
                TshenbianLifeApp.getAppContext().getContentResolver();

        // The local update uses the values the user submitted; the response only supplies the
        // earned score.
        EvaluateData evaluateData = ((EvaluateData) params);
        // 订单Id
        int orderId = evaluateData.orderId;
        // 诚信评分
        int faithScore = evaluateData.faithScore;
        // 商家服务评分
        int serviceScore = evaluateData.serviceScore;
        // 配送速度评分
        int shipScore = evaluateData.shipScore;
        // 评价内容
        String comment = evaluateData.comment;

        ContentValues values = new ContentValues();

        values.put("order_id", orderId);
        // The row's status is set to 5 together with the three scores.
        values.put("status", 5);
        values.put("faith_score", faithScore);
        values.put("service_score", serviceScore);
        values.put("ship_score", shipScore);
        // An empty or null comment is left out, so any comment already stored for the order is
        // kept.
        if (!TextUtils.isEmpty(comment)) {
            values.put("comment", comment);
        }
        String[] args = {String.valueOf(orderId)};
        cr.update(OrderContract.ORDER_URI, values, "order_id= ?", args);

        // 隐藏进度条
        ProgressDialogFragment.hideProgress((FragmentActivity) context);

        // A missing score reads as -1. Only a positive score is added, so 0 or -1 leave the user's
        // points unchanged, and -1 is returned when the key is absent.
        int score = json.optInt("score", -1);
        if (score > 0) {
            // 更新用户积分
            UserManager.getInstance().addScore(
                    context, score);
        }
        return score;
    }

}
