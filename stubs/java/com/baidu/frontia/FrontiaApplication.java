// Stand-in for Baidu Frontia's FrontiaApplication, which is not served here (see stubs/).
package com.baidu.frontia;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Baidu Frontia's FrontiaApplication: initFrontiaApplication only records the
 * application context; pushes come as broadcasts to the app's receiver (see FrontiaPushMessageReceiver).
 */
public class FrontiaApplication {

	private static Context context;

	public static void initFrontiaApplication(Context appContext) {
		context = appContext;
		Log.d("Frontia", "initialised for " + appContext.getPackageName());
	}

	public static Context getContext() {
		return context;
	}
}
