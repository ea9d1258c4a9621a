/*
 * Picks or photographs an image, crops it to a square with the Crop library and decodes the result
 * with its EXIF orientation applied. One instance is bound to either an Activity or a Fragment,
 * and the host must forward onActivityResult to handleActivityResult and
 * onRequestPermissionsResult to handlePermissionResult. The flow is pickImage or takePhoto, then a
 * gallery (10) or camera (2230) result that goes to cropImage, then the crop result (2000), on
 * which the host calls loadResultBitmap to decode the file at cacheUri. saveState and restoreState
 * keep cameraUri across recreation while the camera is open.
 */
package com.evvedor.candy.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.evvedor.candy.ui.activity.util.BaseActivity;
import com.evvedor.candy.ui.widget.ToastUtil;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;

public class ImagePicker {
    private final int permissionRequestCode = 123;
    /**
     * Set by openCamera and read when the camera result 2230 arrives.
     */
    private Uri cameraUri;
    /**
     * Fixed crop output file named pic in the app cache dir; every crop overwrites it and
     * loadResultBitmap reads it.
     */
    private Uri cacheUri;
    private Activity activity;
    private Fragment fragment;

    public ImagePicker(Activity activity) {
        this.activity = activity;
        cacheUri = Uri.fromFile(new File(this.activity.getCacheDir(), "pic"));
    }

    public ImagePicker(Fragment fragment) {
        this.fragment = fragment;
        cacheUri = Uri.fromFile(new File(this.fragment.getActivity().getCacheDir(), "pic"));
    }

    public static Bitmap decodeBitmap(String pathName, int rotate, float scale, boolean mirror) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(pathName, opts);
            // A scale of 1 or more with no rotation or mirror keeps the decoded bitmap as is. If
            // decodeFile returned null, getWidth throws, the exception is caught and null is
            // returned.
            if (rotate != 0 || scale < 1 || mirror) {
                Matrix matrix = new Matrix();
                // Matrix order is scale, then horizontal mirror, then rotation, so the mirror
                // applies in the file's own axes before turning.
                if (Float.compare(scale, 1.0f) != 0)
                    matrix.setScale(scale, scale);
                if (mirror)
                    matrix.postScale(-1f, 1f);
                if (rotate != 0)
                    matrix.postRotate(rotate);
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitmap.recycle();
                bitmap = rotatedBitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap decodeBitmapWithOrientation(String pathName, int width, int height) {
        int rotate;
        boolean mirror = false;
        try {
            ExifInterface exif = new ExifInterface(pathName);
            rotate = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Cases fall through: each flipped orientation sets mirror and drops into its
            // rotation, e.g. TRANSPOSE gives mirror plus 270 and TRANSVERSE mirror plus 90.
            // Unreadable EXIF means no rotation and no mirror.
            switch (rotate) {
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    mirror = true;
                case ExifInterface.ORIENTATION_NORMAL:
                    rotate = 0;
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    mirror = true;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    mirror = true;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    mirror = true;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                default:
                    rotate = 0;
                    break;
            }
        } catch (IOException e) {
            rotate = 0;
        }
        return decodeBitmapFitted(pathName, rotate, width, height, mirror);
    }

    public static Bitmap decodeBitmapFitted(String pathName, int rotate, int width, int height, boolean mirror) {
        // For a quarter turn the target box is swapped, because the scale is measured against the
        // unrotated file; e.g. a 300x400 target with rotate 90 is checked as 400 wide and 300
        // tall.
        if (rotate == 90 || rotate == 270) {
            int t = width;
            width = height;
            height = t;
        }
        float scale = calculateSampleScale(pathName, width, height);
        return decodeBitmap(pathName, rotate, scale, mirror);
    }

    private static float calculateSampleScale(String pathName, int width, int height) {
        float scale = 1.0f;
        // Zero or negative targets mean no limit, so the scale stays 1; otherwise a bounds-only
        // decode reads the size without allocating pixels.
        if (height > 0 && width > 0) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pathName, opts);
            int outWidth = opts.outWidth;
            int outHeight = opts.outHeight;
            // Only dimensions larger than the target shrink the scale and the smaller ratio wins,
            // so it never exceeds 1; e.g. a 2000x1000 file with a 500x500 target gives 0.5 from
            // height, then 0.25 from width, so a 500x250 result.
            if (height < outHeight)
                scale = (float)height / (float)outHeight;
            if (width < outWidth)
                scale = Math.min(scale, (float)width / (float)outWidth);
        }
        return scale;
    }

    private Uri openCamera() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        File file = createImageFile();
        Uri temp = null;
        // No file means no storage (createImageFile already showed a toast), so the camera is not
        // started.
        if (file == null) {
            return null;
        }
        // EXTRA_OUTPUT makes the camera write the full image into this file instead of returning a
        // thumbnail.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

        if (fragment != null) {
            fragment.startActivityForResult(openCameraIntent, 2230);
            temp = Uri.fromFile(file);
            cameraUri = temp;
        } else {
            if (activity != null) {
                activity.startActivityForResult(openCameraIntent, 2230);
            }
            temp = Uri.fromFile(file);
            cameraUri = temp;
        }
        return temp;
    }

    private boolean checkCameraPermission() {
        Activity activity = this.activity == null ? fragment.getActivity() : this.activity;
        boolean hasPermission = true;
        // Before API 23 permissions are granted at install, so true is returned without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Returns false while the request is pending; the answer arrives in
                // handlePermissionResult, which opens the camera if granted.
                hasPermission = false;
                if (this.activity != null) {
                    this.activity.requestPermissions(new String[]{Manifest.permission.CAMERA},
                            permissionRequestCode);
                } else {
                    fragment.requestPermissions(new String[]{Manifest.permission.CAMERA},
                            permissionRequestCode);
                }
            }
        }
        return hasPermission;
    }

    private File createImageFile() {
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File file = null;
        // A missing public DCIM directory is taken as no external storage: a toast is shown and
        // null returned.
        if (!path.exists()) {
            ToastUtil.makeToast(activity == null ? fragment.getActivity() : activity, "使用相机前请插入sd卡！", Toast.LENGTH_SHORT).show();
            return file;
        }
        file = new File(path.getAbsolutePath() + "/dcim" + System.currentTimeMillis() + ".jpg");
        if (!file.exists()) {
            try {
                // A failed createNewFile is only logged; the file object is still returned and
                // handed to the camera.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public Bitmap loadResultBitmap(Intent data) {
        // Passing 0 for both sizes disables scaling, so the crop output is decoded at full size
        // with EXIF rotation applied.
        return decodeBitmapWithOrientation(cacheUri.getPath(), 0, 0);
    }

    public void pickImage() {
        try {
            // Any failure to start the gallery, such as no app handling ACTION_PICK, ends in the
            // toast below.
            Intent pickContentIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickContentIntent.setType("image/*");
            if (fragment != null) {
                fragment.startActivityForResult(pickContentIntent, 10);
            } else if (activity != null) {
                activity.startActivityForResult(pickContentIntent, 10);
            }
        } catch (Exception e) {
            ToastUtil.makeToast(activity == null ? fragment.getActivity() : activity, "请先安装图库", Toast.LENGTH_SHORT).show();
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored; the crop result 2000 is not handled here and is left to
        // the host.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10://相册
                    Uri imageUri = null;
                    if (data != null) {
                        imageUri = data.getData();
                    }
                    if (imageUri == null) {
                        ToastUtil.makeToast(activity == null ? fragment.getActivity() : activity, "请选择图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The shape of the crop comes from withAspect(100, 100) in cropImage, giving a
                    // square.
                    cropImage(imageUri, 300, 300);
                    break;
                case 2230://相机
                    // cameraUri may come from restoreState if the host was recreated while the
                    // camera was open.
                    cropImage(cameraUri, 300, 300);
                    break;
            }
        }
    }

    public void handlePermissionResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode:
                // An interrupted request answers with empty arrays: nothing was decided.
                if (grantResults.length == 0) break;
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    // On denial the host must be a BaseActivity, or this cast throws.
                    BaseActivity activity = (BaseActivity) (this.activity == null ? fragment.getActivity() : this.activity);
                    activity.showPermissionTip("相机权限，以正常使用三颗糖功能");
                }
                break;
        }
    }

    public void cropImage(Uri imageUri, int width, int height) {
        try {
            // Crops from the source into cacheUri; the result returns to the host with request
            // code 2000.
            Crop crop = Crop.of(imageUri, cacheUri).withAspect(100, 100);
            if (fragment != null) {
                crop.start(fragment.getActivity(), fragment, 2000);
            } else if (activity != null) {
                crop.start(activity, 2000);
            }
        } catch (Exception e) {
            ToastUtil.makeToast(activity == null ? fragment.getActivity() : activity, "请先安装图库", Toast.LENGTH_SHORT).show();
        }
    }

    public void saveState(Bundle outState) {
        // Only cameraUri is read back by restoreState; cacheUri is rebuilt by the constructor.
        outState.putParcelable("uri_", cameraUri);
        outState.putString("bmp_path", cacheUri.getPath());
    }

    public void takePhoto() {
        // Without permission yet, the camera opens later from handlePermissionResult.
        if (checkCameraPermission()) openCamera();
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("uri_");
        }
    }
}
