/*
 * Lists every server endpoint the app calls, each pairing a URL path with the model class for its
 * result, or null when none is declared. Callers pick a constant and call execute for a JSON
 * request or upload for an image upload. Both methods hand the constant itself, its result class,
 * the parameters, the context and a ResultCallback to the request classes. The constant's getPath
 * and getBaseUrl are then available to those classes. The base URL is read from a system property
 * on every call, so the host can be switched without editing the enum.
 */
package com.evvedor.candy.net;

import android.content.Context;
import android.graphics.Bitmap;

import com.evvedor.candy.net.client.HttpMethod;
import com.evvedor.candy.net.client.HttpRequest;
import com.evvedor.candy.net.client.JsonRequest;
import com.evvedor.candy.net.client.UploadRequest;
import com.evvedor.candy.net.model.ActionConfig;
import com.evvedor.candy.net.model.Address;
import com.evvedor.candy.net.model.AppVersion;
import com.evvedor.candy.net.model.BabyComment;
import com.evvedor.candy.net.model.BabyInfo;
import com.evvedor.candy.net.model.Balance;
import com.evvedor.candy.net.model.Channel;
import com.evvedor.candy.net.model.ClassInfo;
import com.evvedor.candy.net.model.ClassWithBaby;
import com.evvedor.candy.net.model.ClusterName;
import com.evvedor.candy.net.model.Comment;
import com.evvedor.candy.net.model.Config;
import com.evvedor.candy.net.model.Coupon;
import com.evvedor.candy.net.model.CourseBase;
import com.evvedor.candy.net.model.CourseInfo;
import com.evvedor.candy.net.model.CourseIntro;
import com.evvedor.candy.net.model.CoursePrice;
import com.evvedor.candy.net.model.HomeIcon;
import com.evvedor.candy.net.model.HotPic;
import com.evvedor.candy.net.model.LectureModel;
import com.evvedor.candy.net.model.LoginModel;
import com.evvedor.candy.net.model.Member;
import com.evvedor.candy.net.model.MemberInfo;
import com.evvedor.candy.net.model.MoneyHistory;
import com.evvedor.candy.net.model.Msg;
import com.evvedor.candy.net.model.MusicItem;
import com.evvedor.candy.net.model.NearClass;
import com.evvedor.candy.net.model.RechargePrice;
import com.evvedor.candy.net.model.RecordModel;
import com.evvedor.candy.net.model.Schedule;
import com.evvedor.candy.net.model.ScheduleDetail;
import com.evvedor.candy.net.model.ScheduleTime;
import com.evvedor.candy.net.model.Secret;
import com.evvedor.candy.net.model.ShareDetail;
import com.evvedor.candy.net.model.Teacher;
import com.evvedor.candy.net.model.TimeModel;
import com.evvedor.candy.net.model.UploadPic;
import com.evvedor.candy.net.model.UserInfo;
import com.evvedor.candy.net.model.base.JsonResult;
import com.evvedor.candy.util.DeviceUtil;
import com.google.gson.JsonElement;

import java.util.Map;

/**
 * Several constants share one path: BABY_UPDATE and BABY_ADD both use /child/add, and
 * CLUSTER_REMOVE and CLUSTER_EXIT both use /cluster/remove. WITHDRAW and MONEY_RECHARGE both use
 * /money/recharge, but with different result classes (none versus String). A constant therefore
 * cannot be recovered from its path alone.
 */
public enum ApiEndpoint {
    /**
     * Constants given null as the second argument, such as SEND_SMS or GDT, have no result class,
     * and getResultType returns null for them.
     */
    REGISTER("/user/register", LoginModel.class), SEND_SMS("/sms/send_message", null), GDT("/othersapi/gdt/activation",
            null), LOGIN("/user/login", LoginModel.class), FORGET("/user/forget", LoginModel.class), USER_PROFILE(
            "/user/profile", UserInfo.class), UPDATE_PROFILE("/user/profileUpdate", UserInfo.class), MODIFY_MOBILE(
            "/user/profile/mobile", null), HOT_PIC("/home/pic", HotPic.class), CHANNEL("/channel", Channel.class), SPLASH_INFO(
            "/splash/info", HotPic.class), GET_CLASS("/cluster/lists", NearClass.class), GET_CURSOR("/schedule/my",
            Schedule.class), TEACHER_INFO("/teacher/info", Teacher.class), BABY_LIST("/child/childList",
            BabyInfo.class), BABY_UPDATE("/child/add", BabyInfo.class), BABY_ADD("/child/add", BabyInfo.class), TEACHER_COMMENT(
            "/schedule/comment", null), BABY_COMMENT("/course/baby_record", BabyComment.class), TEACHER_COMMENT_LIST(
            "/teacher/commentList", Comment.class), COURSE_INTRO("/course/intro", CourseIntro.class), APPOINT_BOOK(
            "/appoint/book", null), SCHEDULE_TEACHER("/schedule/teacher", Teacher.class), SCHEDULE_TY("/schedule/ty",
            null), TRY_BOOK("/try/book", null), WITHDRAW("/money/recharge", null), REPORT("/report", null), NOTIFY_SET(
            "/notify/set", null), SECRET_SET("/secret/set", null), SECRET_GET("/secret/info", Secret.class), COURSE_COUPON(
            "/schedule/coupon", Coupon.class), COURSE_BOOK("/schedule/book", Schedule.class), COURSE_PRICE("/course/prices",
            CoursePrice.class), COURSE_LEAVE("/course/leave", null), COURSE_LEAVES("/course/new_leave", null), COURSE_MONITOR_LEAVE(
            "/course/monitor_leave", null), COURSE_LEAVE_BACK("/course/leave_back", null), MONITOR_LEAVE_BACK(
            "/course/monitor_leave_back", null), COURSE_UPDATE("/course/updateInfo", null), COURSE_CHANGE(
            "/course/change", null), COURSE_WITHDRAW("/course/withdraw", null), COURSE_INFO("/course/info",
            CourseInfo.class), SCHEDULE_MEMBER("/schedule/member", Member.class), HOME_COURSE("/home/course",
            CourseBase.class), CLUSTER_NAME("/cluster/name", ClusterName.class), CLUSTER_REMOVE("/cluster/remove", null), SCHEDULE_BEGINS(
            "/schedule/begins", null), CHANGE_TEACHER("/schedule/change_teacher", null), CLUSTER_EXIT(
            "/cluster/remove", null), CLUSTER_MEMBER("/cluster/member", Member.class), CLUSTER_CHANGEMONITOR(
            "/cluster/changeMonitor", null), CLUSTER_CREATE("/cluster/create", ClassInfo.class), CLUSTER_INFO(
            "/cluster/info", ClassInfo.class), HISTORY_ADDRESS("/user/course_address", Address.class), CLASS_ADDRESS(
            "/cluster/address", Address.class), ADDRESS_ADD("/user/course_add_address", null), BOOK_TY(
            "/schedule/book_ty", null), COMMON_UPLOAD("/commons/uploads", UploadPic.class), HOME_ACTION("/home/action",
            ActionConfig.class), CLUSTER_LIST("/user/create_cluster", ClassWithBaby.class), CLUSTER_INVITE(
            "/cluster/invite", null), CLUSTER_INVITE_MOBILE("/cluster/invite_mobile", Member.class), CLUSTER_MODIFY(
            "/cluster/modifyName", null), CLUSTER_DELETE("/cluster/delete", null), CLUSTER_JOIN("/schedule/join", null), CLUSTER_BLOCK(
            "/cluster/blocklist", String.class), CLUSTER_CHILD("/cluster/child_list", BabyInfo.class), SCHEDULE_LISTS(
            "/schedule/lists", Schedule.class), SCHEDULE_INFO("/schedule/info", ScheduleDetail.class), SCHEDULE_TIME(
            "/schedule/time", ScheduleTime.class), ROBOT_MESSAGE("/cluster/apply_list", Msg.class), CLUSTER_AGREE(
            "/schedule/agree", null), CLUSTER_MODIFYNOTIFY("/cluster/modifyNotify", null), BALANCE("/money/balance",
            Balance.class), RECHARGE_PRICE("/recharge/price", RechargePrice.class), RECHARGE_CODE("/recharge/code",
            null), MONEY_LIST("/money/historyList", MoneyHistory.class), MONEY_RECHARGE("/money/recharge", String.class), NEAR_BABY(
            "/user/nearChild", Member.class), MEMBER_INFO("/member/info", MemberInfo.class), TEACHER_DATE(
            "/teacher/date", String.class), TEACHER_TIME("/teacher/time", TimeModel.class), GET_RECORD(
            "/course/finishList", RecordModel.class), GET_HOST("", null), LECTURE("/lecture", LectureModel.class), SHARE_DETAIL(
            "/share/detail", ShareDetail.class), MUSIC("/course/music", MusicItem.class),FEED_BACK("/setting/feedback",null),
            HOME_CONFIG("/home/config", Config.class),HOME_ICON("/home/icon", HomeIcon.class), VERSION("/setting/android",
            AppVersion.class), IM_MYGROUP("/cluster/join_cluster",
            NearClass.class);


    /**
     * Path relative to getBaseUrl. It is set once in the constructor, and no code in this enum
     * writes it afterwards.
     */
    private String path;

    /**
     * Class passed as the result type to both JsonRequest and UploadRequest; it is null for
     * constants declared without one.
     */
    private Class<?> resultType;

    ApiEndpoint(String path, Class<?> resultType) {
        this.path = path;
        this.resultType = resultType;
    }

    /**
     * 请求数据
     *
     * @param params      参数
     * @param context     上下文
     * @param callback    请求回调
     */
    public HttpRequest<?> execute(Map<String, String> params, Context context, ResultCallback callback) {
        HttpRequest<JsonResult<JsonElement>> request;
        // Only TEACHER_INFO, HOT_PIC, GET_CURSOR, GET_RECORD and CLUSTER_INFO get an explicit GET
        // with caching turned on. Every other endpoint uses the constructor without a method
        // argument and keeps whatever method and cache setting JsonRequest defaults to.
        switch (this) {
            case TEACHER_INFO:
            case HOT_PIC:
            case GET_CURSOR:
            case GET_RECORD:
            case CLUSTER_INFO:
                // Adding a constant to the case labels above makes it a cached GET; removing one
                // sends it to the default constructor below.
                request = new JsonRequest(
                        HttpMethod.GET,
                        params,
                        getResultType(),
                        context,
                        this,
                        callback)
                        .setCacheEnabled(true);
                break;
            default:
                request = new JsonRequest(
                        params,
                        getResultType(),
                        context,
                        this,
                        callback);
                break;
        }
        // The request is only built and returned here; this method starts nothing itself, so when
        // the request is sent is decided by JsonRequest.
        return request;
    }

    /**
     * 上传图片
     */
    public UploadRequest upload(Map<String, String> params, Context context, Bitmap avatar, String fileName,
                                ResultCallback callback) {
        // The bitmap is converted to PNG bytes through DeviceUtil. The fixed string icon.png is
        // passed on every call next to the caller's fileName. The endpoint's result class goes
        // last, matching what execute passes.
        return new UploadRequest(context, this, callback, params, fileName, "icon.png",
                DeviceUtil.bitmapToPngBytes(avatar), getResultType());
    }


    /**
     * Url path
     */
    public String getPath() {
        return path;
    }

    /**
     * 实体模型
     */
    public Class<?> getResultType() {
        // Returns null for constants declared without a class, so callers must check before using
        // it.
        return resultType;
    }

    /**
     * 网络地址
     */
    public String getBaseUrl() {
        // the system property candy.api (e.g. http://127.0.0.1:8765) replaces the host
        String host = System.getProperty("candy.api", "https://api.service.example");
        // GDT is the only endpoint served from the bare host; every other constant gets the /v3
        // suffix. With candy.api set to a host H, GDT yields H and LOGIN yields H/v3.
        if (this == GDT) {
            return host;
        } else {
            return host + "/v3";
        }
    }

}
