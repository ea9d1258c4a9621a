package com.evvedor.candy.ui.activity.classes;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;

import java.util.HashMap;

/** 申请成立班级: creates a class (CLUSTER_CREATE) with the typed name. */
public class NewClassActivity extends SwipeBackActivity implements ResultCallback, View.OnClickListener {

    private EditText nameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_class);
        nameInput = (EditText) findViewById(R.id.groupName);
        findViewById(R.id.submitButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入班级名称");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        ApiEndpoint.CLUSTER_CREATE.execute(params, this, this).execute();
    }

    @Override
    public boolean onError(ApiEndpoint endpoint, int code, String msg) {
        return false;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object result) {
        showToast("班级已创建");
        setResult(RESULT_OK);
        finish();
        return true;
    }
}
