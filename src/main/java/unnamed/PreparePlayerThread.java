/*
 * Prepares one queued PlayerItem in the background. It maps the URL to a file, downloads the file
 * if it is absent, hands it to the MediaPlayer and prepares it synchronously, after which
 * PlayerPreparedListener decides whether it plays. State 3 is reported when the URL is empty or
 * any step throws.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;

final class PreparePlayerThread extends Thread {
    final PlayerItem item;

    PreparePlayerThread(PlayerItem playerItem) {
        item = playerItem;
    }

    @Override
    public final void run() {
        item.owner.notifyState(0);
        if (TextUtils.isEmpty(item.url)) {
            item.owner.notifyState(3);
        } else {
            try {
                // playback from local file cache
                String path = null;
                // http URLs map to a cache file named by the URL's MD5 plus ".mp3", so repeat
                // plays of the same URL skip the download; any other value is used as a local
                // path.
                if (item.url.startsWith("http")) {
                    NoticeSoundCache soundCache = NoticeSoundCache.getInstance(AudioPlayer.appContext);
                    File localFile = soundCache.getNoticeSoundFile(Md5Util.md5(item.url) + ".mp3");
                    path = localFile.getAbsolutePath();
                } else {
                    path = item.url;
                }
                Logger.d("PlayerUtil", "url>>" + item.url);
                Logger.d("PlayerUtil", "path>>" + path);
                File file = new File(path);
                // A missing file is fetched from item.url; a false result throws into the catch
                // below, which reports state 3.
                if (!file.exists()) {
                    if (!AudioPlayer.downloadFile(item.url, path))
                        throw new Exception("download failed!!");
                }

                file = new File(path);
                FileInputStream fis = new FileInputStream(file);
                item.mediaPlayer.setDataSource(fis.getFD());
                fis.close();
                // prepare blocks this background thread rather than the caller of play.
                item.mediaPlayer.prepare();
                // we use currentUrl to indicate play to prepare if it's not empty.
                item.owner.currentUrl = null;
            } catch (Throwable e) {
                item.owner.notifyState(3);
                e.printStackTrace();
                item.owner.currentUrl = null;
            }
        }
    }
}
