/*
 * Shows a settings screen whose entries all come from the pf_setting XML resource, inflated after
 * the base onCreate.
 */
package account;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.evvedor.candy.R;

@SuppressWarnings("deprecation")
public class Preferences extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pf_setting);
    }
}
