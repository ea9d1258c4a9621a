/*
 * Form for entering a name and birthday for each child, where the "count" extra sets how many
 * empty BabyInfo rows BabyAdapter shows. The ok button succeeds only when every row has both
 * values. It then returns them with RESULT_OK as two comma-joined strings, children_name and
 * children_birthday. Back, from the button or the system, closes the screen with a slide-out
 * animation.
 */
package com.evvedor.candy.ui.activity.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.model.BabyInfo;
import com.evvedor.candy.ui.activity.util.BaseActivity;
import com.pickerview.TimePickerDialog;
import com.pickerview.TimePickerType;

/**
 * 新建宝宝信息
 */
public class AddBabyActivity extends BaseActivity implements View.OnClickListener {
    protected ListView babyList;
    private BabyAdapter babyAdapter;
    private String birthdays;
    private String names;
    TimePickerDialog datePicker;

    /**
     * 将所有输入的宝宝信息收集起来
     */
    private boolean collectBabyInfo() {
        // These locals shadow the fields of the same name, which is why the results are stored
        // through this.
        StringBuilder birthdays = new StringBuilder();
        // 名字里面的逗号替换为中文逗号
        StringBuilder names = new StringBuilder();
        int count = babyAdapter.getCount();
        for (int i = 0; i < count; i++) {
            BabyInfo baby = babyAdapter.getItem(i);
            // Any row missing a birthday or a name makes the ok button do nothing, and no message
            // is shown.
            if (TextUtils.isEmpty(baby.getBirthday())) {
                return false;
            }
            if (TextUtils.isEmpty(baby.getName())) {
                return false;
            }
            birthdays.append(baby.getBirthday());
            birthdays.append(",");
            // ASCII commas in a name become full-width commas so they can't be read as separators:
            // names "A,B" and "C" join as "A，B,C".
            names.append(baby.getName().replace(',', '，'));
            names.append(",");
        }
        // Drops the trailing comma. With zero rows nothing is stored, the method still returns
        // true, and the result extras are then null.
        if (birthdays.length() > 0) {
            this.birthdays = birthdays.deleteCharAt(birthdays.length() - 1).toString();
            this.names = names.deleteCharAt(names.length() - 1).toString();
        }
        return true;
    }

    @Override
    protected void setupContent() {

    }

    @Override
    public void onBackPressed() {
        // No enter animation for the screen beneath, and a slide-out for this one.
        finish();
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.ok_button:
                if (collectBabyInfo()) {
                    Intent intent = new Intent();
                    intent.putExtra("children_birthday", birthdays);
                    intent.putExtra("children_name", names);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_baby);
        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.ok_button).setOnClickListener(this);
        babyList = (ListView) findViewById(R.id.listView);
        babyAdapter = new BabyAdapter(this, this);
        int count = getIntent().getIntExtra("count", 0);  // 孩子数量
        for (int i = 0; i < count; i++)
            babyAdapter.add(new BabyInfo());  // 添加孩子数目
        babyList.setAdapter(babyAdapter);  //孩子信息列表栏
        datePicker = new TimePickerDialog(this, TimePickerType.YEAR_MONTH_DAY,
                getResources().getDimensionPixelSize(R.dimen.result_donghua_size));
    }

}
