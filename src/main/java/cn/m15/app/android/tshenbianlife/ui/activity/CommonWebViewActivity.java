package cn.m15.app.android.tshenbianlife.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.m15.app.android.tshenbianlife.R;

import com.actionbarsherlock.view.MenuItem;

import unnamed.Logger;

@SuppressLint("SetJavaScriptEnabled")
public class CommonWebViewActivity extends BaseActivity {

	private WebView webView;
	ProgressBar progressBar;

	// Opens the url in an external app picked by the user
	static void openUrl(CommonWebViewActivity activity, String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(uri);
		// Wrapping in createChooser shows the app picker even when a default handler exists.
		activity.startActivity(Intent.createChooser(intent, ""));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setSlidingEnabled(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_webview);
		String title = getIntent().getStringExtra("title");
		// An empty or missing title falls back to the generic activity string.
		setActionBarTitle(TextUtils.isEmpty(title) ? getString(R.string.activity) : title);
		String url = getIntent().getStringExtra("link");
		if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")) {
			url = new StringBuilder().append("http://").append(url).toString();
		}
		webView = (WebView) findViewById(R.id.commonweb_webview);
		progressBar = (ProgressBar) findViewById(R.id.commonweb_progress);
		WebSettings settings = webView.getSettings();
		settings.setLightTouchEnabled(false);
		settings.setNeedInitialFocus(false);
		// JavaScript is enabled for page scripts, while file access is off and wide viewport and
		// zoom support suit desktop-width pages.
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		settings.setUseWideViewPort(true);
		settings.setAllowFileAccess(false);
		webView.setBackgroundColor(Color.WHITE);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebChromeClient(new CommonWebChromeClient(this));
		webView.setWebViewClient(new CommonWebViewClient(this));
		webView.setDownloadListener(new CommonWebDownloadListener(this));
		webView.setOnTouchListener(new CommonWebViewTouchListener(this));
		webView.requestFocusFromTouch();
		// finish only schedules closing; onCreate still returns normally after the log.
		if (TextUtils.isEmpty(url)) {
			Logger.error("CommonWebView", "url is empty!!");
			finish();
		} else {
			Logger.debug("CommonWebView", new StringBuilder().append(
					"load url is ").append(url).toString());
			webView.loadUrl(url);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item, including home, acts as back.
		onBackPressed();
		return true;
	}
}
