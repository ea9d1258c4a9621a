/*
 * Second registration step: collects the parent's avatar, name and identity. Tapping the avatar
 * shows a two-choice dialog handled by AvatarSourceListener. The image comes back through
 * ImagePicker in onActivityResult, where a successful request 2000 loads the bitmap, shows it and
 * refreshes the next button. Tapping the identity field shows three choices handled by
 * IdentityListener. On next, validateInput gives the avatar to RegisterActivity, checks name and
 * identity, and writes parent_name and parent_profile into the shared params; RegistMobileFragment
 * is then added as "mobile". ImagePicker also receives permission results and saves and restores
 * its state with the fragment.
 */
package com.evvedor.candy.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.ui.activity.login.RegisterActivity;
import com.evvedor.candy.ui.widget.AlertDialogBuilder;
import com.evvedor.candy.ui.widget.ButtonCompat;
import com.evvedor.candy.util.ImagePicker;
import com.evvedor.candy.util.NavigationUtil;

import java.util.HashMap;

public class FragmentParentFragment extends BaseFragment implements View.OnClickListener {

    private TextView nameInput;
    private ImageView avatarView;
    TextView identityText;
    private View rootView;
    /**
     * Created only on the first onCreateView. Activity results, permission results and state
     * saving are all forwarded to this one instance, so it must exist before any of them arrive.
     */
    ImagePicker imageHelper;

    /**
     * Set only from a successful result with request code 2000, and required both to enable the
     * button and to pass validation.
     */
    private Bitmap avatarBitmap;

    TextWatcher textWatcher = new ParentNameWatcher(this);

    private ButtonCompat nextButton;

    final void updateNextButton() {
        // The same three conditions validateInput checks, though validation looks at the avatar
        // first.
        boolean buttonEnable = !getNameText().isEmpty() && !TextUtils.isEmpty(identityText.getText()) && avatarBitmap != null;
        nextButton.setEnabled(buttonEnable);
    }

    private String getNameText() {
        return nameInput.getText().toString();
    }

    private boolean validateInput() {
        boolean validate = false;
        // The bitmap goes to RegisterActivity as soon as it exists, before the name and identity
        // checks.
        if (avatarBitmap != null) {
            ((RegisterActivity) getActivity()).setAvatar(avatarBitmap);
            if (TextUtils.isEmpty(getNameText())) {
                showToast(getString(R.string.valid_parent_name));
            } else if (TextUtils.isEmpty(identityText.getText())) {
                showToast(getString(R.string.identity_empty));
            } else {
                HashMap<String, String> params = ((RegisterActivity) getActivity()).getRegisterParams();
                params.put("parent_name", getNameText());
                // The stored value is the identity field's tag, while the check above only
                // requires its text to be non-empty.
                params.put("parent_profile", String.valueOf(identityText.getTag()));
                validate = true;
            }
        } else {
            showToast(getString(R.string.avatar_empty));
        }
        return validate;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the ImagePicker first, whatever the request code.
        imageHelper.handleActivityResult(requestCode, resultCode, data);

        // Any other result leaves the current avatar and the button state unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 2000) {
            avatarBitmap = imageHelper.loadResultBitmap(data);
            avatarView.setImageBitmap(avatarBitmap);
            updateNextButton();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_picture:
                new AlertDialogBuilder(getActivity())
                        .setTitle("添加头像")
                        .setRightButton(R.string.cancel, null)
                        .setItems(new String[]{"相册", "拍照"}, new AvatarSourceListener(this))
                        .show();
                break;
            case R.id.action_next:
                if (validateInput()) {
                    NavigationUtil.addFragment(getFragmentManager(), android.R.id.tabcontent, new RegistMobileFragment(), "mobile");
                }
                break;
            case R.id.input_identity:
                final String[] identity = new String[]{"爸爸", "妈妈", "其他"};
                new AlertDialogBuilder(getActivity())
                        .setTitle("请选择您的身份")
                        .setRightButton(R.string.cancel, null)
                        .setItems(identity, new IdentityListener(this, identity))
                        .show();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (rootView != null) {
            // On reuse, the first ImagePicker is kept and restoreState is not called again.
            view = rootView;
        } else {
            imageHelper = new ImagePicker(this);
            imageHelper.restoreState(savedInstanceState);
            // Inflated against the container for layout params but not attached, since the
            // fragment manager attaches it.
            view = inflater.inflate(R.layout.activity_parent_input, container, false);
        }
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        imageHelper.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets restoreState in a recreated fragment's onCreateView pick up the ImagePicker's
        // pending state.
        imageHelper.saveState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;

        avatarView = (ImageView) view.findViewById(R.id.profile_picture);
        nameInput = (TextView) view.findViewById(R.id.input_name);
        identityText = (TextView) view.findViewById(R.id.input_identity);
        nextButton = (ButtonCompat) view.findViewById(R.id.action_next);
        nameInput.setOnEditorActionListener(new ParentEditorActionListener(this));
        nameInput.addTextChangedListener(textWatcher);
        avatarView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        identityText.setOnClickListener(this);

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

    }
}
