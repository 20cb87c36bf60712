package dispatch;

/**
 * Counts tasks in flight: each enter() is matched by a leave(); the runnable given to
 * notifyWhenDone runs once, when the count is back to 0 (at once if it already is).
 */
public class DispatchGroup {
    private int count = 0;
    private Runnable pending;

    public synchronized void enter() {
        count++;
    }

    public void leave() {
        Runnable done = null;
        synchronized (this) {
            if (count > 0) {
                count--;
            }
            if (count == 0) {
                done = pending;
                pending = null;
            }
        }
        if (done != null) {
            done.run();
        }
    }

    public void notifyWhenDone(Runnable runnable) {
        synchronized (this) {
            if (count > 0) {
                pending = runnable;
                return;
            }
        }
        runnable.run();
    }
}
