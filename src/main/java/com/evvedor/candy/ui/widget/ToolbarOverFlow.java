/*
 * A Toolbar that adds a text button showing the done string, with a ripple background taken from
 * the theme. It routes the button's clicks and the menu item clicks through listener objects built
 * with this toolbar, and lets the menu view be enabled or disabled. The menu view is fetched by
 * reflection on first use and cached, and setMenuEnable relies on that lookup having found it.
 * setCall and getCall only store and return an OverflowListener.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

import com.evvedor.candy.R;

import java.lang.reflect.Field;

/**
 * <p>Toolbar with a text menu button whose menu view can be enabled or disabled.</p>
 * <p> Warning: relies on the Toolbar's private mMenuView field</p>
 */
public class ToolbarOverFlow extends Toolbar {

    View menuView;
    private ButtonCompat menuButton;
    OverflowListener overflowListener;
    public ToolbarOverFlow(Context context) {
        super(context);
        setupMenuButton();
    }

    public ToolbarOverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupMenuButton();
    }

    public ToolbarOverFlow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupMenuButton();

    }

    private void setupMenuButton(){

        // The button is inflated only when none exists yet, so the toolbar never gains a second
        // one.
        if(menuButton == null){
            menuButton = (ButtonCompat) View.inflate(getContext(),R.layout.toolbar_menu_button_layout,null);
            int[] menu_ripple = {R.attr.menu_ripple};
            menuButton.setText(R.string.action_done);
            // Resolves R.attr.menu_ripple from the Toolbar_Base style; a missing value yields
            // resource id 0, which leaves the button without a background.
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(R.style.Toolbar_Base,menu_ripple);
            int backgroundResId = typedArray.getResourceId(0, 0);
            menuButton.setBackgroundResource(backgroundResId);

            menuButton.setOnClickListener(new OverflowDismissListener(this));
            // The button is as wide as its content and as tall as the toolbar.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            this.addView(menuButton,layoutParams);

        }
        this.setOnMenuItemClickListener(new OverflowMenuItemClickListener(this));

    }

    final void findMenuView(){
        // The lookup is retried on every call while the cached value is null, so a menu view
        // created later is still picked up.
        if (menuView  ==   null){
            Field field = null;
            try {
                field = Toolbar.class.getDeclaredField("mMenuView");
                field.setAccessible(true);

                menuView = (View) field.get(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public OverflowListener getCall() {
        return overflowListener;
    }

    public void setCall(OverflowListener overflowListener){
        this.overflowListener = overflowListener;
    }

    public void setHomeDes(int id){
    }

    /**
     * Requires the menu view to exist: if findMenuView leaves it null, the next line throws. A
     * disabled menu is drawn at 60% opacity.
     */
    public void setMenuEnable(boolean enable){
        findMenuView();
        menuView.setEnabled(enable);
        ViewCompat.setAlpha(menuView, enable?1.0f:0.6f);
    }
}
