/*
 * Robolectric tests of the account integration. The first binds the authenticator service, asks it
 * through the binder interface to add an account of the app's type, and follows the returned
 * intent into LoginActivity. The second builds the Preferences activity and checks that its screen
 * has entries. Both run on AppTest, so each gets a fresh server and reset singletons.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceScreen;

import com.evvedor.candy.R;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job A5: the system account's authenticator opens the login screen; its preference screen loads. */
public class AccountAuthenticatorServiceTest extends AppTest {

    @Test
    public void addAccountOpensTheLoginScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCOUNT_MANAGER");
        Intent bind = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT);
        // onBind returns the authenticator's binder, which asInterface below turns into the
        // IAccountAuthenticator the test calls.
        IBinder binder = Robolectric.buildService(AccountAuthenticatorService.class, bind).create().get().onBind(bind);
        // A one-element array lets the anonymous response store its result, since a captured local
        // must be effectively final.
        Bundle[] reply = new Bundle[1];
        IAccountAuthenticatorResponse response = new IAccountAuthenticatorResponse.Stub() {
            @Override
            public void onResult(Bundle value) {
                reply[0] = value;
            }

            @Override
            public void onRequestContinued() {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // An error reply fails the test with the authenticator's message.
                throw new AssertionError(errorMessage);
            }
        };
        String type = RuntimeEnvironment.getApplication().getString(R.string.ACCOUNT_TYPE);
        // reply[0] is read straight after this call, so the test relies on the answer arriving
        // before addAccount returns.
        IAccountAuthenticator.Stub.asInterface(binder).addAccount(response, type, null, null, new Bundle());

        Intent login = reply[0].getParcelable(AccountManager.KEY_INTENT);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Only the presence of the response extra is checked, not its contents.
        assertNotNull(login.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE));
        // setup runs create, start and resume, so the login layout is inflated before
        // findViewById.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertNotNull(activity.findViewById(R.id.phone));
    }

    @Test
    public void preferencesLoadTheAccountSettings() {
        Preferences preferences = Robolectric.buildActivity(Preferences.class).setup().get();
        PreferenceScreen screen = preferences.getPreferenceScreen();
        // At least one preference shows that the account settings were loaded into the screen.
        assertTrue(screen.getPreferenceCount() > 0);
    }
}
