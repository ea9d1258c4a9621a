/*
 * Receives one four-digit code per SmsHandler, from whichever SMS path posts first.
 */
package com.evvedor.candy.receiver;

public interface SmsCodeCallback {
    void onCodeReceived(String code);
}
