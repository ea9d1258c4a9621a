package com.baidu.location;

/**
 * Replacement of the Baidu location SDK's listener: receives each fix.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
