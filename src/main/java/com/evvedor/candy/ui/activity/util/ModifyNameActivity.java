package com.evvedor.candy.ui.activity.util;

import android.os.Bundle;
import android.text.InputType;

/**
 * Edits a person's name (parent, child, class name) with {@link ModifyActivity}; the result extra
 * "input" holds the new name.
 */
public class ModifyNameActivity extends ModifyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
    }
}
