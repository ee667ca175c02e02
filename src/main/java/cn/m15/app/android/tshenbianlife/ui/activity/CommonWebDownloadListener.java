package cn.m15.app.android.tshenbianlife.ui.activity;

import android.webkit.DownloadListener;

/**
 * Hands a link the WebView cannot show (a download) to an outside app through openUrl.
 */
final class CommonWebDownloadListener implements DownloadListener
{

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
    {
        // The WebView downloads nothing itself. Only the URL goes on, so the agent, disposition,
        // type and length are dropped.
        CommonWebViewActivity.openUrl(activity, url);
    }

    final CommonWebViewActivity activity;

    CommonWebDownloadListener(CommonWebViewActivity commonwebviewactivity)
    {
        activity = commonwebviewactivity;
    }
}
