/*
 * Click listener that sends any click on its view to the activity's back handling, so the view
 * acts as a back button.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.view.View;

final class BaseActivityClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        activity.handleBackPress();
    }

    final BaseActivity activity;

    BaseActivityClickListener(BaseActivity baseactivity)
    {
        activity = baseactivity;
    }
}
