/*
 * Timer task that runs on the Timer's background thread and only posts message 0 to the owner's
 * handler, moving the update onto the handler's thread.
 */
package unnamed;

import java.util.TimerTask;

final class CountdownTickTask extends TimerTask {

    final CountdownManager owner;

    CountdownTickTask(CountdownManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.handler.sendEmptyMessage(0);
    }
}
