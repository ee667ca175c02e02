/*
 * Lazily created singleton that picks its cache directory once, under external storage when it is
 * mounted and in the app's internal cache otherwise, and maps a sound name to a file in its
 * .noticeSound subfolder.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class NoticeSoundCache {

    private static NoticeSoundCache instance;

    private File cacheDir;

    private NoticeSoundCache(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(Environment.getExternalStorageDirectory(), "tsblife/.cache");
        } else {
            cacheDir = context.getCacheDir();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore it.
     */
    public static NoticeSoundCache getInstance(Context context) {
        if (instance == null) {
            instance = new NoticeSoundCache(context);
        }
        return instance;
    }

    public File getNoticeSoundFile(String url) {

        // 如果目录不存在就创建目录。
        File dir = new File(cacheDir, ".noticeSound");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Only the path is built; the file itself is neither created nor checked, and separators
        // in url become subfolders.
        return new File(dir, url);
    }
}
