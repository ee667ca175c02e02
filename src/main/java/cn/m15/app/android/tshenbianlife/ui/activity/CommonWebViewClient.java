/*
 * Keeps link navigation inside the web view. URLs that begin with sms or tel are handed to the
 * activity's openUrl instead.
 */
package cn.m15.app.android.tshenbianlife.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class CommonWebViewClient extends WebViewClient
{

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
        if(url.startsWith("sms") || url.startsWith("tel"))
            CommonWebViewActivity.openUrl(activity, url);
        else
            webview.loadUrl(url);
        // Returning true tells the WebView that the app has handled the URL itself.
        return true;
    }

    final CommonWebViewActivity activity;

    CommonWebViewClient(CommonWebViewActivity commonwebviewactivity)
    {
        activity = commonwebviewactivity;
    }
}
