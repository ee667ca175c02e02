/*
 * Finds the action bar's title view, trying the platform's own title id first and falling back to
 * the app's R.id.actionbar_title.
 */
package unnamed;

import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public final class ActionBarUtils {

    /**
     * 获取 ActionBar 的标题 View
     */
    public static View getActionBarTitleView(FragmentActivity activity) {
        Resources resources = activity.getResources();
        // getIdentifier returns 0 when the platform has no such id, which selects the fallback;
        // findViewById can still return null if neither view exists.
        int titleId = resources.getIdentifier("action_bar_title", "id", "android");
        return activity.findViewById(titleId == 0 ? R.id.actionbar_title : titleId);
    }

}
