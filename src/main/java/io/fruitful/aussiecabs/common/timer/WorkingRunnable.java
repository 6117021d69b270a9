package io.fruitful.aussiecabs.common.timer;

import android.os.Handler;

import io.fruitful.aussiecabs.common.log.HLog;

/**
 * Class WorkingRunnable is a handler for all actions need to wait for certain time
 */
public class WorkingRunnable implements Runnable {
    /**
     * Set to null by stop(), after which run() returns before it touches the handler.
     */
    private Handler handler;
    private TimerWork timerWork;
    private long intervalTime;
    private int id;
    private boolean isStop;
    private boolean isPause;

    WorkingRunnable(long interval, Handler h, TimerWork w) {
        intervalTime = interval;
        handler = h;
        timerWork = w;
    }

    @Override
    public void run() {
        if(TimerHandler.log) {
            HLog.w("TimerHandler interval call from " + getClass() + " stop: " + isStop + ", pause: " + isPause);
        }
        // The stop check comes first because stop() nulls the handler and work that the later
        // lines use.
        if (isStop) {
            // If it's marked as stopped then ignore it
            return;
        } else if (isPause) {
            // if it's paused then only reschedule to next interval
        } else {
            // Run the logic
            timerWork.work();
        }
        // reschedule to bring this class in loop again ^_^!
        if (!isStop) {
            handler.postDelayed(this, intervalTime);
        }
    }

    public void pause() {
        isPause = true;
    }

    /**
     * Stopping does not take the runnable off the Handler queue, so the owner must also call
     * removeCallbacks.
     */
    public void stop() {
        isStop = true;
        timerWork = null;
        handler = null;
    }

    public void resume() {
        isPause = false;
    }
}
