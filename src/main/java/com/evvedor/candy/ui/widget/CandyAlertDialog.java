/*
 * Bottom-anchored dialog with an optional header (title and message), an optional list and two
 * optional buttons, all found in one inflated layout. The header is revealed by setTitle or
 * setMessage. The list and buttons are revealed by AlertDialogBuilder, which writes the
 * package-private views and listeners directly. Both buttons share one DialogButtonListener, which
 * dismisses the dialog and then calls the listener for the button pressed.
 */
package com.evvedor.candy.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evvedor.candy.R;

public class CandyAlertDialog extends Dialog{

    DialogInterface.OnClickListener rightListener;
    DialogInterface.OnClickListener leftListener;
    private View.OnClickListener buttonClickListener= new DialogButtonListener(this);
    private View titleContainer;
    private TextView messageView;
    private TextView titleView;
    Button rightButton;
    Button leftButton;
    ListView listView;

    public CandyAlertDialog(Context context) {
        super(context, R.style.DialogTheme);

        // The window attributes are edited in place and handed back through
        // onWindowAttributesChanged; Gravity.BOTTOM anchors the dialog to the bottom of the
        // screen.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.x = 0;
        params.y = -1000;
        params.gravity = Gravity.BOTTOM;

        this.onWindowAttributesChanged(params);
        this.setCanceledOnTouchOutside(true);
        // The content view must be set before the findViewById calls below, or they would find
        // nothing.
        this.setContentView(R.layout.dialog_general);

        titleContainer =this.findViewById(R.id.dialog_general_header);
        messageView = (TextView) this.findViewById(R.id.dialog_general_message);
        titleView = (TextView) this.findViewById(R.id.dialog_general_title);

        listView = (ListView) this.findViewById(R.id.dialog_general_list);
        leftButton = (Button) this.findViewById(R.id.dialog_radio_cancel);
        rightButton = (Button) this.findViewById(R.id.dialog_general_ok);

        leftButton .setOnClickListener(buttonClickListener);
        rightButton.setOnClickListener(buttonClickListener);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Title and message both reveal the shared header container, so either one alone is enough
        // to show it.
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        titleContainer.setVisibility(View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        titleContainer.setVisibility(View.VISIBLE);
    }

}
