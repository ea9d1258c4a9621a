/*
 * Callback contract for endpoint requests: one method reports success with the model, the other an
 * error code and message, each returning a boolean.
 */
package com.evvedor.candy.net;

public interface ResultCallback {
    /**
     * 网络请求成功
     *
     * @param apiEndpoint 请求地址
     * @param model       返回实体
     */
    boolean onSuccess(ApiEndpoint apiEndpoint, Object model);

    /**
     * 网络请求失败
     *
     * @param apiEndpoint 请求地址
     * @param code        错误代码
     * @param message     错误信息
     */
    boolean onError(ApiEndpoint apiEndpoint, int code, String message);
}
