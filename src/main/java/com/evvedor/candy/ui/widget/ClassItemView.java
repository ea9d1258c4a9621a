/*
 * Vertical row for one class: a RadioButton labelled with the class name sits above a TextView
 * that lists member names. The member list is the class's own members from ClassWithBaby plus
 * members added on this view through addMembers. getMembers builds that combined list fresh on
 * each call, and showMembers redraws the text from it. Checking is left to the caller through
 * setOnCheckedChangeListener and setChecked, so a group of these views can act as one choice.
 */
package com.evvedor.candy.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvedor.candy.net.model.ClassWithBaby;
import com.evvedor.candy.net.model.Member;

import java.util.ArrayList;

/**
 * One class of a CourseClassWidget: a radio button with the class name, and the names of its
 * members followed by the members added to it.
 */
public class ClassItemView extends LinearLayout {

    private final RadioButton button;
    private final TextView membersView;
    private ClassWithBaby classInfo;
    /**
     * Holds members added on this view only; they are kept when setClassInfo switches the class.
     */
    private final ArrayList<Member> addedMembers = new ArrayList<Member>();

    public ClassItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        button = new RadioButton(context);
        addView(button);
        membersView = new TextView(context);
        addView(membersView);
    }

    /**
     * Expects a non-null classInfo, since its name is read at once; the member text is redrawn
     * right away.
     */
    public void setClassInfo(ClassWithBaby classInfo) {
        this.classInfo = classInfo;
        button.setText(classInfo.getName());
        showMembers();
    }

    public ClassWithBaby getClassInfo() {
        return classInfo;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        button.setOnCheckedChangeListener(listener);
    }

    public void setChecked(boolean checked) {
        button.setChecked(checked);
    }

    /**
     * Adds members that are not in the class yet (nor added before).
     */
    public void addMembers(ArrayList<Member> members) {
        if (members != null) {
            ArrayList<Member> current = getMembers();
            for (Member member : members) {
                // contains uses Member's equals, and adding to current as well keeps duplicates
                // within the argument out. Example: with class members A and B, adding B, C, C
                // adds C only once, so getAddMemberCount is 1 and getMemberCount is 3.
                if (!current.contains(member)) {
                    addedMembers.add(member);
                    current.add(member);
                }
            }
        }
        // Redraws even when members is null.
        showMembers();
    }

    /**
     * A new list of the class's members followed by the added ones.
     */
    public ArrayList<Member> getMembers() {
        // A fresh list on each call, so changing it does not touch this view; the class part is
        // skipped while classInfo or its member list is null.
        ArrayList<Member> members = new ArrayList<Member>();
        if (classInfo != null && classInfo.getMembers() != null) {
            members.addAll(classInfo.getMembers());
        }
        members.addAll(addedMembers);
        return members;
    }

    public int getAddMemberCount() {
        return addedMembers.size();
    }

    public int getMemberCount() {
        return getMembers().size();
    }

    private void showMembers() {
        ArrayList<String> names = new ArrayList<String>();
        for (Member member : getMembers()) {
            names.add(member.getName());
        }
        // Names are joined with the separator character and none trails the last; an empty list
        // gives empty text.
        membersView.setText(TextUtils.join("、", names));
    }
}
