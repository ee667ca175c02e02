/*
 * Plays one audio clip at a time from a URL or local path and reports state codes to a single
 * listener: 0 while preparing, 1 on each progress tick, 3 when stopped. play releases the current
 * player, queues a new MediaPlayer item and hands it to PreparePlayerThread. That thread resolves
 * or downloads the file and prepares it; PlayerPreparedListener then starts only the newest queued
 * item and schedules the progress timer, while the completion and error listeners release items.
 * The queue, currentPlayer, currentUrl, paused and progressTimer fields are shared by these
 * classes and are touched from the preparing thread, the timer thread and the player callbacks.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.text.TextUtils;

import cn.m15.app.android.tshenbianlife.TshenbianLifeApp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;

/**
 * A single player for the whole app. Each play call makes a new MediaPlayer and adds it to
 * playerQueue. Only the last item queued may start; older ones are released when their callbacks
 * fire.
 */
public final class AudioPlayer {

    /**
     * Set once by initContext; PlayStateHandler and PreparePlayerThread read it directly, so
     * initContext must run before the first play or the first handler message.
     */
    static Context appContext;

    private final static AudioPlayer instance = new AudioPlayer();

    /**
     * Repeating 500 ms progress task started by PlayerPreparedListener; play and stop cancel it
     * before they release the current player.
     */
    Timer progressTimer = null;

    /**
     * Every MediaPlayer item still preparing or playing, in creation order, so the last element is
     * the newest request. Items whose mediaPlayer is null have been released and are pruned at the
     * end of play.
     */
    final LinkedList playerQueue = new LinkedList();

    /**
     * Item that became ready while it was the newest; null once stopped, completed or failed.
     */
    PlayerItem currentPlayer;

    /**
     * Non-empty while a PreparePlayerThread is still preparing; setListener uses it to replay
     * state 0 to a newly bound listener.
     */
    String currentUrl;

    /**
     * Set by stop and cleared by play; while set, a player that finishes preparing becomes current
     * but is not started.
     */
    boolean paused = false;

    private PlayerStateListener listener;

    public PlayStateHandler stateHandler = new PlayStateHandler();

    private OnCompletionListener completionListener = new PlayerCompletionListener(this);

    private OnPreparedListener preparedListener = new PlayerPreparedListener(this);

    private OnErrorListener errorListener = new PlayerErrorListener(this);

    private AudioPlayer() {
    }

    public static void initContext() {
        if (appContext == null) {
            appContext = TshenbianLifeApp.getAppContext();
        }
    }

    void notifyState(int state) {
        if (listener != null) {
            listener.onPlayerStateChanged(state);
        }
    }

    public static AudioPlayer getInstance() {
        return instance;
    }

    /**
     * Downloads the whole body into saveFilePath. Any exception returns false. A partial file may
     * be left behind.
     */
    static boolean downloadFile(String url, String saveFilePath) {
        boolean status = false;
        try {
            HttpGet get = new HttpGet(url);
            HttpClient client = HttpClientHolder.getClient();
            HttpResponse response = client.execute(get);
            HttpEntity entity = response.getEntity();
            Header header = response.getFirstHeader("Content-Type");
            Logger.d("PlayerUtil", "type" + header);
            // BufferedHttpEntity reads the whole response body into memory before the copy to disk
            // starts.
            BufferedHttpEntity bEntity = new BufferedHttpEntity(entity);
            FileOutputStream fs = new FileOutputStream(new File(saveFilePath));
            StreamUtil.copyAndClose(bEntity.getContent(), fs);
            status = true;
        } catch (Exception e) {
        }
        return status;
    }

    /**
     * Collects released items first and removes them afterwards, because removing from the list
     * inside this iteration would throw ConcurrentModificationException.
     */
    private void removeReleasedPlayers() {
        if (playerQueue.size() > 0) {
            ArrayList list = new ArrayList();
            for (Iterator itr = playerQueue.iterator(); itr.hasNext();) {
                PlayerItem playerItem = (PlayerItem) itr.next();
                if (playerItem.mediaPlayer == null) {
                    list.add(playerItem);
                }
            }

            if (list.size() > 0) {
                playerQueue.removeAll(list);
            }
        }
    }

    public final void setListener(PlayerStateListener listener) {
        if (listener == null) {
            Logger.e("PlayerUtil", "listener can't be null, return.");
            return;
        }

        if (listener == this.listener) {
            Logger.d("PlayerUtil", "rebind same listener");
            return;
        }
        // The old listener is still installed at this point, so it is the one told state 3 before
        // it is replaced.
        if (this.listener != null) {
            notifyState(3);
        }

        this.listener = listener;
        // Replays the current state to the new listener: 1 if audio is playing, then 0 if a
        // preparation is still pending, since PreparePlayerThread clears currentUrl once prepare
        // finishes.
        if (currentPlayer != null && currentPlayer.mediaPlayer != null
                && currentPlayer.mediaPlayer.isPlaying()) {
            notifyState(1);
        }
        if (!TextUtils.isEmpty(currentUrl)) {
            notifyState(0);
        }
    }

    public final void play(String path) {
        Logger.d("PlayerUtil", "enter >>> play()");
        // Cleared now and set again only after the new item is queued, so a listener bound in
        // between sees no pending preparation.
        currentUrl = null;

        // Clearing paused lets PlayerPreparedListener start the new player when it becomes ready.
        if (paused) {
            paused = false;
        }

        notifyState(0);

        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        // Releasing the old current player nulls its mediaPlayer, so removeReleasedPlayers below
        // drops it from the queue.
        if (currentPlayer != null) {
            try {
                currentPlayer.release();
            } catch (IllegalStateException e) {
                // ignored
            }
            currentPlayer = null;
        }

        // The new item is not current yet; PlayerPreparedListener promotes it only if no later
        // play has queued another item by then.
        final PlayerItem item = new PlayerItem(this);
        item.mediaPlayer = new MediaPlayer();
        item.mediaPlayer.setOnPreparedListener(preparedListener);
        item.mediaPlayer.setOnErrorListener(errorListener);
        item.mediaPlayer.setOnCompletionListener(completionListener);

        item.url = path;
        playerQueue.add(item);

        item.owner.notifyState(0);
        item.owner.currentUrl = item.url;

        // Preparation, including any download, runs on its own thread so play returns at once.
        new PreparePlayerThread(item).start();

        removeReleasedPlayers();
        Logger.d("PlayerUtil", "exit <<< play()");
    }

    public final void stop() {
        // paused also keeps any item still preparing from starting when it becomes ready.
        paused = true;
        notifyState(3);
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (currentPlayer != null) {
            try {
                currentPlayer.release();
            } catch (IllegalStateException e) {
                // ignored
            }
            currentPlayer = null;
        }
    }

}
