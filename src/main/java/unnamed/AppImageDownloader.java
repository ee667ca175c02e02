package unnamed;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import cn.m15.app.android.tshenbianlife.TshenbianLifeApp;

/**
 * The image downloader of the app's ImageLoader, bound to the application context.
 */
public final class AppImageDownloader extends BaseImageDownloader {

    public AppImageDownloader() {
        // Uses the app-wide context from TshenbianLifeApp rather than any activity's.
        super(TshenbianLifeApp.getAppContext());
    }
}
