/*
 * Teacher profile screen with a list of that teacher's comments. The teacher_id and course_id
 * extras key the requests. onCreate builds a RecyclerView whose HeaderFooterAdapter wraps the
 * CommentAdapter, with the profile layout as header and the comment footer below, then
 * loadTeacherInfo fetches the profile and the first page of comments. A TeacherInfoPageListener is
 * attached as the scroll listener and receives the comment total after each page. The ok button
 * sends COURSE_CHANGE, whose success clears the comments, resets the pager and reloads everything;
 * the menu shares the teacher and a course row opens its page in WebViewActivity.
 */
package com.evvedor.candy.ui.activity.course;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.FloatingImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvedor.candy.R;
import com.evvedor.candy.net.ApiEndpoint;
import com.evvedor.candy.net.ImageLoader;
import com.evvedor.candy.net.ResultCallback;
import com.evvedor.candy.net.model.Comment;
import com.evvedor.candy.net.model.CourseBase;
import com.evvedor.candy.net.model.Teacher;
import com.evvedor.candy.ui.activity.util.SwipeBackActivity;
import com.evvedor.candy.ui.activity.util.WebViewActivity;
import com.evvedor.candy.ui.adapter.CommentAdapter;
import com.evvedor.candy.ui.adapter.CommentPager;
import com.evvedor.candy.ui.adapter.CourseAdapter;
import com.evvedor.candy.ui.adapter.HeaderFooterAdapter;
import com.evvedor.candy.ui.widget.ChildClickListener;
import com.evvedor.candy.ui.widget.CollapsingCenterLayout;
import com.evvedor.candy.ui.widget.DividerItemDecoration;
import com.evvedor.candy.ui.widget.LinearLayoutForListView;
import com.evvedor.candy.ui.widget.StackPanel;
import com.evvedor.candy.util.NavigationUtil;
import com.evvedor.candy.util.ResponseParser;
import com.evvedor.candy.util.RoundBackgroundSpan;
import com.evvedor.candy.util.ShareHelper;

import java.util.HashMap;

/**
 * 老师详细信息和所有评价
 */
public class ActivityTeacherInfoActivity extends SwipeBackActivity implements View.OnClickListener, ResultCallback, ChildClickListener {
    private RecyclerView recyclerView;
    /**
     * Shown while the adapter holds fewer comments than the reported total; hidden once all are
     * loaded or when loading fails.
     */
    private View commentFooter;
    private CommentAdapter commentAdapter;
    /**
     * From the teacher_id extra; sent with the profile and comment requests and passed to sharing.
     */
    private String teacherId;
    /**
     * From the course_id extra; sent with the comment requests and the course change.
     */
    private String courseId;
    private ImageView wallImage;
    FloatingImageView avatarImage;
    View tabBar;
    private ImageView levelImage;

    private TextView nameView;
    private TextView commentCountView;
    private TextView starRateView;
    private StackPanel tagPanel;
    private LinearLayoutForListView courseList;
    private TextView eduExpView;

    private CollapsingCenterLayout collapsingLayout;
    private ShareHelper shareHelper;
    private CourseAdapter courseListAdapter;
    /**
     * Declared as CommentPager but holds the TeacherInfoPageListener set in onCreate; it receives
     * the comment total and is reset on a course change.
     */
    private CommentPager scrollListener;

    /**
     * Builds a white, centred tag label whose text size is the teacher_info_tag_text dimension in
     * pixels; a RoundBackgroundSpan over the whole tag draws the coloured rounded fill behind it.
     */
    private View createTagView(String tag, int bgColor) {
        TextView tagView = new TextView(this);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.teacher_info_tag_text));
        tagView.setGravity(Gravity.CENTER);
        tagView.setTextColor(Color.WHITE);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(tag);
        // 给每一个标签设置背景色
        spannableString.setSpan(new RoundBackgroundSpan(bgColor, Color.WHITE, Paint.Style.FILL), 0, tag.length()
                , SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        tagView.setText(spannableString);
        return tagView;
    }

    /**
     * Requests ten comments starting at the given offset, so start 0 is the first page and start
     * 10 the second; results arrive in onSuccess under TEACHER_COMMENT_LIST.
     */
    void loadComments(int start) {
        HashMap<String, String> params = new HashMap<>();
        params.put("teacher_id", teacherId);
        params.put("course_id", courseId);
        params.put("start", String.valueOf(start));
        params.put("count", "10");
        ApiEndpoint.TEACHER_COMMENT_LIST.execute(params, this, this).execute();
    }

    /**
     * The layout is inflated against recyclerView without attaching, so its root gets layout
     * params for that parent while the adapter adds it as a footer.
     */
    private void initCommentFooter(HeaderFooterAdapter adapter) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_teacher_info_comment_and_button, recyclerView, false);
        commentFooter = view.findViewById(R.id.comment_footer);
        adapter.addFooter(view);
    }

    /**
     * Called from onCreate and after a course change, and always restarts comments at offset 0.
     */
    private void loadTeacherInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("teacher_id", teacherId);
        ApiEndpoint.TEACHER_INFO.execute(params, this, this).execute();
        // 首先加载第一页评论
        loadComments(0);
    }

    /**
     * Only a comment-list error with code 0 is handled, by hiding the button row and the comment
     * footer; every other error returns false.
     */
    @Override
    public boolean onError(ApiEndpoint endpoint, int code, String msg) {
        boolean handled = false;
        switch (endpoint) {
            case TEACHER_COMMENT_LIST:
                if (code == 0) {
                    handled = true;
                    // 加载评论失败时隐藏按钮和评论底部
                    findViewById(R.id.layout_button).setVisibility(View.GONE);
                    commentFooter.setVisibility(View.GONE);
                }
        }
        return handled;
    }

    @Override
    public boolean onSuccess(ApiEndpoint endpoint, Object result) {
        switch (endpoint) {
            case TEACHER_INFO:
                Teacher teacher = ResponseParser.parseModel(result, Teacher.class);
                nameView.setText(teacher.getName());
                setTitle(teacher.getName());
                // The star rate is inserted as given, so 98 becomes "98% 好评".
                starRateView.setText(String.format("%s%% 好评", teacher.getStar_rate()));
                ImageLoader.getInstance().loadPlaceholderImage(teacher.getImage_wall(), wallImage);
                ImageLoader.getInstance().loadCircleImage(teacher.getImage_url(), avatarImage);
                eduExpView.setText(teacher.getEdu_exp());
                levelImage.setImageResource(teacher.getLevelBg());
                // Old tags are removed first so a reload after a course change doesn't stack
                // duplicates; empty fields get no tag, and the rest appear in the order education,
                // profession, language.
                tagPanel.removeAllViewsInLayout();
                if (!TextUtils.isEmpty(teacher.getEducation()))
                    tagPanel.addView(createTagView(teacher.getEducation(), Color.parseColor("#f9975a")));
                if (!TextUtils.isEmpty(teacher.getProfession()))
                    tagPanel.addView(createTagView(teacher.getProfession(), Color.parseColor("#1fb9f2")));
                if (!TextUtils.isEmpty(teacher.getLangue()))
                    tagPanel.addView(createTagView(teacher.getLangue(), Color.parseColor("#fe8169")));
                courseListAdapter.clear();
                // Replaces the course rows; taps on them arrive in onClick(View, int).
                courseListAdapter.addAll(teacher.getCourse_lists());
                break;
            case TEACHER_COMMENT_LIST:
                // The response's total count goes into the heading and, plus one, to the pager
                // before the new page is appended.
                commentCountView.setText(String.format("评价 (%s)", ResponseParser.getTotalCount(result)));
                scrollListener.setOffset(ResponseParser.getTotalCount(result) + 1);
                commentAdapter.addAll(ResponseParser.parseList(result, Comment.class));
                commentAdapter.notifyDataSetChanged();
                // The footer hides once the adapter holds every comment: with a total of 25, pages
                // of 10, 10 and 5 reach 25 and hide it, while the first two pages leave it
                // visible.
                if (commentAdapter.getItemCount() == ResponseParser.getTotalCount(result)) {
                    commentFooter.setVisibility(View.GONE);
                } else {
                    commentFooter.setVisibility(View.VISIBLE);
                }
                break;
            case COURSE_CHANGE:
                // A successful course change reloads the teacher info and requests comment offset
                // 0 again, so the comments listed so far are dropped first and paging starts over.
                commentAdapter.clear();
                scrollListener.reset();
                loadTeacherInfo();
                break;
            default:
        }
        return false;
    }

    @Override
    protected void setupContent() {

    }

    @Override
    public void onClick(View v) {
        // The back arrow finishes; the ok button asks to change to this course, and onSuccess
        // reloads the page when that succeeds.
        switch (v.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.ok_button:
                HashMap<String, String> params = new HashMap<>();
                params.put("course_id", courseId);
                ApiEndpoint.COURSE_CHANGE.execute(params, this, this).execute();
                break;
        }
    }

    @Override
    public void onClick(View v, int position) {
        // A tapped course row opens its course page in WebViewActivity, with the course id put
        // into the URL passed as the "url" argument.
        CourseBase course = courseListAdapter.getItem(position);
        Bundle args = new Bundle();
        args.putString("url", String.format("http://m.shop.example/book/course_info?course_id=%s", course.getCourse_id()));
        NavigationUtil.launchActivity(this, WebViewActivity.class, args);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        menuIconEnabled = false;
        super.onCreate(savedInstanceState);
        teacherId = getIntent().getStringExtra("teacher_id");
        courseId = getIntent().getStringExtra("course_id");
        setContentView(R.layout.activity_teacher_info);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar();
        // Calls the base setTitle directly because the override here sends titles to the
        // collapsing layout; this clears the toolbar title so only the collapsing layout shows the
        // name.
        super.setTitle("");
        courseListAdapter = new CourseAdapter(this);
        collapsingLayout = (CollapsingCenterLayout) findViewById(R.id.collapsing_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        levelImage = (ImageView) findViewById(R.id.level);
        tabBar = findViewById(R.id.franchise);
        commentAdapter = new CommentAdapter(this);
        // 初始化Recycler view, 设置一条Linear layout, 添加分割线
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
        // Comments are the wrapped content; the profile header and comment footer are extra rows
        // added around them.
        HeaderFooterAdapter adapter = new HeaderFooterAdapter(commentAdapter);
        recyclerView.setAdapter(adapter);
        final View infoLayout = View.inflate(this, R.layout.layout_teacher_info_header, null);
        adapter.addHeader(infoLayout);
        initCommentFooter(adapter);
        commentCountView = (TextView) infoLayout.findViewById(R.id.textView32);
        starRateView = (TextView) infoLayout.findViewById(R.id.textView75);
        courseList = (LinearLayoutForListView) infoLayout.findViewById(R.id.course_list);
        wallImage = (ImageView) findViewById(R.id.image_wall);
        avatarImage = (FloatingImageView) findViewById(R.id.image);
        avatarImage.getViewTreeObserver().addOnGlobalLayoutListener(new TeacherInfoLayoutListener(this));
        nameView = (TextView) findViewById(R.id.teacher_name);
        tagPanel = (StackPanel) infoLayout.findViewById(R.id.tags);
        eduExpView = (TextView) infoLayout.findViewById(R.id.edu_exp);
        courseList.setOnItemClickListener(this);
        courseList.setAdapter(courseListAdapter);
        // 初始化recycler view的滚动监听
        scrollListener = new TeacherInfoPageListener(this);
        recyclerView.addOnScrollListener(scrollListener);
        // Requested last, once every view the responses write into has been found.
        loadTeacherInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 分享老师
        if (item.getItemId() == R.id.action_share) {
            // ShareHelper is created on the first share and reused after that.
            if (shareHelper == null)
                shareHelper = new ShareHelper(this);
            shareHelper.shareContent(7, null, null, null, teacherId);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Titles go to the collapsing layout instead of the action bar; calls made before onCreate has
     * found that layout are dropped.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (collapsingLayout != null)
            collapsingLayout.setTitle(title);
    }
}
