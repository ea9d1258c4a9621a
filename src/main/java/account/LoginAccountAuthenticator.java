/*
 * Supplies the account-framework callbacks for this app's accounts. Adding an account does no work
 * itself: it returns a bundle holding an intent for the login screen, and the framework starts
 * that screen. The intent carries the framework's response object so the screen can report the
 * outcome. Every other callback returns null.
 */
package account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evvedor.candy.ui.activity.login.LoginActivity;

class LoginAccountAuthenticator extends AbstractAccountAuthenticator {
    private Context context;

    public LoginAccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        Bundle reply = new Bundle();

        // 返回一个跳转到登录界面的Intent
        Intent intent = new Intent(context, LoginActivity.class);
        // The component is already set explicitly, so this action does not pick the target and
        // only travels with the intent as data.
        intent.setAction("fm.last.android.sync.LOGIN");

        // 将 AccountAuthenticatorResponse 作为参数传给登录界面
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        // Returning a bundle under KEY_INTENT, rather than account data, tells AccountManager that
        // user interaction is needed and that it should launch this intent.
        reply.putParcelable(AccountManager.KEY_INTENT, intent);
        return reply;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        return null;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        return null;
    }
}
