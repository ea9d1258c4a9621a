/*
 * Keeps text that begins with a fixed marker prefix out of this field. Text that is typed or set
 * with that prefix is cleared. On paste, the prefix is removed from the clipboard before the
 * normal paste runs.
 */
package com.evvedor.candy.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

public class PasteEditText extends EditText {
    private Context context;

    public PasteEditText(Context context) {
        super(context);
        this.context = context;
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PasteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }


    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (!TextUtils.isEmpty(text) && text.toString().startsWith("EASEMOBIMG")) {
            // Clearing calls onTextChanged again with empty text, which the isEmpty check lets
            // pass.
            setText("");
        }
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // An empty clipboard cancels the paste and reports the menu item as not handled.
            if (clipboard == null || clipboard.getText() == null) {
                return false;
            }
            String pasteData = clipboard.getText().toString();
            if (pasteData.startsWith("EASEMOBIMG")) {
                // replace removes every occurrence, not only the leading one, and the stripped
                // text stays in the clipboard after the paste.
                clipboard.setText(pasteData.replace("EASEMOBIMG", ""));
            }
        }
        return super.onTextContextMenuItem(id);
    }


}
