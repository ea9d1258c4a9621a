/*
 * Uploads one byte array as a multipart POST to an endpoint with hour-long timeouts, adding
 * user_id and token unless a token is supplied.
 */
package com.evvedor.candy.net.client;

import android.content.Context;

import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.ui.CandiesApplication;
import com.evvedor.candy.util.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class UploadRequest extends JsonRequest {
    public UploadRequest(Context context, ApiEndpoint endpoint, ResultCallback listener, String key, String fileName, byte[] bytes, Class<?> elementType) {
        this(context, endpoint, listener, null, key, fileName, bytes, elementType);

    }

    public UploadRequest(Context context, ApiEndpoint endpoint, ResultCallback listener, Map<String, String> params, String key, String fileName, byte[] bytes, Class<?> elementType) {
        // Passing null params means JsonRequest adds none, and its credential block skips
        // subclasses anyway.
        super(HttpMethod.POST, null, elementType, context, endpoint, listener);

        // 60 * 60 = 3600 seconds for read, connect and write.
        this.setReadTimeout(60 * 60);
        this.setTimeout(60 * 60);

        // The file part comes first so the multipart builder exists before the params, which then
        // go in as form-data parts.
        this.addBytesPart(key, fileName, bytes);

        if (params == null) params = new HashMap<String, String>();
        // Unlike JsonRequest, there is no login check here.
        if (params.get("token") == null) {
            addParam("user_id", CandiesApplication.getInstance().getAccountName());
            addParam("token", UserPrefs.getInstance().getToken());
        }

        addParams(params);


    }


}
