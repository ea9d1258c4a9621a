package com.evvedor.candy.ui.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.EditText;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.test.AppTest;
import com.evvedor.candy.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Job C1: the records page and the course comment with two photos. */
public class CommentActivityTest extends AppTest {


    /** The user picks a picture from the gallery; the crop screen writes its result. */
    private static void addPhoto(CommentActivity screen, GridView grid, int color) throws Exception {
        // The add cell is always the grid's last item: with no photos the count is 1 and index 0
        // is tapped, and with one photo the count is 2 and index 1 is tapped.
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getChildAt(add), add, 0);
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // The option at index 1 leads to the gallery pick, which the next assertion confirms.
        options.getListView().performItemClick(options.getListView().getChildAt(1), 1, 1);
        Intent pick = nextStarted(screen);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Stands in for the gallery: the screen gets back a content URI and then starts the crop
        // step.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = nextStarted(screen);
        // The crop result is taken from the file "pic" in the cache dir, so that file is written
        // before the crop's OK is delivered; the two calls use different colours so the two photos
        // differ.
        Bitmap bitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(screen.getCacheDir(), "pic"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Lets the picked photo load into the grid and its upload begin.
        MediaSupport.run(100);
    }

    @Test
    public void commentWithTwoPhotosReachesTheServerAndTheRecordReloads() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView records = MediaSupport.openRecords(main);
        View row = rowOf(records, "小糖能跟着音乐完整律动。");
        assertEquals("评价", ((TextView) row.findViewById(R.id.comment_button)).getText().toString());
        tap(row.findViewById(R.id.comment_button));
        Intent intent = nextStarted(main);
        assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());

        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        RatingBar rating = screen.findViewById(R.id.rating_bar);
        rating.setRating(4);
        // setRating alone does not report a user change, so the listener is called with fromUser
        // true, which sets the label for four stars.
        rating.getOnRatingBarChangeListener().onRatingChanged(rating, 4, true);
        assertEquals("满    意", ((TextView) screen.findViewById(R.id.rating_label)).getHint().toString());
        ((EditText) screen.findViewById(R.id.comment_input)).setText("宝宝很喜欢");
        GridView grid = screen.findViewById(R.id.pic_grid);
        ImageView addCell = grid.getChildAt(0).findViewById(R.id.image_pic);
        // The add cell's image loads asynchronously; tapping before it shows would find no
        // laid-out cell.
        waitFor(() -> addCell.getDrawable() != null);
        addPhoto(screen, grid, 0xffff0000);
        addPhoto(screen, grid, 0xff00ff00);
        // Two photos plus the add cell.
        assertEquals(3, grid.getAdapter().getCount());

        // the photos upload in the background; sending waits for them
        long end = System.currentTimeMillis() + 15000;
        do {
            // Clearing the toast first keeps an old uploading toast from keeping the loop going
            // after a send has gone through.
            ShadowToast.reset();
            settle(300);
            shadowOf(screen).clickMenuItem(R.id.action_ok);
            settle(300);
        } while ("图片正在上传，请稍候".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        String images = server.commentImages(intentRecordKey(intent));
        // The stored images are one comma-separated string, so two uploads give two parts.
        assertEquals(2, images.split(",").length);

        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        settle(100);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // the sticky change reloads the records: the lesson shows as commented
        waitFor(() -> {
            MediaSupport.run(50);
            return "已评".equals(((TextView) rowOf(records, "小糖能跟着音乐完整律动。").findViewById(R.id.comment_button)).getText().toString());
        });
        assertFalse(rowOf(records, "小糖能跟着音乐完整律动。").findViewById(R.id.comment_button).isEnabled());
    }

    /**
     * Builds the key under which server.commentImages is looked up: the record's course id, then
     * "/101". A course id X gives "X/101".
     */
    private static String intentRecordKey(Intent intent) {
        com.evvedor.candy.net.model.RecordModel record =
                (com.evvedor.candy.net.model.RecordModel) intent.getExtras().getSerializable("RECORD");
        return record.getCourse_id() + "/101";
    }
}
