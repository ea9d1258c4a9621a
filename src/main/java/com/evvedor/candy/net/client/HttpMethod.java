/*
 * Two HTTP verbs whose toString gives the exact method name passed to OkHttp's request builder.
 */
package com.evvedor.candy.net.client;

public enum HttpMethod {
    GET("GET"),
    POST("POST");

    private String value;

    HttpMethod(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
