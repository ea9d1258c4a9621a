/*
 * Hosts a toolbar above content that a subclass supplies, and keeps the toolbar menu in step with
 * the child fragment on top of the child back stack. onCreateView inflates the container layout,
 * wires the toolbar, appends the subclass content and builds the first menu. It then registers for
 * back-stack changes, and each later change clears the menu and rebuilds it from the new top
 * child. Menu clicks go first to the top child and fall back to this fragment. The toolbar field
 * is only set in onCreateView, so the title and custom-view helpers must not be called before it
 * has run.
 */
package com.evvedor.candy.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvedor.candy.R;

import java.lang.reflect.Method;

public abstract class BaseToolbarFragment extends BaseFragment implements
        FragmentManager.OnBackStackChangedListener, Toolbar.OnMenuItemClickListener {

    protected Toolbar toolbar;
    private View customView;

    /**
     * Calls the toolbar's non-public getMenuInflater through reflection. Any failure is printed
     * and null is returned, and callers pass that null straight on to onCreateOptionsMenu.
     */
    protected MenuInflater createMenuInflater(Toolbar toolbar) {
        MenuInflater menuInflater = null;
        try {
            Method m = Toolbar.class.getDeclaredMethod("getMenuInflater");
            m.setAccessible(true);
            menuInflater = (MenuInflater) m.invoke(toolbar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return menuInflater;
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Removes any earlier custom view first, so at most one is attached at a time through these
     * helpers. The new view also becomes the one that setTitleText writes into.
     */
    protected void setCustomView(View view, Toolbar.LayoutParams params) {
        if (customView != null) {
            toolbar.removeView(customView);
            customView = null;
        }
        customView = view;
        toolbar.addView(view, params);
    }

    /**
     * On the first call this inflates a centred text layout as the custom view, and later calls
     * reuse it. The cast needs the custom view to be a TextView, so calling this after
     * setCustomView with another view type throws ClassCastException.
     */
    protected void setTitleText(CharSequence text) {
        if (customView == null) {
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            customView = View.inflate(this.getActivity(), R.layout.custom_action_bar_text, null);
            toolbar.addView(customView, params);
        }
        ((TextView) customView).setText(text);
    }

    /**
     * With a non-empty back stack, the name of the last entry is used as a fragment tag. With
     * entries "a" then "b", that is the fragment tagged "b", or null if no fragment has that tag.
     * With an empty back stack it returns the last of getFragments(), or null when that list is
     * null or empty.
     */
    protected Fragment getTopFragment() {
        FragmentManager manager = getChildFragmentManager();
        return manager.getBackStackEntryCount() > 0 ? manager.findFragmentByTag(manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1).getName()) :
                (manager.getFragments() == null || manager.getFragments().size() <= 0) ? null : manager.getFragments().get(manager.getFragments().size() - 1);
    }

    @Override
    public void onBackStackChanged() {
        // The menu is cleared first so the previous top child's items do not pile up under the new
        // child's items.
        toolbar.getMenu().clear();
        Fragment topFragment = getTopFragment();
        if (topFragment != null && topFragment.hasOptionsMenu()) {
            topFragment.onCreateOptionsMenu(toolbar.getMenu(), createMenuInflater(toolbar));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.activity_container_toolbar, container, false);
        toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setTitleTextAppearance(getContext(), R.style.TitleTextAppearance);
        // The content is added after the layout's existing children, the toolbar among them, so it
        // comes later in the root's child order.
        root.addView(createContentView(inflater, root, savedInstanceState));

        // This fragment's own menu takes precedence. Only when it has none does the current top
        // child supply the items.
        toolbar.getMenu().clear();
        if (hasOptionsMenu()) {
            onCreateOptionsMenu(toolbar.getMenu(), createMenuInflater(toolbar));
        } else {
            Fragment firstTab = getTopFragment();
            if (firstTab != null && firstTab.hasOptionsMenu()) {
                firstTab.onCreateOptionsMenu(toolbar.getMenu(), createMenuInflater(toolbar));
            }
        }
        // The listener is registered only after the first menu is built, so later back-stack
        // changes rebuild the menu from then on.
        getChildFragmentManager().addOnBackStackChangedListener(this);
        return root;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The top child gets the first chance at the click. This fragment's onOptionsItemSelected
        // runs only when there is no child or the child returns false.
        boolean handled = false;
        Fragment top = getTopFragment();
        if (top != null)
            handled = top.onOptionsItemSelected(item);
        if (!handled)
            handled = onOptionsItemSelected(item);
        return handled;
    }

}
