/*
 * Row view for one record: shows the course name, the comment, a month-day date and a
 * comment-state button, and loads a circular image. Clicks on the button id or the
 * button-container id go to the RecordListener. Any other click opens ActivityBabyCommentActivity
 * with the record in a bundle. bind must run before any click, since both click paths use the
 * record it stores.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.model.RecordModel;
import com.evvedor.candy.ui.activity.course.ActivityBabyCommentActivity;
import com.evvedor.candy.ui.adapter.RecordListener;
import com.evvedor.candy.util.NavigationUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommentRecordView extends RelativeLayout implements View.OnClickListener{

    private ButtonCompat commentButton;
    private ImageView imageView;
    private TextView courseNameView;
    private TextView commentView;
    private TextView dateView;

    private RecordListener listener;

    private RecordModel record;
    private SimpleDateFormat dateFormat;

    private boolean first;
    private boolean last;

    public CommentRecordView(Context context) {
        super(context);

        // The pattern gives a two-digit month and an unpadded day, e.g. 03 and 7, around the fixed
        // characters.
        dateFormat = new SimpleDateFormat("MM月d日");
        initViews();
    }

    private void initViews(){
        inflate(getContext(), R.layout.view_comment_record, this);

        commentButton = (ButtonCompat) findViewById(R.id.comment_button);
        imageView = (ImageView) findViewById(R.id.comment_record_icon);
        courseNameView = (TextView) findViewById(R.id.comment_record_course);
        dateView = (TextView) findViewById(R.id.comment_record_time);
        commentView = (TextView) findViewById(R.id.comment_record_comment);
        commentButton.setOnClickListener(this);
        // The row itself is also a click target; onClick tells it apart from the button by view
        // id.
        setOnClickListener(this);
    }

    public void bind(RecordModel record, int position){
        this.record = record;
        courseNameView.setText(record.getCourse_name());
        commentView.setText(record.getComment());
        // getDate is treated as seconds in a decimal string, and multiplying by 1000 gives the
        // milliseconds Date expects, e.g. "1600" becomes 1600000 ms. A non-numeric string throws
        // NumberFormatException.
        dateView.setText(dateFormat.format(new Date(Long.parseLong(record.getDate())*1000)));

        // Only status 0 leaves the button enabled and selected, with the first label; any other
        // status disables it and shows the second label.
        commentButton.setEnabled(record.getComment_status() == 0);
        commentButton.setSelected(record.getComment_status() == 0);
        commentButton.setText(record.getComment_status() == 0?"评价":"已评");

        // The image is loaded through the shared ImageLoader singleton into the icon view on each
        // bind.
        ImageLoader.getInstance().loadCircleImage(record.getImage_url(), imageView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.comment_button:
            case R.id.comment_button_container:
                // Without a listener a button click does nothing; it does not fall through to the
                // default branch.
                if (listener != null)
                    listener.onRecordClick(record);
                break;

            default:
                Bundle bundle = new Bundle();
                // The record goes into the bundle under "RECORD" as a Serializable, so the
                // launched activity must read it with that same key.
                bundle.putSerializable("RECORD", record);
                NavigationUtil.launchActivity(getContext(), ActivityBabyCommentActivity.class,bundle);
        }
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public void setIsFirst(boolean first){
        this.first = first;
    }

    public void setIsLast(boolean last){
        this.last = last;
    }
}
