/*
 * Uses reflection to reach the private collapsingTextHelper object inside CollapsingToolbarLayout
 * and two of its methods: setCollapsedBounds taking four ints, and recalculate. Every lookup and
 * call swallows exceptions. If the constructor fails, the method fields stay null, and later calls
 * throw and catch a NullPointerException, so both wrappers silently do nothing.
 */
package com.evvedor.candy.ui.widget;

import android.support.design.widget.CollapsingToolbarLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

class CollapsingTextHelperAccessor {
    final CollapsingCenterLayout collapsingLayout;
    private Method recalculateMethod;
    private Method setCollapsedBoundsMethod;
    private Object textHelper;

    CollapsingTextHelperAccessor(CollapsingCenterLayout layout, CollapsingToolbarLayout toolbarLayout) {
        collapsingLayout = layout;
        Field mCollapsingTextHelper;

        try {
            // 获得CollapsingTextHelper实例
            mCollapsingTextHelper = CollapsingToolbarLayout.class.getDeclaredField("collapsingTextHelper");
            // The field is private, so access must be opened before get.
            mCollapsingTextHelper.setAccessible(true);
            textHelper = mCollapsingTextHelper.get(toolbarLayout);
            // 获得setCollapsedBounds方法
            setCollapsedBoundsMethod = textHelper.getClass().getDeclaredMethod("setCollapsedBounds", Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE);
            setCollapsedBoundsMethod.setAccessible(true);
            // 获得recalculate方法
            recalculateMethod = textHelper.getClass().getMethod("recalculate");
        } catch (Exception ignored) {

        }
    }

    final void recalculate() {
        try {
            recalculateMethod.invoke(textHelper);
        } catch (Exception ignored) {
        }
    }

    final void setCollapsedBounds(int left, int top, int right, int bottom) {
        try {
            setCollapsedBoundsMethod.invoke(textHelper, left, top, right, bottom);
        } catch (Exception ignored) {
        }
    }
}
