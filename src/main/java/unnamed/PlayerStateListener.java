package unnamed;

/**
 * Told of the audio player's state: 0 preparing or starting, 1 playing, 3 stopped.
 */
public interface PlayerStateListener {

    /**
     * Called only with the states listed above, as bare ints.
     */
    void onPlayerStateChanged(int state);
}
