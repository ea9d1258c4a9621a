/*
 * Registers an account from a phone number, an SMS code and a password. The send button requests a
 * code; once the server confirms, a 60-second countdown runs, with RegisterHandler calling
 * startCountdown once a second with one second less. SmsCodeListener fills in the code when the
 * SMS receiver delivers it. The register button checks the three fields and uploads them together
 * with RegisterActivity's parameters and avatar. On success the returned login data is stored in
 * the application, in preferences and in AccountManager before the activity's finishLogin runs.
 */
package com.evvedor.candy.ui.fragment;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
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
import com.evvedor.candy.ui.widget.span.SpanClickListener;
import com.evvedor.candy.ui.widget.span.SpanInfo;
import com.evvedor.candy.ui.widget.span.SpanUtil;
import com.evvedor.candy.util.ResponseParser;
import com.evvedor.candy.util.UserPrefs;

import java.util.HashMap;

public class RegisterFragment extends BaseFragment implements View.OnClickListener,
		ResultCallback {
	ButtonCompat sendCodeButton;
	/**
	 * Package-private because SmsCodeListener writes the received code into it.
	 */
	EditText codeInput;
	private TextView agreementText;
	private EditText passwordInput;
	private ButtonCompat registerButton;
	private EditText phoneInput;

	/**
	 * Seconds left before another code may be requested, 0 when no countdown is running; it is
	 * saved under "time".
	 */
	private int countdown;
	private RegisterHandler countdownHandler;
	private SMSCodeBroadcast smsReceiver;

	/**
	 * Shared by all three inputs, so any edit re-checks whether registering is allowed.
	 */
	TextWatcher inputWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			updateButtonState();
		}
	};

	private SpanClickListener agreementListener = new AgreementClickListener(this);

	// shows the remaining seconds and schedules the next tick until it reaches zero
	void startCountdown(int seconds) {
		countdown = seconds;
		sendCodeButton.setText(String.format("重新发送 (%s)", seconds));
		if (seconds > 0) {
			sendCodeButton.setEnabled(false);
			sendCodeButton.setSelected(true);
			// The message carries what 1 and the next value in arg1. For example,
			// startCountdown(60) posts 59 for one second later, and the chain ends when
			// startCountdown(0) restores the plain label.
			countdownHandler.sendMessageDelayed(Message.obtain(null, 1, seconds - 1, 0), 1000);
		} else {
			sendCodeButton.setText("重新发送");
			sendCodeButton.setEnabled(true);
			sendCodeButton.setSelected(false);
		}

	}

	final void updateButtonState() {
		// Requires only that all three fields are non-empty; their length and format are not
		// checked here.
		registerButton.setEnabled(!TextUtils.isEmpty(phoneInput.getText())
				&& !TextUtils.isEmpty(codeInput.getText()) && !TextUtils.isEmpty(passwordInput.getText()));
	}

	private void setupHints() {
	}

	private void setupAgreement() {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(getString(R.string.txt_agree));
		// the last 12 characters are the clickable agreement link
		int start = builder.length() - 12;
		int end = builder.length();
		SpanInfo span = new SpanInfo();
		span.setStart(start);
		span.setEnd(end);
		span.setText(builder);
		span.setListener(agreementListener);
		// Id 13 is the value AgreementClickListener switches on to open the agreement page.
		span.setId(13);
		SpanUtil.addSpan(span);
		SpanUtil.applySpans(agreementText, builder, getResources()
				.getColor(R.color.spanHighlightColor));
	}

	private String getPhone() {
		return phoneInput.getText().toString();
	}


	private String getPassword() {
		return passwordInput.getText().toString();
	}

	private String getCode() {
		return codeInput.getText().toString();
	}

	private void sendSms() {
		// The receiver is registered before the request is sent, so a code that arrives quickly is
		// still caught; onPause and SmsCodeListener unregister it.
		startSmsListening();
		HashMap<String, String> params = new HashMap<>();
		params.put("type", "1");
		params.put("mobile", getPhone());
		params.put("token", "");
		ApiEndpoint.SEND_SMS.execute(params, getActivity(), this).execute();
	}

	private boolean register() {
		// The fields are checked in the order phone, code, password; the first empty one shows its
		// toast and the method returns false.
		if (TextUtils.isEmpty(getPhone())) {
			showToast(getString(R.string.mobile_null));
		} else if (TextUtils.isEmpty(getCode())) {
			showToast(getString(R.string.code_null));
		} else if (TextUtils.isEmpty(getPassword())) {
			showToast(getString(R.string.pwd_null));
		} else {
			// The values go into RegisterActivity's parameter map; the upload reads that map from
			// getRegisterParams again, and onSuccess later reads "password" from it.
			HashMap<String, String> params = ((RegisterActivity) getActivity()).getRegisterParams();
			params.put("mobile", getPhone());
			params.put("vcode", getCode());
			params.put("password", getPassword());
			params.put("token", "");
			// The avatar is sent in the "parent_image" field, next to the parameters.
			ApiEndpoint.REGISTER.upload(
					((RegisterActivity) getActivity()).getRegisterParams(),
					getActivity(), ((RegisterActivity) getActivity())
							.getAvatar(), "parent_image", this).execute();

			return true;
		}
		return false;
	}

	@Override
	public boolean onError(ApiEndpoint endpoint, int code, String error) {
		// No error handling here; every endpoint returns false.
		return false;
	}

	@Override
	public boolean onSuccess(ApiEndpoint endpoint, Object result) {
		switch (endpoint) {
		case SEND_SMS:
			// The countdown starts only after the server confirms that the SMS was sent.
			startCountdown(60);
			showToast("发送成功");
			break;

		default:
			// Every endpoint other than SEND_SMS is treated as a registration response.
			LoginModel model = ResponseParser.parseModel(result,
					LoginModel.class);
			// The account name is the user id as text, and the account token is the password taken
			// from the register parameters.
			CandiesApplication.getInstance().setAccountName(
					String.valueOf(model.getUser_id()));
			CandiesApplication
					.getInstance()
					.setAccountToken(
							((RegisterActivity) getActivity()).getRegisterParams().get(
									"password"));
			UserPrefs.getInstance().setToken(model.getToken());
			UserPrefs.setUserInfo(getActivity(), model);
			// The name comes from the model and the type from the ACCOUNT_TYPE string. The typed
			// password and the mobile number, stored as user data, go in with it.
			Account account = new Account(model.getName(), getString(R.string.ACCOUNT_TYPE));
			AccountManager accountManager = AccountManager.get(getActivity());
			Bundle extras = new Bundle();
			extras.putString("mobile", model.getMobile());
			accountManager.addAccountExplicitly(account,
					passwordInput.getText().toString(), extras);
			((BaseActivity) getActivity()).finishLogin();
			break;
		}
		return false;
	}

	protected void startSmsListening() {
		smsReceiver.register();
	}

	protected void stopSmsListening() {
		smsReceiver.unregister();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send_code:
			sendSms();
			break;
		case R.id.btn_register:
			register();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_regist_mobile, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the pending tick so the handler makes no further startCountdown calls after
		// destruction.
		countdownHandler.removeMessages(1);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Listening stops on pause and restarts only on the next sendSms.
		stopSmsListening();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("time", countdown);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		phoneInput = (EditText) view.findViewById(R.id.et_phone);
		passwordInput = (EditText) view.findViewById(R.id.et_password);
		codeInput = (EditText) view.findViewById(R.id.cb_sms_code);
		sendCodeButton = (ButtonCompat) view.findViewById(R.id.btn_send_code);
		agreementText = (TextView) view.findViewById(R.id.tv_agreement);
		registerButton = (ButtonCompat) view.findViewById(R.id.btn_register);
		// This watcher enables sending only for an 11-character phone number while no countdown is
		// running.
		phoneInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A running countdown keeps the button disabled until it ends.
				if (s.toString().length() != 11 || countdown > 0) {
					sendCodeButton.setEnabled(false);
				} else {
					sendCodeButton.setEnabled(true);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		codeInput.addTextChangedListener(inputWatcher);
		phoneInput.addTextChangedListener(inputWatcher);
		passwordInput.addTextChangedListener(inputWatcher);
		sendCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		setupHints();
		setupAgreement();
		// Created after the views are found, because startCountdown uses both the button and the
		// handler.
		smsReceiver = new SMSCodeBroadcast(getActivity(), new SmsCodeListener(this));
		countdownHandler = new RegisterHandler(this);
		// Resumes the saved countdown; a saved 0 just restores the plain label and enables the
		// button.
		if (savedInstanceState != null) {
			countdown = savedInstanceState.getInt("time");
			startCountdown(countdown);
		}
	}
}
