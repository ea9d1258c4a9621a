/*
 * Hosts a CourseTimeFragment in the tab content container and hands its result bundle back to the
 * caller when the confirm button is tapped. onCreate either reuses the fragment the fragment
 * manager restored or creates a new one whose arguments copy the extras of the launching intent,
 * then adds or shows it. onClick takes the bundle from that fragment, or from fallbackFragment,
 * sets it as the RESULT_OK data and finishes. setConfirmEnabled lets other code switch the button
 * on and off.
 */
package com.evvedor.candy.ui.activity.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evvedor.candy.R;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;
import com.evvedor.candy.ui.fragment.CourseTimeFragment;
import com.evvedor.candy.util.NavigationUtil;

public class CourseTimeActivity extends SwipeBackActivity implements View.OnClickListener {

    private CourseTimeFragment courseFragment;
    private CourseTimeFragment fallbackFragment;
    private Button confirmButton;

    /**
     * confirmButton is assigned in onCreate, so this may only be called after onCreate has run;
     * before that the field is null.
     */
    public void setConfirmEnabled(boolean isEnabled) {
        confirmButton.setEnabled(isEnabled);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirmButton:
                Intent intent = new Intent();
                // The course fragment supplies the result only while it is visible; otherwise
                // fallbackFragment's bundle is returned instead, and with neither the tap is
                // ignored.
                if (courseFragment != null && courseFragment.isVisible()) {
                    intent.putExtras(courseFragment.buildResultBundle());
                } else if (fallbackFragment != null) {
                    intent.putExtras(fallbackFragment.buildResultBundle());
                } else {
                    break;
                }

                // RESULT_OK is set only once a bundle has been put into the intent, so the caller
                // always finds the fragment's extras alongside a successful result.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_time);

        confirmButton = (Button) findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(this);

        // After a recreation the fragment manager has restored the fragment already.
        courseFragment = (CourseTimeFragment) getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
        if (courseFragment == null) {
            courseFragment = new CourseTimeFragment();
            Bundle arguments = new Bundle();
            // putAll copies each extra of the launching intent, so the fragment receives the same
            // keys the caller sent to this activity.
            arguments.putAll(getIntent().getExtras());
            courseFragment.setArguments(arguments);
            NavigationUtil.addFragment(
                    getSupportFragmentManager(),
                    android.R.id.tabcontent,
                    courseFragment, null);
        } else {
            NavigationUtil.showFragment(getSupportFragmentManager(), courseFragment);
        }
    }
}
