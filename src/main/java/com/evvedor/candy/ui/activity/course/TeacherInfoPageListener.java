package com.evvedor.candy.ui.activity.course;

import com.evvedor.candy.ui.adapter.CommentPager;

class TeacherInfoPageListener extends CommentPager {

    ActivityTeacherInfoActivity activity;

    TeacherInfoPageListener(final ActivityTeacherInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(int position) {
        // Positions count the header row, so the footer at position n + 1 asks for offset n.
        activity.loadComments(position - 1);
    }
}
