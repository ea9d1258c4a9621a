/*
 * Registration step that collects a mobile number, a password and an SMS code. The send-code
 * button requests SEND_SMS and registers an SMS receiver. On success it starts a 60-second
 * countdown that shows the seconds left on the button, and the count survives recreation through
 * the "time" key in the saved state. The register button is enabled only when all three fields are
 * non-empty. Submitting writes the form values into the host RegisterActivity's parameter map and
 * uploads them with its avatar. A successful reply is then stored as the logged-in account.
 */
package com.evvedor.candy.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.LoginModel;
import com.evvedor.candy.receiver.SMSCodeBroadcast;
import com.evvedor.candy.ui.CandiesApplication;
import com.evvedor.candy.ui.activity.login.RegisterActivity;
import com.evvedor.candy.ui.activity.util.BaseActivity;
import com.evvedor.candy.ui.widget.ButtonCompat;
import com.evvedor.candy.ui.widget.span.LinkSpanInfo;
import com.evvedor.candy.ui.widget.span.SmsCodeListener;
import com.evvedor.candy.ui.widget.span.SpanUtil;
import com.evvedor.candy.util.ResponseParser;
import com.evvedor.candy.util.UserPrefs;

import java.util.HashMap;

/**
 * 注册手机校验
 */
public class RegistMobileFragment extends BaseFragment implements View.OnClickListener, ResultCallback {

    private EditText mobileEdit;  //手机号码
    private EditText passwordEdit; //登陆密码
    /**
     * Package-private rather than private, so classes in the same package can reach them.
     */
    EditText codeEdit;  //验证码
    ButtonCompat sendCodeButton; //发送按钮
    private TextView agreementView; //协议
    private TextView linkView;
    private ButtonCompat registerButton; //注册按钮
    private CountdownHandler countdownHandler; //计时器
    /**
     * Seconds last shown on the send-code button. It is saved in onSaveInstanceState and restored
     * in onViewCreated.
     */
    private int countdownSeconds; //开始计时数
    /**
     * Registered on every send-code click and unregistered in onPause.
     */
    private SMSCodeBroadcast smsReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_regist_mobile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mobileEdit = (EditText) view.findViewById(R.id.edit_mobile);
        passwordEdit = (EditText) view.findViewById(R.id.edit_pwd);
        codeEdit = (EditText) view.findViewById(R.id.edit_code);
        sendCodeButton = (ButtonCompat) view.findViewById(R.id.btn_verify_code);
        agreementView = (TextView) view.findViewById(R.id.tv_answer_rules);
        linkView = (TextView) view.findViewById(R.id.tv_link);
        registerButton = (ButtonCompat) view.findViewById(R.id.btn_register);
        mobileEdit.addTextChangedListener(new MobileTextWatcher(this));
        codeEdit.addTextChangedListener(textWatcher);
        mobileEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);
        sendCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        setupAgreementText();
        setupLinkSpan();
        smsReceiver = new SMSCodeBroadcast(getActivity(), new SmsCodeCallback(this));
        countdownHandler = new CountdownHandler(this);
        // Restarts the countdown from the saved value. A saved 0 still calls startCountdown, which
        // puts the button into its enabled resend state.
        if (savedInstanceState != null) {
            countdownSeconds = savedInstanceState.getInt("time");
            startCountdown(countdownSeconds);
        }
    }

    //重发验证码倒计时
    final void startCountdown(int startSeconds) {
        // For example, startCountdown(60) shows "重新发送 (60)", disables the button and queues a
        // what=1 message with arg1 59 one second later. At 0 the number is dropped and the button
        // is enabled again.
        countdownSeconds = startSeconds;
        sendCodeButton.setText(String.format("重新发送 (%s)", startSeconds));
        if (startSeconds > 0) {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setSelected(true);
            // The what value 1 is the same one that onDestroy removes, so no queued tick outlives
            // the fragment.
            countdownHandler.sendMessageDelayed(Message.obtain(null, 1, startSeconds - 1, 0), 1000);
        } else {
            sendCodeButton.setText("重新发送");
            sendCodeButton.setEnabled(true);
            sendCodeButton.setSelected(false);
        }
    }

    //表单改变触发事件
    TextWatcher textWatcher = new FormTextWatcher(this);

    /**
     * TextUtils.isEmpty only checks length, so a field holding only spaces counts as filled.
     */
    final void updateRegisterButton() {
        boolean mobileFilled = !TextUtils.isEmpty(mobileEdit.getText()); //手机号
        boolean verifytCodeFilled = !TextUtils.isEmpty(codeEdit.getText()); //验证码
        boolean passwordFilled = !TextUtils.isEmpty(passwordEdit.getText()); //密码
        registerButton.setEnabled(mobileFilled && verifytCodeFilled && passwordFilled); //判断注册按钮的可用性
    }

    private void setupAgreementText() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(getString(R.string.regist_agreement));
        agreementView.setText(ssb);
    }

    private SmsCodeListener linkListener = new LinkClickListener(this);

    //设置字符串末尾文字的点击事件及颜色
    private void setupLinkSpan() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(getString(R.string.apply_for_certificate));
        // Highlights the final 11 characters of the string. The string must have at least 11
        // characters, or start goes negative.
        int start = ssb.length() - 11;
        int end = ssb.length();
        LinkSpanInfo info = new LinkSpanInfo();
        info.setStart(start); //文字的起始位置
        info.setEnd(end); //终止位置
        info.setText(ssb); //需要显示的字符串
        info.setListener(linkListener); //点击事件
        info.setTextSize(13); //指定需要显示的字体大小
        SpanUtil.addSpan(info);
        SpanUtil.setSpanText(linkView, ssb, getResources().getColor(R.color.spanHighlightColor));  //字体颜色
    }

    private String getMobile() {
        return mobileEdit.getText().toString();
    }

    private String getPassword() {
        return passwordEdit.getText().toString();
    }

    private String getVerifyCode() {
        return codeEdit.getText().toString();
    }

    //发送验证码请求
    private void requestSmsCode() {
        // The SMS receiver is registered before the request is sent, on every click. After onPause
        // unregisters it, only another click registers it again.
        registerSmsReceiver();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("mobile", getMobile());
        params.put("token", "");
        ApiEndpoint.SEND_SMS.execute(params, getActivity(), this).execute();
    }

    //注册请求
    private boolean submitRegister() {
        // Fields are checked in order: mobile, code, password. Only the first empty one gets a
        // toast, and false is returned without a request.
        if (TextUtils.isEmpty(getMobile())) {
            showToast(getString(R.string.msg_mobile_empty));
        } else if (TextUtils.isEmpty(getVerifyCode())) {
            showToast(getString(R.string.msg_verify_code_empty));
        } else if (TextUtils.isEmpty(getPassword())) {
            showToast(getString(R.string.msg_password_empty));
        } else {
            // Form values go into the map from RegisterActivity.getRegisterParams(). The request reads
            // getRegisterParams() again and attaches the avatar under "parent_image".
            HashMap<String, String> params = ((RegisterActivity) getActivity()).getRegisterParams();
            params.put("mobile", getMobile());
            params.put("vcode", getVerifyCode());
            params.put("password", getPassword());
            params.put("token", "");
            // Assumes the host is RegisterActivity; any other host throws ClassCastException.
            ApiEndpoint.REGISTER.upload(((RegisterActivity) getActivity()).getRegisterParams(), getActivity(), ((RegisterActivity) getActivity()).getAvatar(), "parent_image", this).execute();
            return true;
        }

        return false;
    }

    protected void registerSmsReceiver() {
        smsReceiver.register();
    }

    @Override
    public boolean onError(ApiEndpoint request, int flag, String msg) {
        // Failures of both requests are ignored here. For example, a failed SEND_SMS starts no
        // countdown, so the button stays enabled.
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint request, Object object) {
        switch (request) {
            case SEND_SMS:
                // The countdown starts only after the server confirms the send, not when the
                // button is clicked.
                startCountdown(60);
                showToast("发送成功");
                break;
            // Any other request here is handled as registration. It stores the user id, the
            // password read back from the activity's params and the token, then calls
            // finishLogin.
            default:
                LoginModel loginInfo = ResponseParser.parseModel(object, LoginModel.class);//注册返回的登录数据
                CandiesApplication.getInstance().setAccountName(String.valueOf(loginInfo.getUser_id()));
                CandiesApplication.getInstance().setAccountToken(((RegisterActivity) getActivity()).getRegisterParams().get("password"));
                UserPrefs.getInstance().setToken(loginInfo.getToken());
                UserPrefs.setUserInfo(getActivity(), loginInfo);
                ((BaseActivity) getActivity()).finishLogin();
                break;
        }
        return false;
    }

    protected void unregisterSmsReceiver() {
        smsReceiver.unregister();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verify_code:
                requestSmsCode();
                break;
            case R.id.btn_register:
                if (!submitRegister()) {

                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any tick still queued, so a pending message cannot reach the fragment's views
        // after it is destroyed.
        countdownHandler.removeMessages(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterSmsReceiver();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the remaining countdown across recreation. onViewCreated reads it back under the
        // same key.
        outState.putInt("time", countdownSeconds);
    }
}
