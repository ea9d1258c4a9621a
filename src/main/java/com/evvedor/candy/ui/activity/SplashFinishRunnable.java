package com.evvedor.candy.ui.activity;

/**
 * Runnable that moves the splash on to the main screen through goToMain.
 */
class SplashFinishRunnable implements Runnable {

    final SplashActivity activity;

    SplashFinishRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.goToMain();
    }
}
