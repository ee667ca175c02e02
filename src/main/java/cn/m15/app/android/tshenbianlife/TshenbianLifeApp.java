/*
 * Sets up process-wide services once in onCreate and exposes them through static fields and
 * getters. These are the application context and instance, a channel value and a user agent read
 * through DeviceUtil, and a lazily built Volley request queue that every request passes through
 * with a tag so it can be cancelled later. onCreate also registers ActivityLifecycleTracker and a
 * screen-off receiver, which together maintain isInBackground and backgroundTimestamp. It also
 * sizes the image loader's memory cache from the heap and sends logback output to a daily rolling
 * file. The static getters return null until onCreate has run, and getUserAgent throws then.
 */
package cn.m15.app.android.tshenbianlife;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.frontia.FrontiaApplication;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

import org.slf4j.LoggerFactory;

import android.content.BroadcastReceiver;
import android.content.Intent;

import unnamed.ActivityLifecycleListener;
import unnamed.ActivityTrackerRegistry;
import unnamed.DeviceUtil;
import unnamed.AppImageDownloader;
import unnamed.ImageLoadUtil;
import unnamed.LogUtils;

public class TshenbianLifeApp extends Application {

	private static String userAgent;

	private static TshenbianLifeApp instance;

	private static Context appContext;

	//activity 计数器，当前任务的Activity个数。
	static int activeActivityCount = 0;
	//过滤器，用于处理屏幕关闭事件
	private ScreenOffReceiver screenOffReceiver;
	
	//是否处于后台，默认false
	public static boolean isInBackground = false;

	//进入后台的时间戳
	public static long backgroundTimestamp;

	public static synchronized Context getAppContext() {
		return appContext;
	}
	
	public static synchronized TshenbianLifeApp getInstance() {
		return instance;
	}

	/**
	 * Throws NullPointerException if called before onCreate has set userAgent. Afterwards the
	 * value is never null because it comes from String.valueOf.
	 */
	public static String getUserAgent() {
		return userAgent.trim();
	}

    public static String getAppChannel() {
        return appChannel;
    }

    /**
     * Holds the result of DeviceUtil.getDeviceId, set in onCreate; null before that.
     */
    private static String appChannel;

	/**
	 * 获取网络请求任务队列
	 */
	private RequestQueue requestQueue;

	private RequestQueue getRequestQueue() { //获取请求队列
		if (requestQueue == null) {
			// getApplicationContext() is key, it keeps you from leaking the
			// Activity or BroadcastReceiver if someone passes one in.
			requestQueue = Volley.newRequestQueue(getApplicationContext(), null);
		}
		return requestQueue;
	}

	/**
	 * 向请求队列中添加网络请求
	 * <p/>
	 * @param req - 网络请求
	 */
	public final void addRequest(Request req) {
		req.setTag("VolleyPatterns"); //设置Tag，指定请求的TAG以便于通过该TAG取消请求；
		// Every request added here shares this one tag, so cancelRequests with it cancels them
		// all, along with requests from addRequestWithTag that fell back to the default.
		getRequestQueue().add(req);
	}

	/**
	 * 向请求队列中添加网络请求
	 * <p/>
	 * @param req - 网络请求
	 * @param tag - 设置Tag
	 */
	public final void addRequestWithTag(Request req, String tag) {

		// Set the default tag if tag is empty
		req.setTag(TextUtils.isEmpty(tag) ? "VolleyPatterns" : tag);

		LogUtils.debug("Adding request to queue: %s", req.getUrl());
		getRequestQueue().add(req);
	}

	/**
	 * 取消指定Tag的网络请求
	 *
	 * @param tag - tag of the request to cancel
	 */
	public final void cancelRequests(Object tag) {
		// The queue is built lazily, so if no request was ever added there is nothing to cancel,
		// and no queue is created just for this call.
		if (requestQueue != null) {
			requestQueue.cancelAll(tag);
		}
	}

	private ActivityLifecycleListener activityLifecycleCallbacks = new ActivityLifecycleTracker(this);

	@Override
	public void onCreate() {
		super.onCreate();

		// Set first because later steps read them, for example the log-directory fallback that
		// calls getAppContext.
		appContext = getApplicationContext();
		instance = this;

        appChannel = DeviceUtil.getDeviceId(this);
		// String.valueOf turns a null result into the text "null", never a null reference.
		userAgent = String.valueOf(DeviceUtil.getMetaData(this, "USER_AGENT", "1000"));

		// Baidu Frontia
		FrontiaApplication.initFrontiaApplication(getApplicationContext());

		// Activity 生命周期回调
		ActivityTrackerRegistry.register(this, activityLifecycleCallbacks);

		//获取屏幕关闭广播接收器
		screenOffReceiver = new ScreenOffReceiver();
		// A screen-off broadcast marks the app as backgrounded even while activities are still
		// started, and it does not change activeActivityCount.
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

        // small screen {LDPI,MDPI}
        boolean smallScreen = getResources().getDisplayMetrics().densityDpi < DisplayMetrics.DENSITY_HIGH;
        ImageLoadUtil.setSmallImages(smallScreen);

        // image loader
        int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // maxMemory is in bytes, so memClass is in KB and the cache gets one sixteenth of the
        // heap. For example, a 64 MB heap gives 65536 KB, which makes a 4096 KB cache. The caches
        // take their size in bytes.
        int memoryCacheSize = memClass / 16 * 1024;

        MemoryCache memoryCache;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            memoryCache = new LruMemoryCache(memoryCacheSize);
        } else {
            memoryCache = new UsingFreqLimitedMemoryCache(memoryCacheSize);
        }

        // LIFO runs the most recently queued image task first. Denying multiple sizes keeps one
        // decoded size of each image in the memory cache.
        ImageLoaderConfiguration imageLoaderConfig = new ImageLoaderConfiguration.Builder(this)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(memoryCache)
                .writeDebugLogs()
                .imageDownloader(new AppImageDownloader())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(imageLoaderConfig);

        // file logging with daily rolling, keeping two days
        LoggerContext lc = (LoggerContext)LoggerFactory.getILoggerFactory();
        // Reset discards any configuration logback loaded earlier, so the rolling file appender
        // added below is the only appender on the root logger.
        lc.reset();

        RollingFileAppender rf = new RollingFileAppender();
        rf.setAppend(true);
        rf.setContext(lc);

        String externalStorageDir;
        // When external storage is not mounted, logs go to the app's private files directory
        // instead.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            externalStorageDir = Environment.getExternalStorageDirectory() + File.separator + "Tshenbianlife" + File.separator;
        } else {
            externalStorageDir = getAppContext().getFilesDir() + File.separator + "Tshenbianlife" + File.separator;
        }
        rf.setFile(externalStorageDir + "tshenbianlife.log");

        TimeBasedRollingPolicy rp = new TimeBasedRollingPolicy();
        // A bare %d means a yyyy-MM-dd date, which sets the daily rollover period that maxHistory
        // counts.
        rp.setFileNamePattern(externalStorageDir + "tshenbianlife." + "%d.log");
        rp.setMaxHistory(2);
        rp.setParent(rf);
        rp.setContext(lc);
        // The policy needs its parent and context before start, and it must be started before the
        // appender uses it.
        rp.start();
        rf.setRollingPolicy(rp);

        PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        encoder.setPattern("%d{yyyy-MM-dd HH:mm:ss} [%thread] %-5level %logger{36} - %msg%n");
        encoder.setContext(lc);
        encoder.start();

        rf.setEncoder(encoder);
        rf.start();

        ch.qos.logback.classic.Logger rootLogger = (ch.qos.logback.classic.Logger)LoggerFactory.getLogger("ROOT");
        // DEBUG on the root sends every event at DEBUG or above to the file, unless a logger sets
        // its own level.
        rootLogger.setLevel(ch.qos.logback.classic.Level.DEBUG);

        rootLogger.addAppender(rf);
        

        LoaderManager.enableDebugLogging(false);

        LogUtils.DEBUG = false;
	}

	/**
	 * Registered in onCreate for ACTION_SCREEN_OFF. It writes the same static flag and seconds
	 * timestamp as ActivityLifecycleTracker but leaves the activity count alone.
	 */
	public static class ScreenOffReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			unnamed.Logger.debug("VolleyPatterns", "screen is off");
			//锁屏直接进入后台
			isInBackground = true;
			//进入后台时间
			backgroundTimestamp = System.currentTimeMillis() / 1000;
		}
	}

}
