/*
 * Calls real ApiEndpoint values against the per-test ApiServer from an empty Activity and checks
 * what a screen would see: the loading dialog, the parsed model, uploads, the low-balance redirect
 * and offline replay from the cache. Answer records whatever reaches the callback, and call
 * together with AppTest.waitFor drives the main looper until something has. Results go through
 * ResponseParser into model classes before their fields are checked.
 */
package com.evvedor.candy.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.evvedor.candy.R;
import com.evvedor.candy.net.model.CourseBase;
import com.evvedor.candy.net.model.Teacher;
import com.evvedor.candy.net.model.UserInfo;
import com.evvedor.candy.server.ApiServer;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.pay.RechargeActivity;
import com.evvedor.candy.util.ResponseParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/** Job X1: ApiEndpoint / JsonRequest / HttpRequest against stubs/server, as the screens call them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApiEndpointTest extends AppTest {

    /** What the pipeline hands to a screen's callback; onError answers "not handled". */
    static class Answer implements ResultCallback {
        /**
         * model stays null and status stays -1 until a callback fires; -1 is used because the
         * error statuses in the tests below include 0 and 2.
         */
        Object model;
        int status = -1;
        String message;

        @Override
        public boolean onSuccess(ApiEndpoint endpoint, Object result) {
            model = result;
            return false;
        }

        @Override
        public boolean onError(ApiEndpoint endpoint, int s, String msg) {
            status = s;
            message = msg;
            return false;
        }

        /**
         * Either callback ends the wait: a success sets model, and an error moves status off -1.
         */
        boolean done() {
            return model != null || status != -1;
        }
    }

    /**
     * An empty resumed Activity, which is enough to host dialogs, toasts and started activities.
     */
    private static Activity screen() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Answer call(ApiEndpoint endpoint, Map<String, String> params, Activity screen) {
        Answer answer = new Answer();
        // The first execute binds the parameters, the screen and the callback; the second starts
        // the request.
        endpoint.execute(params, screen, answer).execute();
        waitFor(answer::done);
        return answer;
    }

    @Test
    public void successIsParsedToTheModelBehindTheLoadingDialog() {
        Activity screen = screen();
        Answer answer = new Answer();
        // Not done through call, because the loading dialog must be checked before the answer
        // arrives.
        ApiEndpoint.HOME_COURSE.execute(null, screen, answer).execute();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertNotNull(loading.findViewById(R.id.pb_layout_loading));

        waitFor(answer::done);
        CourseBase[] courses = ResponseParser.parseList(answer.model, CourseBase.class);
        assertTrue(courses.length > 0);
        assertNotNull(courses[0].getName());
        // Once the answer is delivered, the same dialog is dismissed.
        assertFalse(loading.isShowing());
    }

    @Test
    public void signedInUploadIsStoredAndLowBalanceOpensRecharge() throws Exception {
        signIn();
        Activity screen = screen();
        // An 8 by 8 bitmap filled red; the pixel at 4, 4 is read back from the stored image at the
        // end.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Answer upload = new Answer();
        ApiEndpoint.UPDATE_PROFILE.upload(null, screen, red, "parent_image", upload).execute();
        waitFor(upload::done);
        UserInfo pic = ResponseParser.parseModel(upload.model, UserInfo.class);
        // Downloading the returned image_url checks that the server kept the uploaded picture.
        try (InputStream in = new URL(pic.getImage_url()).openStream()) {
            assertEquals(Color.RED, BitmapFactory.decodeStream(in).getPixel(4, 4));
        }

        Map<String, String> params = new HashMap<>();
        // An amount far above any balance, so the withdraw call is expected to fail with status 2.
        params.put("money", "999999999");
        // Drains the activities started earlier, so the check below sees only what the withdraw
        // started.
        while (nextStarted(screen) != null) {
            // drop what the sign-in started
        }
        Answer withdraw = call(ApiEndpoint.WITHDRAW, params, screen);
        assertEquals(2, withdraw.status);
        assertEquals("账户余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        // The recharge screen is started in addition to the error callback and the toast.
        Intent next = nextStarted(screen);
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void cachedGetIsReplayedWhenTheServerIsGoneOtherCallsShowTheNetworkError() throws Exception {
        // Port 0 lets this server take a free port. candy.api is pointed at it, so stopping it
        // cuts off the endpoints while the shared server from startServer stays up.
        ApiServer own = ApiServer.start(0);
        System.setProperty("candy.api", own.baseUrl());
        Map<String, String> params = new HashMap<>();
        params.put("teacher_id", "401");
        Activity screen = screen();
        Teacher online = ResponseParser.parseModel(call(ApiEndpoint.TEACHER_INFO, params, screen).model, Teacher.class);
        // From here on, every request to this server fails to connect.
        own.stop();

        // Same endpoint and parameters as the online call, so the cached answer is expected to
        // come back unchanged.
        Teacher offline = ResponseParser.parseModel(call(ApiEndpoint.TEACHER_INFO, params, screen).model, Teacher.class);
        assertEquals("陈老师", online.getName());
        assertEquals(online.getName(), offline.getName());

        Answer notCached = call(ApiEndpoint.HOME_COURSE, null, screen);
        // Status 0 with the network-error toast is what a screen gets for an uncached call when no
        // server answers.
        assertEquals(0, notCached.status);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }
}
