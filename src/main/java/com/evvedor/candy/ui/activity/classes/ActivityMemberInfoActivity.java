/*
 * Profile screen for one class member, identified by the parent_id and child_id extras. onCreate
 * recolours part of the report button's text and requests MEMBER_INFO. A successful reply is
 * parsed into a MemberInfo, which fills the title, name, age line with a sex icon, course count
 * and avatar, and is kept for the call button. A failed request shows the message in an alert
 * whose FinishOnClickListener closes the screen. The call button views a tel: URI built from the
 * member's mobile number, and the report button opens ReportActivity for the child.
 */
package com.evvedor.candy.ui.activity.classes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.MemberInfo;
import com.evvedor.candy.ui.activity.util.ReportActivity;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;
import com.evvedor.candy.ui.widget.ButtonCompat;
import com.evvedor.candy.util.ResponseParser;

import java.util.HashMap;

public class ActivityMemberInfoActivity extends SwipeBackActivity implements View.OnClickListener,ResultCallback {

    private ImageView avatarView;
    private TextView nameView;
    private ButtonCompat callButton;
    private ButtonCompat reportButton;
    private TextView courseCountView;
    private TextView ageSexView;
    /**
     * Null until MEMBER_INFO succeeds; the call button checks this before building the number.
     */
    private MemberInfo memberInfo;
    private String parentId;
    private String childId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_info);
        parentId = getIntent().getStringExtra("parent_id");
        childId = getIntent().getStringExtra("child_id");
        avatarView=(ImageView)findViewById(R.id.common_avatar);
        nameView=(TextView)findViewById(R.id.class_member_info_name);
        ageSexView=(TextView)findViewById(R.id.class_member_info_age_sex);
        courseCountView=(TextView)findViewById(R.id.class_member_info_course_count);
        callButton=(ButtonCompat)findViewById(R.id.phone_button);
        reportButton=(ButtonCompat)findViewById(R.id.reportt_button);
        SpannableStringBuilder ssb=new SpannableStringBuilder(reportButton.getText());
        // The span covers characters 6 and 7 (end exclusive), so the button text must be at least
        // 8 characters long, or setSpan throws IndexOutOfBoundsException.
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.candy_yellow)), 6, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        reportButton.setText(ssb);
        callButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        HashMap<String,String>params=new HashMap<>();
        params.put("parent_id",parentId);
        params.put("child_id",childId);
        ApiEndpoint.MEMBER_INFO.execute(params, this, this).execute();
    }
        /**
         * A null model is still stored, but the views are left as they were.
         */
        private void showMemberInfo(MemberInfo memberInfo){
            this.memberInfo=memberInfo;
            if(memberInfo!=null){
                setTitle(this.memberInfo.getName());
                nameView.setText(this.memberInfo.getName());
                // Three spaces act as a placeholder: the image span replaces only index 0, and the
                // other two spaces separate the icon from the age. An age of "3" renders as icon,
                // two spaces, then 3.
                SpannableStringBuilder builder = new SpannableStringBuilder("   ");
                builder.append(this.memberInfo.getChild_age());
                builder.setSpan(new ImageSpan(this,
                        memberInfo.getSex() == 1 ? R.drawable.male : R.drawable.female,
                        ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ageSexView.setText(builder);
                // The course count fills the %s in the format string, for example 5.
                courseCountView.setText(String.format("已完成%s堂课", this.memberInfo.getCourse_count()));
                ImageLoader.getInstance().loadPlaceholderImage(this.memberInfo.getImage(), avatarView);
            }
        }

    @Override
    public boolean onError(ApiEndpoint endpoint, int errorCode, String message) {
        showAlertDialog(message,new FinishOnClickListener(this));
        // Returns true here, while onSuccess returns false.
        return true;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object data) {
        showMemberInfo(ResponseParser.parseModel(data,MemberInfo.class));
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.phone_button:
                if (this.memberInfo == null) {
                    // No profile yet, so no number to call.
                    break;
                }
                Intent intent=new Intent(Intent.ACTION_VIEW);
                // The mobile number is appended after "tel:" exactly as the server sent it.
                intent.setData(Uri.parse("tel:" + this.memberInfo.getMobile()));
                this.startActivity(intent);
                break;
            case R.id.reportt_button:
                // Passes a fixed "100" ahead of the child id.
                ReportActivity.start(this,"100",childId);
                break;
        }
    }
}
