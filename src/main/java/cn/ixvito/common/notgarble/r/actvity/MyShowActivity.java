/*
 * Shows three show tabs, hot, nearby and friend, with an NScrollView strip and a ViewPager that
 * follow each other: a strip selection moves the pager, and a page change moves the strip. Both
 * paths call tryLogin, which on the first attempt without a login moves to page 1 and opens the
 * login screen with request 200, and loginAsked holds off further prompts until that result
 * returns. The title bar's right view holds a publish button and an avatar, which onResume and a
 * successful login redraw from the application's stored user data. onActivityResult reloads
 * showFragment after a login, passes request-100 data to it, and refreshes newFragment after a
 * publish returns SHOWOK.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ixvito.common.notgarble.r.adapter.ShowAdapter;
import cn.ixvito.common.notgarble.r.adapter.ShowPageAdapter;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.util.ImageUtil;
import cn.ixvito.common.notgarble.r.widget.BImageView;
import cn.ixvito.common.notgarble.r.widget.synsc.NScrollView;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.MyCarShow;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyShowActivity extends BaseHttpTitleActivity {

    public static final String SHOW_HOT = "hot";
    public static final String SHOW_NEW = "new";
    public static final String SHOW_FRIEND = "friend";
    NScrollView scrollView;
    ViewPager mViewPager;
    ShowPageAdapter pageAdapter;

    private BImageView touxiang;
    private ImageView yuan;
    private ImageView dian;

    private boolean isLogin;

    @Override
    protected int getContentView() {
        // Records the login state when the screen is created. onResume compares it with the
        // current state to reload showFragment after a later login.
        isLogin = ServiceApplication.getInstance().isLogin();

        homeIcon = (HomeIcon) getIntent().getSerializableExtra("homeIcon");

        return R.layout.activity_show_centent;
    }

    /**
     * The order fixes the tab positions shared by the strip and the pager: 0 hot, 1 nearby, 2
     * friend.
     */
    public List<String> getList() {

        List<String> list = new ArrayList<String>();
        list.add(getString(R.string.show_hot));
        list.add(getString(R.string.show_nearby));
        list.add(getString(R.string.show_friend));
        return list;
    }

    private HomeIcon homeIcon;

    @Override
    protected String getTitleString() {
        // homeIcon must come with the intent. Titles longer than 7 characters are cut to their
        // first 7, so a 10-character title loses its last 3.
        return homeIcon.title.length() > 7 ? homeIcon.title.substring(0, 7) : homeIcon.title;
    }

    @Override
    protected void request() {

    }

    @Override
    protected boolean isReturn() {
        return false;
    }

    @Override
    protected void initView(View view) {
        dian = (ImageView) view.findViewById(R.id.dian);
        // The dot starts hidden until some caller passes true to updateDian.
        updateDian(false);
        // The publish button and the avatar sit in the title's right view, and their clicks reach
        // this activity's onClick.
        View imageView = inflater.inflate(R.layout.layout_right_my_show, null);
        imageView.findViewById(R.id.publish).setOnClickListener(this);
        touxiang = (BImageView) imageView.findViewById(R.id.touxiang);
        yuan = (ImageView) imageView.findViewById(R.id.yuan);
        setRightView(imageView);
        scrollView = (NScrollView) findViewById(R.id.my_horizontal_view);
        scrollView.setNumColumns(3);
        scrollView.setOnSelectLintener(new NScrollView.OnSelectLintener() {
            @Override
            public void select(int pos) {
                tryLogin();
                mViewPager.setCurrentItem(pos);
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.viewPaper);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                tryLogin();
                scrollView.change(arg0);
                // Opening page 2 clears the dot in showFragment as well as in the title.
                if (arg0 == 2) {
                    pageAdapter.showFragment.removeDian();
                    updateDian(false);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        ShowAdapter adapter = new ShowAdapter(MyShowActivity.this, getList());
        scrollView.setAdapter(adapter);
        pageAdapter = new ShowPageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pageAdapter);
        // With three pages, a limit of 3 keeps every page's fragment alive after it has been
        // created.
        mViewPager.setOffscreenPageLimit(3);

    }

    private boolean loginAsked;

    /**
     * 如果为登陆,就跳转页面
     */
    final void tryLogin() {
        if (!ServiceApplication.getInstance().isLogin() && !loginAsked) {
            loginAsked = true; // the page changes below call here again: one login screen
            mViewPager.setCurrentItem(1);
            startActivityForResult(new Intent(this, LoginActivity.class), 200);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish:
                // Request 101 is matched in onActivityResult against
                // PersonalHomepageActivity.SHOWOK.
                startActivityForResult(new Intent(this, ShowActivity.class), 101);
                break;
            case R.id.touxiang:
                // A logged-in tap opens the user's own homepage with the user name and is_self
                // set. Otherwise the tap opens the login screen with request 200, which redraws
                // the avatar on success.
                if (ServiceApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(this, PersonalHomepageActivity.class);
                    intent.putExtra("useName", ServiceApplication.getInstance().getUserName());
                    intent.putExtra("is_self", true);
                    startActivity(intent);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 200);
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateDouXiang();
        // Reloads only when the screen was created logged out and a user is logged in now. isLogin
        // is set only in getContentView, so after such a login every later resume reloads as well.
        if (!isLogin && ServiceApplication.getInstance().isLogin()) {
            pageAdapter.showFragment.reRequest();
        }
    }

    @Override
    protected void onSuccess(String result, int type) {
    }

    private int friendTabCount = 0;

    /**
     * Counts calls and reloads showFragment only on the second call; the first call and every call
     * after the second do nothing.
     */
    public void reFriend() {
        friendTabCount++;
        if (friendTabCount == 2) {
            pageAdapter.showFragment.reRequest();
        }
    }

    /**
     * A logged-in user's avatar comes from the stored URL, or from the local file path when the
     * URL is empty. When the center model is 1, a rounded look is used and yuan is shown. The
     * image is then sized to touxiang_size and drawn with FIT_XY. When nobody is logged in, the
     * add icon is drawn centred at jiahao_size. Both branches pad the image by line_3.
     */
    private void updateDouXiang() {
        touxiang.setOnClickListener(this);
        if (ServiceApplication.getInstance().isLogin()) {
            String userUrl = ServiceApplication.getInstance().getUserUrl();
            String userPath = ServiceApplication.getInstance().getUserPath();
            if (StringUtils.isNotEmpty(userUrl)) {
                touxiang.setPhoto(userUrl);
                if (ServiceApplication.getInstance().getCenterModel() == 1) {
                    yuan.setVisibility(View.VISIBLE);
                    touxiang.setBackgroundResource(0);
                } else {
                    touxiang.setBackgroundResource(R.drawable.btn_list_item);
                }
            } else if (StringUtils.isNotEmpty(userPath)) {
                // The decoded local file is rounded with ImageUtil only when the center model is
                // 1.
                Bitmap decodeFile = BitmapFactory.decodeFile(userPath);
                if (ServiceApplication.getInstance().getCenterModel() == 1) {
                    decodeFile = ImageUtil.getRoundedCornerBitmap(decodeFile);
                    yuan.setVisibility(View.VISIBLE);
                    touxiang.setBackgroundResource(0);
                } else {
                    touxiang.setBackgroundResource(R.drawable.btn_list_item);
                }
                touxiang.setImageBitmap(decodeFile);
            }
            int dimension = (int) getResources().getDimension(R.dimen.touxiang_size);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dimension, dimension);
            touxiang.setLayoutParams(params);
            touxiang.setScaleType(ImageView.ScaleType.FIT_XY);
            touxiang.setBackgroundResource(0);
            int padding = getResources().getDimensionPixelSize(R.dimen.line_3);
            touxiang.setPadding(padding, padding, padding, padding);
        } else {
            int dimension = (int) getResources().getDimension(R.dimen.jiahao_size);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dimension, dimension);
            touxiang.setLayoutParams(params);
            touxiang.setImageResource(R.drawable.icon_title_add);
            touxiang.setBackgroundResource(0);
            touxiang.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int padding = getResources().getDimensionPixelSize(R.dimen.line_3);
            touxiang.setPadding(padding, padding, padding, padding);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from request 200, successful or not, clears loginAsked, so the next tab
        // change may prompt again.
        loginAsked = loginAsked && requestCode != 200;
        if (requestCode == 200 && resultCode == RESULT_OK) {
            // 更新头像
            updateDouXiang();
            // After a login the pager moves to page 2 and showFragment requests again.
            mViewPager.setCurrentItem(2);
            pageAdapter.showFragment.reRequest();
        }
        // Request 100 is passed on whatever the result code, with the returned intent as received.
        if (requestCode == 100) {
            pageAdapter.showFragment.updateList(data);
        }
        // After a successful publish the pager moves to page 0 and newFragment refreshes.
        if (requestCode == 101 && resultCode == PersonalHomepageActivity.SHOWOK) {
            mViewPager.setCurrentItem(0);
            pageAdapter.newFragment.refresh();
        }
    }

    @Override
    protected void reLoad() {

    }

    /**
     * Sends the same car to all three fragments so that its view count changes on every tab.
     */
    public void addSeeCount(MyCarShow car) {
        pageAdapter.showFragment.addSeeCount(car);
        pageAdapter.newFragment.addSeeCount(car);
        pageAdapter.hotFragment.addSeeCount(car);
    }

    /**
     * 更新点
     *
     * @param hasShow 是否显示
     */
    public void updateDian(boolean hasShow) {
        if (hasShow) {
            dian.setVisibility(View.VISIBLE);
        } else {
            dian.setVisibility(View.GONE);
        }
    }
}
