/*
 * Runs once category data is ready for the goods list. When the category store holds categories
 * for the activity, it takes the first category, builds the heading from its title and its first
 * child's title, and asks the activity to load goods for the chosen id. Otherwise it shows the
 * empty view and ends the pull-to-refresh. The onSuccess argument itself is ignored.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.view.View;

import cn.m15.app.android.tshenbianlife.entity.Category;
import cn.m15.app.android.tshenbianlife.entity.CategoryStore;

import unnamed.SuccessCallback;

final class GoodsInfoCallback implements SuccessCallback {
    final GoodsListActivity activity;

    GoodsInfoCallback(GoodsListActivity act) {
        activity = act;
    }

    @Override
    public final void onSuccess(Object obj)
    {
        if(CategoryStore.getInstance().hasCategories(activity))
        {
            Category bundle = (Category)CategoryStore.getInstance().loadCategories(activity).get(0);
            String s = bundle.title;
            int i;
            if(bundle.children != null && bundle.children.size() > 0)
            {
                // the first sub-category wins unless it has no id of its own
                i = ((Category)bundle.children.get(0)).id == 0 ? bundle.id
                        : ((Category)bundle.children.get(0)).id;
                // For a parent titled "Food" whose first child is "Snacks", the heading becomes
                // "Food/Snacks".
                s = s + "/" + ((Category)bundle.children.get(0)).title;
            } else
            {
                i = bundle.id;
            }
            // The empty view is hidden before the goods request starts.
            activity.emptyView.setVisibility(View.GONE);
            activity.titleView.setText(s);
            activity.loadGoods(i);
        } else
        {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.pullToRefreshView.onRefreshComplete();
        }
    }
}
