/*
 * Calls an ApiEndpoint by POST or GET and unwraps the server's JSON envelope into what a
 * ResultCallback expects. HttpRequest parses the body into JsonResult<JsonElement>. onSuccess here
 * checks the status, turns data into a ListModel of elementType, a JSON string or nothing, and
 * stores a code with setResult. On the main thread, onResultReceived passes code 200 to the
 * callback and sends other codes to a toast, the recharge screen or RequestErrorHandler. Transport
 * and parse errors arrive through onError.
 */
package com.evvedor.candy.net.client;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.base.JsonResult;
import com.evvedor.candy.net.model.base.ListModel;
import com.evvedor.candy.ui.CandiesApplication;
import com.evvedor.candy.ui.activity.pay.RechargeActivity;
import com.evvedor.candy.ui.activity.util.BaseActivity;
import com.evvedor.candy.util.NavigationUtil;
import com.evvedor.candy.util.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;

public class JsonRequest extends HttpRequest<JsonResult<JsonElement>> {
    /**
     * Element class for data; when it is null, success carries only the server message.
     */
    private Class<?> elementType;
    private Object parsedData;
    private ResultCallback callback;
    private ApiEndpoint endpoint;

    public JsonRequest(HttpMethod method, Map<String, String> parameters, Class<?> elementType, Context context, ApiEndpoint endpoint, ResultCallback callback) {
        // The url is the endpoint's base plus its path.
        super(context, method, RequestErrorHandler.buildKey(endpoint), parameters);


        // Only an exact JsonRequest adds credentials and params here; subclasses such as
        // UploadRequest add their own after choosing the part order.
        if (this.getClass() == JsonRequest.class) {
            if (parameters == null) parameters = new HashMap<String, String>();
            // When logged in and no token was passed, user_id (0 if the account name is empty) and
            // token are added first. When logged out, both keys are removed from the caller's own
            // map before it is sent.
            if (parameters.get("token") == null && ChatHelper.getInstance().isLoggedIn()) {
                this.addParam("user_id", TextUtils.isEmpty(CandiesApplication.getInstance().getAccountName()) ? "0" : CandiesApplication.getInstance().getAccountName());
                this.addParam("token", UserPrefs.getInstance().getToken());
            } else if (!ChatHelper.getInstance().isLoggedIn()) {
                parameters.remove("user_id");
                parameters.remove("token");
            }

            this.addParams(parameters);
        }

        this.elementType = elementType;
        this.endpoint = endpoint;
        this.callback = callback;
    }

    public JsonRequest(Map<String, String> parameters, Class<?> elementType, Context context, ApiEndpoint endpoint, ResultCallback callback) {
        // Shorthand that always uses POST.
        this(HttpMethod.POST, parameters, elementType, context, endpoint, callback);
    }

    @Override
    protected void onError(int statusCode, String errorMessage) {
        // Releases the dialog first, then lets the callback or a toast handle the error.
        super.onError(statusCode, errorMessage);
        RequestErrorHandler.handleError(context, endpoint, callback, statusCode, errorMessage);
    }

    @Override
    protected void onResultReceived(ResponseResult result) {
        super.onResultReceived(result);
        switch (result.code) {
            case 200:
                // The payload is the ListModel, JSON string or message chosen in onSuccess.
                notifyCallback(result.data);
                break;
            case 10000:
                if (context != null && context instanceof BaseActivity) {
                }
                break;
            default:
                // 2: 余额不足
                if (result.code == 2 && context != null) {
                    Toast.makeText(context, "账户余额不足，请先充值", Toast.LENGTH_SHORT).show();
                }

                // Without a callback, an Activity goes straight to recharge. With a callback,
                // RequestErrorHandler decides: a callback whose onError returns false for code 2
                // sees the toast above and then the recharge screen.
                if (callback == null && result.code == 2
                        && context != null && (context instanceof Activity)) {
                    NavigationUtil.launchActivity(context, RechargeActivity.class, null);
                } else if (callback != null) {
                    // The cast holds because every non-200 code set in these classes stores a
                    // string or null as data.
                    RequestErrorHandler.handleError(context, endpoint, callback, result.code, (String) result.data);
                }
        }
    }

    void notifyCallback(Object result) {
        // Exceptions from the callback are printed and swallowed so they never reach the main
        // looper.
        if (callback != null) {
            try {
                callback.onSuccess(endpoint, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSuccess(JsonResult<JsonElement> result) {
        // Gson can return null, for example for the body null; that case is recorded as code 11.
        if (result == null) {
            setResult(11, null);
        } else {
            try {
                // Status 1 is success. Any other status becomes the result code with the server's
                // message, so status 2 reaches onResultReceived as code 2.
                switch (result.getStatus()) {
                    case 1:
                        if (this.elementType != null) {
                            JsonElement data = result.getData();
                            if (data != null) {

                                // An array becomes a ListModel whose list is an elementType array,
                                // with the total taken from the envelope; for example, data
                                // [{..},{..}] with Foo gives Foo[2].
                                if (data instanceof JsonArray) {
                                    parsedData = new ListModel<>();
                                    Log.d(logTag, "stat time = " + System.currentTimeMillis());
                                    ((ListModel) parsedData).setMessage(result.getErrorMessage());
                                    ((ListModel) parsedData).setTotal(result.getTotal());
                                    // A zero-length instance only serves to obtain the array
                                    // class, for example Foo[], for Gson.
                                    Class cls = Array.newInstance(this.elementType, 0).getClass();
                                    Object array = new Gson().fromJson(data, cls);
                                    ((ListModel) parsedData).setList((Object[]) array);
                                    Log.d(logTag, "end time = " + System.currentTimeMillis());
                                } else if (this.elementType == String.class) {
                                    // A String element type returns the data re-serialized as JSON
                                    // text.
                                    parsedData = new Gson().toJson(data);
                                } else {
                                    // A single object is wrapped as a one-element list with total
                                    // 1, so callers get a ListModel for every non-string type.
                                    parsedData = new ListModel<>();

                                    Log.d(logTag, "stat time = " + System.currentTimeMillis());
                                    ((ListModel) parsedData).setMessage(result.getErrorMessage());
                                    ((ListModel) parsedData).setTotal(1);
                                    Object element = new Gson().fromJson(result.getData(), this.elementType);
                                    Object[] list = (Object[]) Array.newInstance(this.elementType, 1);
                                    list[0] = element;
                                    ((ListModel) parsedData).setList(list);
                                }
                            }
                        }
                        break;
                    default:
                        setResult(result.getStatus(), result.getErrorMessage());
                        return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (context != null)
                    com.umeng.a.b_2.a(context, e);

                // Any conversion error yields code 11 with the server's message.
                setResult(11, result.getErrorMessage());
                return;
            }

            // Three outcomes: no element type gives 200 with the message, status 1 with null data
            // gives 11, and otherwise 200 with the parsed value.
            if (this.elementType == null) {
                setResult(200, result.getErrorMessage());
            } else if (this.parsedData == null) {
                setResult(11, result.getErrorMessage());
            } else {
                // 返回数据
                setResult(200, parsedData);
            }
        }
    }
}
