/*
 * Stores and reads booleans in the private preferences file "mypre", caching the SharedPreferences
 * obtained from the first context given.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsUtil {
    private static SharedPreferences prefs = null;
    
    public static void saveBoolean(Context ctx, String key, boolean value) {
        if (prefs == null) {
            prefs = ctx.getSharedPreferences("mypre", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        // commit writes synchronously on the calling thread.
        edit.commit();
    }

    public static boolean getBoolean(Context ctx, String key) {
        if (prefs == null) {
            prefs = ctx.getSharedPreferences("mypre", Context.MODE_PRIVATE);
        }
        // Missing keys read as false.
        return prefs.getBoolean(key, false);
    }
}
