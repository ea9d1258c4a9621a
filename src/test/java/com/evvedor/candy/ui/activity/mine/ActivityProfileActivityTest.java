/*
 * Exercises the parent profile screen: the name through the name editor, the identity through a
 * list dialog, and the avatar from the gallery or the camera through the crop screen to an upload.
 * Each step hands its result back by hand with receiveResult, in the order the screen would get
 * them on a device. The saved values are read back from UserPrefs and from a second profile
 * screen. MediaScanner answers the media-store calls on the camera path, and writePng supplies the
 * real image files that the pick and camera results point at.
 */
package com.evvedor.candy.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.util.ModifyNameActivity;
import com.evvedor.candy.util.UserPrefs;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Job M2 (and X5): the parent's profile: name, identity and avatar, saved and shown again. */
public class ActivityProfileActivityTest extends AppTest {

    /**
     * Writes a 40 by 40 single-colour PNG at full quality, a real image for the gallery and camera
     * results.
     */
    private static void writePng(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void nameIdentityAndAvatarAreSavedAndShownAgain() throws Exception {
        signIn(MineSupport.newUser(server, null), PASSWORD);
        MineSupport.clearStarted();
        ActivityProfileActivity profile = Robolectric.buildActivity(ActivityProfileActivity.class).setup().get();

        // name through the name editor
        tap(profile.findViewById(R.id.layout_send_name));
        Intent edit = nextStarted(profile);
        assertEquals(ModifyNameActivity.class.getName(), edit.getComponent().getClassName());
        ModifyNameActivity editor = Robolectric.buildActivity(ModifyNameActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.modify_input)).setText("  赵妈妈 ");
        // Saving from the editor's menu sets its result; that result intent is passed unchanged to
        // the profile screen.
        shadowOf(editor).clickMenuItem(R.id.action_modify_save);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(profile).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        // The input had spaces before and after it, so matching the bare name shows they were
        // trimmed before saving.
        waitFor(() -> "赵妈妈".equals(UserPrefs.getUserInfo(profile).getName()));

        // identity: the second choice is sent as "2"
        tap(profile.findViewById(R.id.layout_parent_age));
        MineSupport.chooseItem(1);
        // The second item, index 1, is stored as "2"; a fresh screen later shows it as 妈妈.
        waitFor(() -> "2".equals(UserPrefs.getUserInfo(profile).getProfile()));

        // avatar: gallery, crop, upload
        String before = UserPrefs.getUserInfo(profile).getImage_url();
        tap(profile.findViewById(R.id.img_user_head));
        // Index 1 of the photo-source list starts the gallery pick; index 0, used in the camera
        // test, goes to the camera.
        MineSupport.chooseItem(1);
        Intent pick = nextStarted(profile);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(profile.getCacheDir(), "picked.png");
        writePng(picked);
        // as on a device, only a declared activity starts
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = nextStarted(profile);
        assertNotNull(crop);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // done, once the crop frame is up (the screen sets it up in the background)
        waitFor(() -> {
            // Tapping before the frame is ready does not finish the cropper, so the tap is
            // repeated until isFinishing turns true.
            tap(cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done));
            return cropper.isFinishing();
        });
        // The crop output lands in a file named pic in the profile's cache directory, and it must
        // be non-empty before the result is handed back.
        assertTrue(new File(profile.getCacheDir(), "pic").length() > 0);
        shadowOf(profile).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The URL read before the pick is the baseline; the saved URL must change from it and
        // contain /files/.
        waitFor(() -> !before.equals(UserPrefs.getUserInfo(profile).getImage_url()));
        assertTrue(UserPrefs.getUserInfo(profile).getImage_url().contains("/files/"));

        // A new screen fills its fields from what was saved, not from the first screen's views.
        ActivityProfileActivity again = Robolectric.buildActivity(ActivityProfileActivity.class).setup().get();
        assertEquals("赵妈妈", ((TextView) again.findViewById(R.id.text_parent_name)).getText().toString());
        assertEquals("妈妈", ((TextView) again.findViewById(R.id.text_parent_profile)).getText().toString());
    }

    /** The device's media store: the platform scans the camera's output file through it. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void cameraNeedsItsPermissionThenCropsThePhoto() throws Exception {
        signIn();
        MineSupport.clearStarted();
        ActivityProfileActivity profile = Robolectric.buildActivity(ActivityProfileActivity.class).setup().get();
        tap(profile.findViewById(R.id.img_user_head));
        MineSupport.chooseItem(0);
        // an interrupted request answers with no results: nothing was decided, so no tip
        profile.onRequestPermissionsResult(123, new String[0], new int[0]);
        assertNull(MineSupport.dialogMessage());
        // denied: the permission tip
        profile.onRequestPermissionsResult(123, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(MineSupport.dialogMessage().contains("相机权限"));

        // With the permission granted, the provider registered on the media-store authority and
        // the public DCIM directory in place, choosing the camera again starts the capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        tap(profile.findViewById(R.id.img_user_head));
        MineSupport.chooseItem(0);
        Intent camera = nextStarted(profile);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The image is written to the output URI the screen chose before the result comes back, as
        // a camera would; the result carries no data, so the screen has only that URI to go on.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePng(new File(photo.getPath()));
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = nextStarted(profile);
        // The crop screen must be started on the very URI the camera wrote to.
        assertEquals(photo, crop.getData());
    }
}
