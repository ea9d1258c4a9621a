/*
 * Hosts the registration flow, which runs in fragments starting with BabyInfoFragment. It keeps
 * the state those fragments share: a map of registration parameters and an optional avatar bitmap.
 * The map is saved as a serializable under "ss" and restored in onRestoreInstanceState. The avatar
 * is saved through ImagePicker and rebuilt in onCreate from the "bmp_path" entry.
 */
package com.evvedor.candy.ui.activity.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;

import com.evvedor.candy.R;
import com.evvedor.candy.ui.activity.util.BaseActivity;
import com.evvedor.candy.ui.fragment.BabyInfoFragment;
import com.evvedor.candy.util.ImagePicker;
import com.evvedor.candy.util.NavigationUtil;

import java.util.HashMap;

/**
 * 注册Activity,交由Fragment进行填表逻辑工作
 *
 */
public class RegisterActivity extends BaseActivity {

    private Bitmap avatar;
    private ImagePicker bitmapHelper;
    /**
     * getRegisterParams returns this map itself, so callers add entries to it directly.
     * onRestoreInstanceState replaces it with a new object, so a reference taken before restore no
     * longer matches the field.
     */
    private HashMap<String, String> params = new HashMap<>();

    public void setAvatar(Bitmap bitmap) {
        avatar = bitmap;
    }

    public HashMap<String, String> getRegisterParams() {
        return params;
    }

    public Bitmap getAvatar() {
        // Never returns null: with no chosen image, each call decodes a new default_avatar bitmap.
        return avatar == null ? BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar) : avatar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bitmapHelper = new ImagePicker(this);
        setContentView(R.layout.layout_frame);
        // First creation only adds the first fragment; on recreation the fragment manager restores
        // the fragments, so only the avatar is rebuilt here.
        if (savedInstanceState == null) {
            NavigationUtil.replaceFragmentInTab(getSupportFragmentManager(), new BabyInfoFragment(), null);
        }else if (savedInstanceState.containsKey("bmp_path")) {
            avatar = ImagePicker.decodeBitmapWithOrientation(savedInstanceState.getString("bmp_path"), 0, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            params = (HashMap<String, String>) savedInstanceState.getSerializable("ss");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("ss", params);
        // With no avatar chosen, nothing is saved for it, so after recreation getAvatar falls back
        // to the default image.
        if (avatar != null) {
            bitmapHelper.saveState(outState);
        }
    }
}
