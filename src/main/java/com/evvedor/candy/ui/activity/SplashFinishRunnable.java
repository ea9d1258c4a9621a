package com.evvedor.candy.ui.activity;

/**
 * Runnable that moves the splash on to the main screen through waitAndEnter (off the main thread).
 */
class SplashFinishRunnable implements Runnable {

    final SplashActivity activity;

    SplashFinishRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.waitAndEnter();
    }
}
