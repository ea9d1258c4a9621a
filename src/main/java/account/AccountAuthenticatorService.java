/*
 * Exposes one lazily created login authenticator to the Android account framework through binding.
 * Only the authenticator intent action gets its binder; any other bind returns null.
 */
package account;

import android.accounts.AccountManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AccountAuthenticatorService extends Service {
    /**
     * Static, so every instance of this service shares one authenticator, built with the context
     * of the first service that asked for it.
     */
    private static LoginAccountAuthenticator authenticator = null;

    // 获取（必要时创建）自定义的账户认证类
    private LoginAccountAuthenticator getAuthenticator() {
        if (authenticator == null)
            authenticator = new LoginAccountAuthenticator(this);
        return authenticator;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // 仅响应账户认证器的绑定请求，返回认证类的IBinder
        IBinder ret = null;
        if (AccountManager.ACTION_AUTHENTICATOR_INTENT.equals(intent.getAction()))
            ret = getAuthenticator().getIBinder();
        return ret;
    }
}
