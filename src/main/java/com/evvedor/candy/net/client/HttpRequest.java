/*
 * Builds and runs one asynchronous OkHttp call, turns the body into a typed result on the callback
 * thread, and reports back on the main thread. Callers chain addParam or the part methods, then
 * call execute. Parameters go into the query string for GET and into a form or multipart body for
 * POST. The response is parsed with Gson into the type argument that a subclass fixes and stored
 * in pendingResult through setResult. RequestHandler then delivers either finish, which calls
 * onResultReceived, or onError. While the call runs the request is registered with its context's
 * LoadingDialogManager, and each request clones the shared client so it can apply its own
 * timeouts.
 */
package com.evvedor.candy.net.client;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.evvedor.candy.ui.CandiesApplication;
import com.google.gson.Gson;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Each instance is single use: url, the builders and pendingResult are changed as it runs and are
 * never reset.
 */
public class HttpRequest<T> implements Callback {
    private Request.Builder requestBuilder;
    private FormEncodingBuilder formBuilder;
    private MultipartBuilder multipartBuilder;
    private cn.edu.zafu.coreprogress.b.a.a_2 progressListener;
    private Request request;
    private OkHttpClient client;

    protected Context context;
    private HttpMethod method;
    private String url;
    /**
     * When true, each body is saved to a cache file named by the url's hashCode, and that file is
     * read back if the call fails.
     */
    private boolean cacheEnabled = false;
    /**
     * Simple name of the runtime class, so subclasses log under their own name.
     */
    public String logTag = getClass().getSimpleName();
    private Call call;
    private LoadingDialogManager dialogManager;
    private T parsedResult;
    /**
     * Set by executeWithMode; LoadingDialogManager reads it to decide whether to count the request
     * and show the dialog.
     */
    private int loadingMode = LoadingDialogManager.GLOBAL_DIALOG;
    /**
     * Both values are in seconds and replace the shared client's 30 second values in
     * configureClient.
     */
    private int timeout = 10; //超时10s
    private int readTimeout = 5; //读取超时
    /**
     * Filled by setResult on OkHttp's callback thread and read by onResultReceived on the main
     * thread after RH_SUCCESS; the code stays 0 until something sets it.
     */
    private ResponseResult pendingResult = new ResponseResult();
    /**
     * Bound to the main looper, so finish and onError always run on the UI thread.
     */
    private RequestHandler handler = new RequestHandler(this);

    public HttpRequest(Context context, HttpMethod method, String url, Map<String, String> params) {
        // The context doubles as the request tag, and FORCE_NETWORK skips OkHttp's own HTTP cache;
        // the file cache below is separate from it.
        requestBuilder = new Request.Builder().tag(context).cacheControl(CacheControl.FORCE_NETWORK);
        this.method = method;
        this.url = url;
        this.attachContext(context);
    }

    private void attachContext(Context context) {
        this.context = context;
        // getInstance throws on null, and every later dialogManager use is null-guarded, so a null
        // context simply means no dialog.
        if (this.context != null) {
            dialogManager = LoadingDialogManager.getInstance(context);
        }
    }

    /**
     * With caching on and a cache file present, the first line is replayed through handleResponse
     * as if it had come from the network, which also rewrites the file. Otherwise, or if reading
     * fails, RH_ERROR goes out with arg1 left at 0, so onError sees status 0.
     */
    private void handleFailure(Exception ex) {
        InputStreamReader isr = null;
        if (this.cacheEnabled) {
            // Same naming rule as handleResponse: the same url text always maps to the same file,
            // and for GET the appended query params are part of that text.
            File cache = new File(CandiesApplication.getInstance().getCacheDir(), String.valueOf(url.hashCode()));
            if (cache.exists()) {
                try {
                    isr = new InputStreamReader(new FileInputStream(cache));
                    BufferedReader bufferedReader = new BufferedReader(isr);
                    //只取第一行
                    String response = bufferedReader.readLine();

                    handleResponse(response);
                    return;
                } catch (Exception e) {
                    // 读取缓存失败时按网络异常处理
                } finally {
                    if (isr != null) {
                        try {
                            isr.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        handler.sendMessage(Message.obtain(null, RequestHandler.RH_ERROR, "网络异常"));
    }

    private void handleResponse(String responseString) {
        // The file is written before parsing, so even a body that later fails to parse, or an
        // empty one, replaces the previous cache.
        if (cacheEnabled) {
            File cache = new File(CandiesApplication.getInstance().getCacheDir(), String.valueOf(url.hashCode()));
            if (cache.exists()) cache.delete();
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(cache);
                fileOutputStream.write(responseString.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 确定泛型类型
        Class<?> subClass = this.getClass();
        // Walks up from the runtime class to the first parameterized superclass. For JsonRequest
        // that superclass is HttpRequest<JsonResult<JsonElement>>, so types[0] is
        // JsonResult<JsonElement>. The class must therefore be used through a subclass that fixes
        // T.
        Type superType = subClass.getGenericSuperclass();
        while (!(superType instanceof ParameterizedType)) {
            subClass = subClass.getSuperclass();
            superType = subClass.getGenericSuperclass();
        }
        Type[] types = ((ParameterizedType) superType).getActualTypeArguments();

        // An empty or null body sets code 11 and still sends RH_SUCCESS, so onResultReceived sees
        // 11 and onError is not called.
        if (TextUtils.isEmpty(responseString)) {
            setResult(11, null);
        } else if (types[0] == String.class) {
            onSuccess((T) responseString);
        } else {
            try {
                parsedResult = new Gson().fromJson(responseString, types[0]);
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure records code 11 and reports through onError with status 11,
                // returning before RH_SUCCESS so finish never runs.
                setResult(11, responseString);
                handler.sendMessage(Message.obtain(null, RequestHandler.RH_ERROR,
                        11, 0, "格式有误"));
                return;
            }
            // The subclass's onSuccess decides the final code; the base version stores 200 with
            // the parsed object.
            onSuccess(parsedResult);
        }
        handler.sendEmptyMessage(RequestHandler.RH_SUCCESS);
    }

    private void addQueryParam(String key, String value) {
        // Appends key=value with only the value encoded. For example, url /a with (p, "x y")
        // becomes /a?p=x%20y, and a second call sees the ? and adds &q=....
        url = url.contains("?") ? String.format("%s&%s=%s", url, key, Uri.encode(value))
                : String.format("%s?%s=%s", url, key, Uri.encode(value));
    }

    private void ensureFormBuilder() {
        // Only POST gets a form builder; for GET it stays null, so addParam falls through to the
        // query string.
        if (formBuilder == null && method == HttpMethod.POST) {
            formBuilder = new FormEncodingBuilder();
        }
    }

    private void ensureMultipartBuilder() {
        // Any form builder is dropped along with the params already added to it, so parts must be
        // added before addParam calls. The multipart builder is created only for POST.
        if (formBuilder != null) {
            formBuilder = null;
        }
        if (multipartBuilder == null && method == HttpMethod.POST) {
            multipartBuilder = new MultipartBuilder();
            multipartBuilder.type(MultipartBuilder.FORM);
        }
    }

    private RequestBody buildRequestBody() {
        RequestBody requestBody = null;
        ensureFormBuilder(); // a POST needs a body, even with no parameters
        // A multipart body wins over a form body. GET ends with null here, which OkHttp accepts as
        // no body.
        if (multipartBuilder != null) {
            requestBody = multipartBuilder.build();
        } else if (formBuilder != null) {
            requestBody = formBuilder.build();
        }
        if (this.progressListener != null) {
            requestBody = cn.edu.zafu.coreprogress.a.a_2.a(requestBody, this.progressListener);
        }
        return requestBody;
    }

    private void executeCall() {
        // Client, url and body are all fixed here at execute time, so params added after execute
        // have no effect.
        configureClient();

        requestBuilder.url(url);
        requestBuilder.method(method.toString(), buildRequestBody());

        request = requestBuilder.build();
        call = client.newCall(request);
        // enqueue returns at once; this object later receives onResponse or onFailure on an OkHttp
        // worker thread.
        call.enqueue(this);
    }

    final void finish() {
        // Unregistering first lets the dialog count drop before any subclass code runs.
        if (dialogManager != null) dialogManager.removeRequest(this);
        onResultReceived(pendingResult);
    }

    public HttpRequest setProgressListener(cn.edu.zafu.coreprogress.b.a.a_2 progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    public HttpRequest<T> addParam(String key, String val) {
        // Null values are skipped silently, so optional params can be passed straight through.
        if (val == null) return this;

        // A multipart builder takes the param if a part was already added; otherwise a POST form
        // takes it, and a GET always ends in the query string.
        ensureFormBuilder();
        if (multipartBuilder != null) {
            multipartBuilder.addFormDataPart(key, val);
        } else if (formBuilder != null) {
            formBuilder.add(key, val);
        } else {
            addQueryParam(key, val);
        }
        return this;
    }

    public HttpRequest<T> addStreamPart(String key, String fileName, InputStream stream) {
        ensureMultipartBuilder();
        // The stream is read only when OkHttp writes the body, after execute.
        RequestBody requestBody = new InputStreamRequestBody(this, stream);
        multipartBuilder.addFormDataPart(key, fileName, requestBody);
        return this;
    }

    public HttpRequest<T> addBytesPart(String key, String fileName, byte[] bytes) {
        ensureMultipartBuilder();
        // The bytes are always labelled image/png, whatever fileName says.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), bytes);

        multipartBuilder.addFormDataPart(key, fileName, requestBody);
        return this;
    }

    public HttpRequest<T> addParams(Map<String, String> parameters) {
        // Each entry goes through addParam, so null values are dropped and the method chooses
        // query or body; the map itself must not be null.
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            addParam(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public HttpRequest<T> setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    public void execute() {
        executeWithMode(LoadingDialogManager.GLOBAL_DIALOG);
    }

    public void executeWithMode(int loadingMode) {
        this.loadingMode = loadingMode;
        // Registration happens before the call is enqueued, so the dialog is up before any
        // response can remove the request.
        if (dialogManager != null) dialogManager.addRequest(this);
        executeCall();
    }

    protected void setResult(int statusCode, Object data) {
        pendingResult.code = statusCode;
        pendingResult.data = data;
    }

    protected void onError(int statusCode, String errorMessage) {
        // Base error handling only releases the dialog; pendingResult is not delivered on this
        // path.
        if (dialogManager != null) dialogManager.removeRequest(this);
    }

    protected void onResultReceived(ResponseResult result) {
    }

    protected void onSuccess(T result) {
        // Overrides must call setResult themselves, or the delivered code stays 0.
        setResult(200, result);
    }

    protected void configureClient() {
        // The clone keeps the shared interceptor, connection pool and redirect settings, while the
        // per-request timeouts set below apply only to the copy.
        this.client = HttpRequest.sharedClient.clone();
        this.client.setReadTimeout(readTimeout, TimeUnit.SECONDS);
        this.client.setWriteTimeout(timeout, TimeUnit.SECONDS);
        this.client.setConnectTimeout(timeout, TimeUnit.SECONDS);
    }

    /**
     * 单位秒
     *
     * @param readTimeout
     */
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getLoadingMode() {
        return this.loadingMode;
    }


    /**
     * 单位秒
     *
     * @param timeout 连接超时
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void cancel() {
        // Before execute there is no call, so cancel then does nothing.
        if (call != null) call.cancel();
    }

    @Override
    public void onFailure(Request request, IOException e) {
        e.printStackTrace();
        // Network failures such as timeouts take the same path as a body read error: cache
        // fallback or RH_ERROR.
        handleFailure(e);
    }

    @Override
    public void onResponse(Response response) {
        // A non-2xx code stores the code and a message in the result, then sends RH_ERROR carrying
        // the HTTP code and reason phrase, so onError receives, for example, 404.
        if (response.isSuccessful()) {
            String responseString = null;

            try {
                // The whole body is read into memory here; a read failure goes to the failure
                // path, which may serve the cache.
                responseString = response.body().string();
            } catch (Exception ex) {
                handleFailure(ex);
                return;
            }
            handleResponse(responseString);
        } else {
            setResult(response.code(), String.format("啊哦！网络出了点问题 %s", response.code()));
            handler.sendMessage(Message.obtain(null, RequestHandler.RH_ERROR, response.code(), 0, response.message()));

        }
    }

    public static OkHttpClient sharedClient;
    static {
        // The user agent is built from the OS release, model and brand and added to every request
        // through the interceptor.
        String userAgent = String.format(
                "Mozilla/5.0 (Linux; U; Android %s; zh-cn; %s Build/%s%s) AppleWebKit/534.13 (KHTML, like Gecko) Version/4.0 Safari/534.13",
                Build.VERSION.RELEASE, Build.MODEL, Build.BRAND, Build.MODEL);
        UserAgentInterceptor userAgentInterceptor = new UserAgentInterceptor(userAgent);

        sharedClient = new OkHttpClient();

        sharedClient.setConnectTimeout(30, TimeUnit.SECONDS);
        sharedClient.setReadTimeout(30, TimeUnit.SECONDS);
        sharedClient.setWriteTimeout(30, TimeUnit.SECONDS);
        // Keeps at most 2 idle connections, each for 30 * 1000 ms, which is 30 s.
        sharedClient.setConnectionPool(new ConnectionPool(2, 30 * 1000));
        sharedClient.setRetryOnConnectionFailure(true);
        sharedClient.setFollowRedirects(true);
        sharedClient.interceptors().add(userAgentInterceptor);
    }

}
