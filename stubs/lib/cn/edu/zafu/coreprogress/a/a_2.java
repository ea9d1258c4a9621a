/*
 * Replacement of the upload progress library "cn.edu.zafu.coreprogress", which no registry serves.
 * a.a_2 is the name this app's code gives to its helper: a(body, listener) wraps a request body
 * so that the listener hears the upload progress.
 */
package cn.edu.zafu.coreprogress.a;

import com.squareup.okhttp.RequestBody;

import cn.edu.zafu.coreprogress.ProgressRequestBody;

public class a_2 {

    public static RequestBody a(RequestBody body, cn.edu.zafu.coreprogress.b.a.a_2 listener) {
        return new ProgressRequestBody(body, listener);
    }
}
