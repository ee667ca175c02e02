// Stand-in for Baidu Frontia's FrontiaApplication, which is not served here (see stubs/).
package com.baidu.frontia;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Baidu Frontia's FrontiaApplication: initFrontiaApplication only logs; pushes come as
 * broadcasts to the app's receiver (see FrontiaPushMessageReceiver).
 */
public class FrontiaApplication {

	public static void initFrontiaApplication(Context appContext) {
		Log.d("Frontia", "initialised for " + appContext.getPackageName());
	}
}
