/*
 * Builds a vertical list of class rows, one ClassItemView per ClassWithBaby, and keeps at most one
 * row selected, like a radio group. Check events from the rows arrive in onCheckedChanged. It
 * unchecks the previous row, records the new one in selectedItem and forwards the event to the
 * outside listener. Most getters read from selectedItem and fall back to 0, "" or null while
 * nothing is selected.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.evvedor.candy.net.model.ClassWithBaby;
import com.evvedor.candy.net.model.Member;

import java.util.ArrayList;

public class CourseClassWidget extends LinearLayoutCompat implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Set only in onCheckedChanged, to the parent of the button checked last.
	 */
	private ClassItemView selectedItem;
	private CompoundButton.OnCheckedChangeListener checkedListener;

	public CourseClassWidget(Context context) {
		super(context);
		this.setOrientation(LinearLayoutCompat.VERTICAL);
		this.setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_MIDDLE);
	}

	public CourseClassWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(LinearLayoutCompat.VERTICAL);
		this.setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_MIDDLE);
	}

	public CourseClassWidget(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.setOrientation(LinearLayoutCompat.VERTICAL);
		this.setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_MIDDLE);
	}

	/**
	 * Needs a selected row; the members go to that row only.
	 */
	public void setMembers(ArrayList<Member> members) {
		this.selectedItem.addMembers(members);
	}

	public int getAddMemberCount() {
		return selectedItem != null ? selectedItem.getAddMemberCount() : 0;
	}

	public String getChildIds() {
		if (selectedItem != null) {
			StringBuilder builder = new StringBuilder();
			ArrayList<Member> members = selectedItem.getMembers();
			ArrayList<Member> classMembers = selectedItem.getClassInfo().getMembers();
			//去掉班级中已有的成员
			if (classMembers != null) {
				for (Member item : classMembers) {
					members.remove(item);
				}
			}
			//拼接剩余成员的 child_id
			for (Member member : members) {
				builder.append(member.getChild_id()).append(",");
			}
			// Drops the trailing comma: ids 3 and 7 build "3,7," and return "3,7".
			if (builder.length() > 1) {
				builder.deleteCharAt(builder.length() - 1);
			}
			return builder.toString();
		} else {
			return "";
		}
	}

	public ClassWithBaby getCluster() {
		return selectedItem != null ? selectedItem.getClassInfo() : null;
	}

	public String getClusterId() {
		return selectedItem != null ? selectedItem.getClassInfo().getCluster_id() : "";
	}

	public String getClusterType() {
		return selectedItem != null ? selectedItem.getClassInfo().getType(): "";
	}

	public int getMemberCount() {
		return selectedItem != null ? selectedItem.getMemberCount() : 0;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecked events are ignored; the old row is deselected here by unchecking it.
		if (isChecked) {
			if (selectedItem != null) {
				selectedItem.setChecked(false);
			}
			// The button's parent must be a ClassItemView, or this cast fails.
			selectedItem = (ClassItemView) buttonView.getParent();
			// checkedListener has no null check, so setOnCheckedChangeListener must be called
			// before any row is checked, including the first row that setClasses checks.
			checkedListener.onCheckedChanged(buttonView, true);
		}
	}

	public void setClasses(ClassWithBaby[] classes) {
		for (ClassWithBaby classInfo : classes) {
			ClassItemView classItem = new ClassItemView(getContext());
			classItem.setClassInfo(classInfo);
			classItem.setOnCheckedChangeListener(this);
			this.addView(classItem);
			// While nothing is selected, each newly added row is checked; once onCheckedChanged
			// has set selectedItem, later rows stay unchecked.
			if (selectedItem == null) {
				classItem.setChecked(true);
			}
		}
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		checkedListener = listener;
	}
}
