/*
 * Builds the chat input bar: a text field, mode toggles, a send button, an extend button and a
 * press-to-speak area, all inflated in init and wired to this class's onClick. Clicks switch
 * between a text layout and a voice layout by changing visibilities, then report to the inherited
 * listener. That listener may be null, so every callback is guarded. The extend button's selected
 * flag records whether it is open, and rotateOpen and rotateClose keep that flag in step with its
 * 45-degree rotation. Typing goes to InputTextWatcher and press-to-speak touches go to
 * PrimaryMenuTouchListener, both holding a reference back to this menu.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evvedor.candy.R;
import com.hyphenate.easeui.widget.EaseChatPrimaryMenuBase;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;

public class ChatPrimaryMenu extends EaseChatPrimaryMenuBase implements View.OnClickListener {
    /**
     * Package-visible so HideAnimationListener in this package can change its visibility after an
     * animation.
     */
    Button extendButton;
    View sendButtonView;
    private EditText inputEditText;
    private View voiceToggleView;
    private View keyboardToggleView;
    private View emojiToggleView;
    private View extendToggleView;
    private View pressToSpeakView;
    private Context context;
    private EaseVoiceRecorderView voiceRecorderView;


    public ChatPrimaryMenu(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ease_widget_chat_primary_menu, this);
        inputEditText = (EditText) findViewById(R.id.et_sendmessage);
        voiceToggleView = findViewById(R.id.btn_set_mode_voice);
        keyboardToggleView = findViewById(R.id.btn_set_mode_keyboard);
        extendToggleView = findViewById(R.id.btn_set_mode_expand);
        sendButtonView = findViewById(R.id.btn_send);
        pressToSpeakView = findViewById(R.id.btn_press_to_speak);
        emojiToggleView = findViewById(R.id.btn_set_mode_emoji);
        extendButton = (Button) findViewById(R.id.btn_more);

        sendButtonView.setOnClickListener(this);
        voiceToggleView.setOnClickListener(this);
        extendToggleView.setOnClickListener(this);
        extendButton.setOnClickListener(this);
        emojiToggleView.setOnClickListener(this);
        inputEditText.setOnClickListener(this);
        // Focusing the input here makes text entry the starting state.
        inputEditText.requestFocus();
        inputEditText.addTextChangedListener(new InputTextWatcher(this));
        pressToSpeakView.setOnTouchListener(new PrimaryMenuTouchListener(this));
    }

    /**
     * Scales and fades the view in; ShowAnimationListener receives the animation's events.
     */
    final void showView(View view) {
        ViewCompat.animate(view)
                .scaleX(1f).alpha(1f)
                .setInterpolator(new FastOutSlowInInterpolator())
                .withLayer()
                .setListener(new ShowAnimationListener(this))
                .start();
    }

    /**
     * Scales and fades the view out; HideAnimationListener then hides the send button and shows
     * the extend button.
     */
    final void hideView(View view) {
        ViewCompat.animate(view)
                .scaleX(0f).alpha(0f)
                .setInterpolator(new FastOutSlowInInterpolator())
                .withLayer()
                .setListener(new HideAnimationListener(this))
                .start();
    }

    private void deselectEmojiToggle() {
        emojiToggleView.setSelected(false);
    }

    /**
     * The selected state marks the button as open and the 45-degree turn shows it; rotateClose
     * undoes both.
     */
    private void rotateOpen(View view) {
        view.setSelected(true);
        ViewCompat.animate(view)
                .rotation(45f)
                .setInterpolator(new FastOutSlowInInterpolator())
                .withLayer()
                .setListener(null)
                .start();
    }

    /**
     * Example: a first click finds the button unselected, so it turns to 45 degrees and becomes
     * selected. The next click turns it back to 0 and clears the flag.
     */
    private void toggleExtend() {
        if (extendButton.isSelected()) {
            rotateClose(extendButton);
        } else {
            rotateOpen(extendButton);
        }
    }

    private void rotateClose(View view) {
        view.setSelected(false);
        ViewCompat.animate(view)
                .rotation(0f)
                .setInterpolator(new FastOutSlowInInterpolator())
                .withLayer()
                .setListener(null)
                .start();
    }

    /**
     * Hides the keyboard and shows the press-to-speak area with the extend button, while the send
     * button stays hidden in this layout.
     */
    protected void showVoiceMode() {
        hideKeyboard();

        keyboardToggleView.setVisibility(GONE);
        extendToggleView.setVisibility(GONE);
        voiceToggleView.setVisibility(VISIBLE);
        sendButtonView.setVisibility(GONE);
        extendButton.setVisibility(VISIBLE);
        pressToSpeakView.setVisibility(VISIBLE);

        emojiToggleView.setSelected(false);
    }

    /**
     * Shows the send button only when the input holds text, otherwise the extend button takes its
     * place, so the two never show together.
     */
    protected void showTextMode() {
        keyboardToggleView.setVisibility(VISIBLE);
        voiceToggleView.setVisibility(GONE);
        extendToggleView.setVisibility(VISIBLE);
        inputEditText.requestFocus();
        pressToSpeakView.setVisibility(GONE);
        if (TextUtils.isEmpty(inputEditText.getText())) {
            extendButton.setVisibility(VISIBLE);
            sendButtonView.setVisibility(GONE);
        } else {
            extendButton.setVisibility(GONE);
            sendButtonView.setVisibility(VISIBLE);
        }
    }

    @Override
    public EditText getInputView() {
        return inputEditText;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The text is read before the field is cleared, so the listener still receives what
            // was typed.
            case R.id.btn_send:
                if (listener != null) {
                    String content = inputEditText.getText().toString();
                    inputEditText.setText("");
                    listener.onSendBtnClicked(content);
                }
                break;
            // Clicking this toggle switches to the voice layout and reports through
            // onToggleVoiceBtnClicked.
            case R.id.btn_set_mode_expand:
                showVoiceMode();
                deselectEmojiToggle();
                if (listener != null) {
                    listener.onToggleVoiceBtnClicked();
                }
                break;
            // Clicking this toggle returns to the text layout and reports through the same
            // onToggleVoiceBtnClicked callback.
            case R.id.btn_set_mode_voice:
                showTextMode();
                deselectEmojiToggle();
                if (listener != null) {
                    listener.onToggleVoiceBtnClicked();
                }
                break;
            case R.id.btn_more:
                // Forces the text-mode toggles visible and the press-to-speak area hidden before
                // flipping the extend button's open state.
                extendToggleView.setVisibility(VISIBLE);
                voiceToggleView.setVisibility(GONE);
                keyboardToggleView.setVisibility(VISIBLE);
                pressToSpeakView.setVisibility(GONE);
                deselectEmojiToggle();
                toggleExtend();
                if (listener != null) {
                    listener.onToggleExtendClicked();
                }
                break;
            case R.id.et_sendmessage:
                emojiToggleView.setSelected(false);
                if (listener != null) {
                    listener.onEditTextClicked();
                }
                break;
            case R.id.btn_set_mode_emoji:
                // Closes the extend button so it no longer shows as open while emoji input is
                // requested.
                rotateClose(extendButton);
                if (listener != null) {
                    listener.onToggleEmojiconClicked();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onEmojiconDeleteEvent() {
        // Only when text is present, it sends a synthetic delete key-down to the field, letting
        // the EditText remove the character before the cursor through its normal key handling. An
        // empty field is left alone.
        if (!TextUtils.isEmpty(inputEditText.getText())) {
            KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            inputEditText.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onEmojiconInputEvent(CharSequence emojiContent) {
        inputEditText.append(emojiContent);
    }

    @Override
    public void onExtendMenuContainerHide() {
        deselectEmojiToggle();
        if (extendButton.isSelected()) {
            extendButton.setSelected(false);
            rotateClose(extendButton);
        }
    }

    /**
     * Opening the keyboard closes an open extend button, and hiding it opens a closed one, so the
     * button's state stays the opposite of the keyboard's.
     */
    @Override
    public void onKeyboardShowing(boolean show) {
        if (show && extendButton.isSelected()) {
            rotateClose(extendButton);
        } else if (!show && !extendButton.isSelected()) {
            rotateOpen(extendButton);
        }
    }


    public void setPressToSpeakRecorderView(EaseVoiceRecorderView voiceRecorderView) {
        this.voiceRecorderView = voiceRecorderView;
    }
}
