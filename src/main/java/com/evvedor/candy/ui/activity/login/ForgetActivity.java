/*
 * Password reset screen: the user enters a phone number, requests an SMS code, enters the code and
 * a new password, and submits. Requesting a code registers an SMS receiver, whose listener fills
 * the code field. A successful SEND_SMS starts a 60-second countdown that disables the resend
 * button; CountdownHandler drives it one tick per second. A successful FORGET stores the returned
 * user and token the same way a login does, then calls finishLogin. Text watchers keep the send
 * and submit buttons in step with the inputs, and the remaining seconds survive recreation through
 * the saved state.
 */
package com.evvedor.candy.ui.activity.login;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.LoginModel;
import com.evvedor.candy.receiver.SMSCodeBroadcast;
import com.evvedor.candy.ui.CandiesApplication;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;
import com.evvedor.candy.ui.widget.AlertDialogBuilder;
import com.evvedor.candy.ui.widget.ToastUtil;
import com.evvedor.candy.util.ResponseParser;
import com.evvedor.candy.util.UserPrefs;

import java.util.HashMap;

/**
 * 忘记密码
 * 
 */
public class ForgetActivity extends SwipeBackActivity implements View.OnClickListener, ResultCallback {

    /**
     * Identifies countdown ticks, so onDestroy and the phone watcher can remove the pending ones.
     */
    static final int MSG_COUNTDOWN = 1;

    private LinearLayoutCompat contentLayout;
    private EditText phoneInput;
    private EditText passwordInput;
    EditText codeInput;
    Button sendCodeButton;
    private Button submitButton;

    /**
     * Remaining seconds shown on the resend button, 0 when no countdown runs; saved under "time".
     */
    int countdown;
    CountdownHandler timerHandler;
    private SMSCodeBroadcast smsReceiver;

    /**
     * Each call shows the remaining time and, while it is above zero, posts the next tick with
     * time - 1 one second later. For example, startCountdown(60) leads to calls with 59, 58 and so
     * on down to 0; that last call restores the plain label and re-enables the button.
     */
    void startCountdown(int time) {
        countdown = time;
        sendCodeButton.setText(Html.fromHtml(String.format("重新发送 (%s)", time)));
        if (time > 0) {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setSelected(true);
            timerHandler.sendMessageDelayed(Message.obtain(null, MSG_COUNTDOWN, time - 1, 0), 1000);
        } else {
            sendCodeButton.setText("重新发送");
            sendCodeButton.setEnabled(true);
            sendCodeButton.setSelected(false);
        }
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    /**
     * Submit is enabled only when all three fields are non-empty; checkForm still checks the phone
     * length when the button is clicked.
     */
    final void updateSubmitState() {
        setSubmitEnabled(!getPhone().isEmpty() && !getVerifyCode().isEmpty() && !getPassword().isEmpty());
    }

    private String getPhone() {
        return phoneInput.getText().toString();
    }

    private String getPassword() {
        return passwordInput.getText().toString();
    }

    private String getVerifyCode() {
        return codeInput.getText().toString();
    }

    private void submitForget() {
        if (checkForm()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("vcode", getVerifyCode());
            params.put("password", getPassword());
            params.put("mobile", getPhone());
            params.put("token", "");
            ApiEndpoint.FORGET.execute(params, this, this).execute();
        }
    }

    private boolean checkPhone() {
        // Only the length is checked, so any input of 11 or more characters passes, while a
        // 10-character number is rejected.
        if (getPhone().length() < 11) {
            ToastUtil.makeToast(this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Checks run in the order phone, password, code, and only the first failure is shown as a
     * toast.
     */
    private boolean checkForm() {
        if (getPhone().length() < 11) {
            ToastUtil.makeToast(this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
            return false;
        }else if(TextUtils.isEmpty(getPassword())){
            ToastUtil.makeToast(this, "请填写密码", Toast.LENGTH_SHORT).show();
            return false;
        }else if(TextUtils.isEmpty(getVerifyCode())){
            ToastUtil.makeToast(this, "请填写验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void sendSms() {
        if (checkPhone()) {
            // The receiver is registered before the request goes out, so a code that arrives
            // quickly is still caught. It is unregistered when a code arrives, or in onPause.
            registerSms();
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "1");
            params.put("mobile", getPhone());
            params.put("token", "");
            ApiEndpoint.SEND_SMS.execute(params, this, this).execute();
        }
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int errCode, String errMsg) {
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object result) {
        switch (endpoint) {
            case SEND_SMS:
                // 60 seconds pass before the send button can be used again.
                startCountdown(60);
                showToast("发送成功");
                break;
            case FORGET:
                // Same account setup as a login: the returned user id and the entered password
                // become the application's account name and token, and the server token goes to
                // UserPrefs before finishLogin.
                LoginModel user = ResponseParser.parseModel(result, LoginModel.class);
                CandiesApplication.getInstance().setAccountName(user.getUser_id());
                CandiesApplication.getInstance().setAccountToken(getPassword());
                UserPrefs.getInstance().setToken(user.getToken());
                UserPrefs.setUserInfo(this, user);
                finishLogin();
                break;
        }
        return false;
    }

    protected void unregisterSms() {
        smsReceiver.unregister();
    }

    protected void registerSms() {
        smsReceiver.register();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.send_code:
            sendSms();
            break;
        case R.id.submit:
            submitForget();
            break;
        case R.id.btn_forget:
            // The confirm button has no listener; only the cancel button runs
            // ForgetDialogListener.
            new AlertDialogBuilder(this).setMessage("4000000000").setRightButton(R.string.confirm, null)
                    .setLeftButton(R.string.cancel, new ForgetDialogListener(this)).show();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);

        contentLayout = (LinearLayoutCompat) findViewById(R.id.content);
        phoneInput = (EditText) findViewById(R.id.txt_mobile);
        passwordInput = (EditText) findViewById(R.id.txt_pwd);
        codeInput = (EditText) findViewById(R.id.auth_code);
        sendCodeButton = (Button) findViewById(R.id.send_code);
        sendCodeButton.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        findViewById(R.id.btn_forget).setOnClickListener(this);
        // The phone field gets its own watcher, while the code and password fields share a single
        // FormTextWatcher instance.
        phoneInput.addTextChangedListener(new ForgetTextWatcher(this));
        FormTextWatcher updateSubmitTextWatcher = new FormTextWatcher(this);
        codeInput.addTextChangedListener(updateSubmitTextWatcher);
        passwordInput.addTextChangedListener(updateSubmitTextWatcher);
        // The listener passes a received code into codeInput.
        smsReceiver = new SMSCodeBroadcast(this, new SmsCodeListener(this));
        // Must exist before the restore step below, because startCountdown posts to it.
        timerHandler = new CountdownHandler(this);

        // Resumes a countdown that was running before recreation; a saved value of 0 only resets
        // the button label and enables it.
        if (savedInstanceState != null) {
            countdown = savedInstanceState.getInt("time");
            startCountdown(countdown);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued ticks so none is handled after the activity is destroyed.
        timerHandler.removeMessages(MSG_COUNTDOWN);
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterSms();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("time", countdown);
    }
}
