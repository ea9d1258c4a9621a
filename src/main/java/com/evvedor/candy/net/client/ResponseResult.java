/*
 * Mutable code and payload pair filled by setResult and read by onResultReceived.
 */
package com.evvedor.candy.net.client;

public class ResponseResult {
    public int code;
    public Object data;
}
