/*
 * Touch listener that moves focus to the touched view when the view does not already have it.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.view.MotionEvent;
import android.view.View;

final class CommonWebViewTouchListener
    implements android.view.View.OnTouchListener
{

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        if(!view.hasFocus())
        {
            view.clearFocus();
            view.requestFocusFromTouch();
        }
        // Returning false leaves the event unconsumed, so the view still gets its normal touch
        // handling.
        return false;
    }

    final CommonWebViewActivity activity;

    CommonWebViewTouchListener(CommonWebViewActivity commonwebviewactivity)
    {
        activity = commonwebviewactivity;
    }
}
