/*
 * Mirrors a web page's load progress in the activity's progress bar: the bar is shown and updated
 * while the page loads and hidden once progress reaches 100.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class CommonWebChromeClient extends WebChromeClient
{

    @Override
    public final void onProgressChanged(WebView webview, int i)
    {
        super.onProgressChanged(webview, i);
        // Only exactly 100 hides the bar, and any lower value shows it again.
        if(i == 100)
            activity.progressBar.setVisibility(View.GONE);
        else
        {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(i);
        }
    }

    final CommonWebViewActivity activity;

    CommonWebChromeClient(CommonWebViewActivity commonwebviewactivity)
    {
        activity = commonwebviewactivity;
    }

}
