/*
 * Login screen. If the chat helper already reports a session, it goes straight to MainActivity;
 * otherwise it builds the form and offers phone numbers stored on accounts of this app's account
 * type as suggestions. login checks the network, phone and password, then calls LOGIN. On success
 * the user data is stored in the application, in UserPrefs and in a new system account, and then
 * CLUSTER_BLOCK is requested. finishLogin runs once that second call succeeds or fails. Links open
 * the reset and registration screens for result.
 */
package com.evvedor.candy.ui.activity.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evvedor.candy.R;
import com.evvedor.candy.chat.ChatHelper;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.LoginModel;
import com.evvedor.candy.ui.CandiesApplication;
import com.evvedor.candy.ui.activity.MainActivity;
import com.evvedor.candy.ui.activity.util.BaseActivity;
import com.evvedor.candy.ui.widget.ToastUtil;
import com.evvedor.candy.util.NetworkUtil;
import com.evvedor.candy.util.ResponseParser;
import com.evvedor.candy.util.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 登入
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ResultCallback {

    private AutoCompleteTextView phoneInput;
    EditText passwordInput;
    Button loginButton;

    /**
     * Trimmed values from the last login attempt; the password is kept so onSuccess can store it
     * when the reply arrives.
     */
    private String phone;
    private String password;

    private void setPhoneSuggestions(List<String> phones) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, phones);
        phoneInput.setAdapter(adapter);
    }

    /**
     * Reads the "mobile" user-data entry of each account, the same key onSuccess writes, so
     * numbers used before are suggested. An account without that entry adds null to the list.
     */
    private void loadAccountPhones() {
        AccountManager accountManager = AccountManager.get(this);
        Account[] accountArray = accountManager.getAccountsByType(getString(R.string.ACCOUNT_TYPE));
        ArrayList<String> usernameList = new ArrayList<>();
        if (accountArray != null) {
            for (Account account : accountArray) {
                usernameList.add(accountManager.getUserData(account, "mobile"));
            }
        }
        setPhoneSuggestions(usernameList);
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int errCode, String errMsg) {
        // A failed blacklist fetch still completes the login; true is returned only for
        // CLUSTER_BLOCK.
        switch (endpoint) {
            case CLUSTER_BLOCK:
                finishLogin();
                return true;
        }
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object result) {
        switch (endpoint) {
            case LOGIN:
                CandiesApplication.getInstance().setFlag(true);
                LoginModel user = ResponseParser.parseModel(result, LoginModel.class);
                CandiesApplication.getInstance().setAccountName(user.getUser_id());
                CandiesApplication.getInstance().setAccountToken(password);
                UserPrefs.getInstance().setToken(user.getToken());
                UserPrefs.setUserInfo(this, user);
                // The system account is named after the user's name, and its "mobile" extra feeds
                // loadAccountPhones. addAccountExplicitly adds nothing and returns false if an
                // account with that name and type already exists.
                final Account account = new Account(user.getName(), getString(R.string.ACCOUNT_TYPE));
                AccountManager accountManager = AccountManager.get(this);
                Bundle bundle = new Bundle();
                bundle.putString("mobile", user.getMobile());
                accountManager.addAccountExplicitly(account, password, bundle);
                // 拉取黑名单
                ApiEndpoint.CLUSTER_BLOCK.execute(null, this, this).execute();
                break;
            case CLUSTER_BLOCK:
                // The reply is parsed as a list of strings and saved to the chat model before the
                // app is entered.
                List blackList = Arrays.asList(ResponseParser.parseList(result, String.class));
                ChatHelper.getInstance().getModel().saveBlackList(blackList);
                finishLogin();
                break;
        }
        return false;
    }

    public void forget(View sender) {
        startActivityForResult(new Intent(this, ForgetActivity.class), 0);
    }

    public void login(View view) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.makeToastFromResource(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            return;
        }
        phone = phoneInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        // The phone is saved as the chat user id before validation, so even an empty attempt
        // overwrites the stored value that onCreate uses to prefill the field.
        UserPrefs.getInstance().setHxUserId(phone);
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.makeToastFromResource(this, R.string.phone_isnot_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtil.makeToastFromResource(this, R.string.password_is_not_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", phone);
        params.put("password", password);
        ApiEndpoint.LOGIN.execute(params, this, this).execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.login:
            login(v);
            break;
        case R.id.forget_password:
            forget(v);
            break;
        case R.id.regist:
            register(null);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a session exists, the rest of onCreate is skipped and none of the views are looked
        // up.
        if (ChatHelper.getInstance().isLoggedIn()) {
            // 直接进主页面
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            requireLogin = false;
            ActionBar actionBar = getSupportActionBar();
            actionBar.setHomeAsUpIndicator(R.drawable.icon_bar_close);
            // Posts the string event "login" on the default EventBus before the layout is set.
            de.greenrobot.event.EventBus.getDefault().post("login");
            setContentView(R.layout.activity_login);
            phoneInput = (AutoCompleteTextView) findViewById(R.id.phone);
            passwordInput = (EditText) findViewById(R.id.password);
            loginButton = (Button) findViewById(R.id.login);
            loadAccountPhones();
            phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
            passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
            // Must come after the watchers are added, because setText fires PhoneTextWatcher for
            // the prefilled number.
            if (UserPrefs.getInstance().getHxUserId() != null) {
                phoneInput.setText(UserPrefs.getInstance().getHxUserId());
            }
            findViewById(R.id.forget_password).setOnClickListener(this);
            findViewById(R.id.login).setOnClickListener(this);
            findViewById(R.id.regist).setOnClickListener(this);
        }
    }

    public void register(View view) {
        startActivityForResult(new Intent(this, RegisterActivity.class), 0);
    }
}
