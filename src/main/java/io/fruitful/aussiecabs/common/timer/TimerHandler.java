package io.fruitful.aussiecabs.common.timer;

import android.os.Handler;
import android.util.SparseArray;

/**
 * Keeps one repeating task per integer ID and drives all of them on a single Handler bound to the
 * thread that created this object.
 */
public class TimerHandler {
    private SparseArray<WorkingRunnable> mWorkings = new SparseArray<WorkingRunnable>();

    private Handler mHandler = new Handler();

    static boolean log;

    public static void enableLog(boolean enable) {
        log = enable;
    }

    /**
     * Start working for task immediately. If the ID is existed before then it will be forced stopped and create new
     * instance
     */
    public void forceStart(int ID, TimerWork work, long intervalTime, long delayedTime) {
        // An existing runnable has to be stopped as well as unposted, because a run already under
        // way would otherwise post itself again.
        WorkingRunnable r = mWorkings.get(ID);
        if(r != null) {
            r.stop();
            mHandler.removeCallbacks(r);
        }

        // A new runnable is always created here, so the task, interval and delay passed in take
        // effect even when the ID was in use.
        r = new WorkingRunnable(intervalTime, mHandler, work);
        mWorkings.put(ID, r);

        if (delayedTime > 0) {
            mHandler.postDelayed(r, delayedTime);
        } else {
            mHandler.post(r);
        }
    }

    /**
     * Start working for task. If task exists before, this will resume task immediately
     */
    public void start(int ID, TimerWork work, long intervalTime, long delayedTime) {
        // When the ID is already known only its pause flag is cleared, so the work, interval and
        // delay passed in are ignored.
        WorkingRunnable r = mWorkings.get(ID);
        if(r != null) {
            r.resume();
        } else {
            r = new WorkingRunnable(intervalTime, mHandler, work);
            mWorkings.put(ID, r);

            if (delayedTime > 0) {
                mHandler.postDelayed(r, delayedTime);
            } else {
                mHandler.post(r);
            }
        }
    }

    /**
     * Stop working for task
     */
    public void stop(int ID) {
        // Stopping clears the runnable's handler and work references, so the entry is dropped from
        // the map and cannot be resumed afterwards.
        WorkingRunnable r = mWorkings.get(ID);
        if(r != null) {
            r.stop();
            mHandler.removeCallbacks(r);
            mWorkings.remove(ID);
        }
    }

    /**
     * Pause the running task
     */
    public void pause(int ID) {
        WorkingRunnable r = mWorkings.get(ID);
        if(r != null) {
            r.pause();
        }
    }

    /**
     * Resume the paused task
     */
    public void resume(int ID) {
        WorkingRunnable r = mWorkings.get(ID);
        if(r != null) {
            r.resume();
        }
    }

    /**
     * Pause all task
     */
    public void pauseAll() {
        // Calling pause with a known key never changes the map, so the size can be read once
        // before the loop.
        for (int i = 0, l = mWorkings.size(); i < l; i++) {
            pause(mWorkings.keyAt(i));
        }
    }

    /**
     * Stop all task
     */
    public void stopAll() {
        // Each stop removes the entry at index 0, so the loop always reads the first key until the
        // map is empty.
        while(mWorkings.size() > 0) {
            stop(mWorkings.keyAt(0));
        }
    }

    /**
     * Resume all task
     */
    public void resumeAll() {
        for (int i = 0, l = mWorkings.size(); i < l; i++) {
            resume(mWorkings.keyAt(i));
        }
    }
}
