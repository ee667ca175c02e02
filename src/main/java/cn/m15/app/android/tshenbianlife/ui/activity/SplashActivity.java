package cn.m15.app.android.tshenbianlife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.m15.app.android.tshenbianlife.R;
import cn.m15.app.android.tshenbianlife.entity.AdManager;
import cn.m15.app.android.tshenbianlife.entity.Advert;
import cn.m15.app.android.tshenbianlife.entity.ConfigStore;

import com.nostra13.universalimageloader.core.ImageLoader;

import unnamed.CheckVersion;
import unnamed.ErrorCallback;
import unnamed.ErrorInfo;
import unnamed.GetAdvertising;

/**
 * The launcher: shows the splash (and the stored advert over it) while the app config is checked,
 * fetches newer adverts, then opens MainActivity.
 */
public class SplashActivity extends FragmentActivity implements ErrorCallback {

	/** Message of SplashHandler that opens MainActivity. */
	private static final int MSG_NEXT = 1;

	/** The splash stays at least this long. */
	private static final long SPLASH_MILLIS = 2000;

	private SplashHandler handler;
	private long startTime;
	private ImageView advertView;

	/**
	 * Called once the version check is over (SplashCallback, or onError): newer adverts are
	 * fetched for the next start, and MainActivity follows when the splash time is up.
	 */
	static void navigateToNext(SplashActivity activity) {
		// Newer adverts are fetched only when the config's version exceeds the stored one. They
		// use the application context because this activity finishes soon after.
		int adVersion = ConfigStore.getInstance().getConfig(activity).adverVersion;
		if (adVersion > AdManager.getInstance().getAdVersion(activity)) {
			new GetAdvertising(activity.getApplicationContext()).execute();
		}
		// If the check took 500 ms, left is 1500. If it took 2600 ms, left is -600, clamped to 0,
		// and MainActivity opens at once.
		long left = SPLASH_MILLIS - (SystemClock.uptimeMillis() - activity.startTime);
		activity.handler.sendEmptyMessageDelayed(MSG_NEXT, Math.max(0, left));
	}

	static void handleSplashMessage(SplashActivity activity, int what) {
		if (what == MSG_NEXT) {
			Intent intent = new Intent(activity, MainActivity.class);
			// Opened again from the side menu, the splash returns to the running MainActivity.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			// Finished so back from MainActivity does not return to the splash.
			activity.finish();
		}
	}

	/**
	 * The advert picture at this position (3: pic_url3, 4: pic_url4) did not load; the plain
	 * splash stays.
	 */
	void onSplashImageFailed(int position) {
		advertView.setVisibility(View.GONE);
	}

	@Override
	public void onError(ErrorInfo errorInfo) {
		// Without the config the app still starts, with the stored one.
		navigateToNext(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		// uptimeMillis is the clock Handler delays use, so the time left in navigateToNext is
		// measured on the same clock.
		startTime = SystemClock.uptimeMillis();
		handler = new SplashHandler(this);
		advertView = (ImageView) findViewById(R.id.iv_splash_advert);

		Advert advert = AdManager.getInstance().getAdvert(this);
		if (advert != null) {
			// pic_url4 is the picture for tall screens, pic_url3 for the others.
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// This means height/width > 5/3, in integers. For 1080×1920, 5760 > 5400 gives 4. For
			// 480×800, 2400 = 2400 gives 3.
			int position = dm.heightPixels * 3 > dm.widthPixels * 5 ? 4 : 3;
			String url = position == 4 ? advert.picUrl4 : advert.picUrl3;
			// With no URL for this screen, no picture is requested.
			if (!TextUtils.isEmpty(url)) {
				ImageLoader.getInstance().displayImage(url, advertView,
						new SplashImageListener(this, position));
			}
		}

		// Success and failure both lead to navigateToNext.
		new CheckVersion(this, new SplashCallback(this), this).execute();
	}

	@Override
	protected void onDestroy() {
		// Left with back, the splash opens nothing later.
		handler.removeMessages(MSG_NEXT);
		super.onDestroy();
	}
}
