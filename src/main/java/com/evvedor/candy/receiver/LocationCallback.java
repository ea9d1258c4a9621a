/*
 * Listener for LocationHelper fixes. When onCityResolved is sent, it comes before onLocateSuccess
 * for the same fix.
 */
package com.evvedor.candy.receiver;

public interface LocationCallback {
    void onLocateSuccess();

    void onCityResolved(String city, String province, String cityCode);

    void onLocateFailure();
}
