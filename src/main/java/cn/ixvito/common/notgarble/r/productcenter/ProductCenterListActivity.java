/*
 * Shows a product catalogue: request() fetches the product list for all categories, and setData
 * builds one ProductDisplayFragment02 page per top-level category plus a horizontal tab strip.
 * Swiping the ViewPager selects the matching tab. Selecting a tab (or a matching ad category)
 * calls showView, which opens a drop-down drawer of that category's children. The drawer is a
 * single list when no second-level child has children of its own, and a split left/right view when
 * any does. Tapping a leaf there starts ProductCenterCategoryListActivity. showView and updateData
 * read state that only exists after the first successful response.
 */
package cn.ixvito.common.notgarble.r.productcenter;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.productcenter.adapter.ProCenLevel2Adapter;
import cn.ixvito.common.notgarble.r.productcenter.adapter.ProCenLevel3LeftAdapter;
import cn.ixvito.common.notgarble.r.productcenter.adapter.ProCenLevel3RightAdapter;
import cn.ixvito.common.notgarble.r.productcenter2.ProductCenterCategoryListActivity;
import cn.ixvito.common.notgarble.r.widget.synsc.MyHorizontalScrollView;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.ChildrenLevel2;
import cn.ixvito.common.notgarble.unr.bean.ChildrenLevel3;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.ProductCategoryList;
import cn.ixvito.common.notgarble.unr.bean.ProductCenter;
import cn.ixvito.common.notgarble.unr.bean.ProductList;
import cn.ixvito.common.notgarble.unr.util.DensityUtil;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品中心列表界面
 */
public class ProductCenterListActivity extends BaseHttpTitleActivity {

    /**
     * Top-level categories from the last response. Index i matches page i in fragments and item i
     * in the tab strip, which lets showView look up children by the tab position.
     */
    List<ProductCategoryList> mProCategoryList;
    ProCenLevel2Adapter mLevel2Adapter;
    MyHorizontalScrollView mNScrollView;
    ViewPager mViewPager;
    /**
     * One page per category, in the same order as mProCategoryList. updateData picks the page at
     * position from this list.
     */
    private List<Fragment> fragments;
    private ViewPagerAdapter02 mPagerAdapter;

    /**
     * Children of the category last passed to showView. The drawer click handlers read this field
     * when they run, so a later showView changes what a tap in an open drawer resolves to.
     */
    List<ChildrenLevel2> mLevel2List;
    private List<ChildrenLevel3> mLevel3List;
    /**
     * Container of the single-list drawer; mLevelLayout2 holds the split drawer. showView leaves
     * at most one of the two visible.
     */
    LinearLayout mLevelLayout1;
    LinearLayout mLevelLayout2;
    /** 抽屉二级列表 */
    private ListView mLevel2ListView;
    /** 抽屉三级界面（分割）左边的列表 */
    private ListView mLevel3LeftListView;
    /** 抽屉三级界面（分割）右边的列表 */
    ListView mLevel3RightListView;

    /** 抽屉三级界面（分割）左边的adapter */
    ProCenLevel3LeftAdapter mLevel3leftAdapter;
    /** 抽屉三级界面（分割）右边的adapter */
    ProCenLevel3RightAdapter mLevel3RightAdapter;

    private RelativeLayout mRelativeLayout;
    private ImageView mSearchImage;
    private EditText mSearchET;
    private List<ProductList> productList;
    private ProductCenter mProCenBean;

    private HomeIcon mOutHomeIcon;
    /**
     * 品牌UUID,广告跳转时需要
     */
    private CarHomePage carHomePage;

    boolean isScroll = false;

    @Override
    protected int getContentView() {
        // Read here, before the title and views are set up. getTitleString and every page use this
        // icon, and getTitleString dereferences it directly, so the launching intent has to carry
        // "homeIcon".
        mOutHomeIcon = (HomeIcon) getIntent().getSerializableExtra("homeIcon");
        //广告页面获取
        carHomePage = (CarHomePage) getIntent().getSerializableExtra("carhomepage");
        return R.layout.activity_product_centerview;
    }

    @Override
    protected String getTitleString() {
        // Relies on getContentView having stored mOutHomeIcon before the title is requested.
        return mOutHomeIcon.title;
    }

    @Override
    protected void initView(View view) {
        // Runs first; it finds the three drawer lists and gives each one a header row.
        initLevleView();
        mRelativeLayout = (RelativeLayout) findViewById(R.id.saerchcontrol_rl);
        ImageView clearImage = (ImageView) findViewById(R.id.questionSearch_del);//文本框清空
        clearImage.setOnClickListener(this);

        // The title-bar search button comes from its own inflated layout handed to setRightView.
        // Its click toggles the search bar mRelativeLayout.
        View headRight = View.inflate(this, R.layout.navi_search, null);
        mSearchImage = (ImageView) headRight.findViewById(R.id.navi_search);//右边按钮搜索
        mSearchImage.setOnClickListener(this);
        LinearLayout mNms = (LinearLayout) headRight.findViewById(R.id.category_ll);
        // Wraps the width and uses the navi_image_length dimension as the height of the title-bar
        // area.
        mNms.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, this.getResources().getDimensionPixelSize(R.dimen.navi_image_length)));
        setRightView(headRight);

        ImageView titleRightView = (ImageView) findViewById(R.id.questionSearch_im);
        titleRightView.setOnClickListener(this);
        mSearchET = (EditText) findViewById(R.id.questionSearch_tv);

        mNScrollView = (MyHorizontalScrollView) findViewById(R.id.product_centerchange_sv);
        mViewPager = (ViewPager) findViewById(R.id.cv_content);
        clearMethod(clearImage, mSearchET);
    }

    private void initLevleView() {
        // 二级抽屉
        mLevelLayout1 = (LinearLayout) findViewById(R.id.navi_lv1ll);
        mLevelLayout2 = (LinearLayout) findViewById(R.id.navi_lv2ll);
        // ListView 监听二级第一个listView
        mLevel2ListView = (ListView) findViewById(R.id.load_ret_lv1lv);
        // 二级第二个listView
        mLevel3LeftListView = (ListView) findViewById(R.id.load_ret_lv2lv);
        // 二级第三个listView
        mLevel3RightListView = (ListView) findViewById(R.id.load_ret_lv3lv);
        // 二级第一个listView
        View defaultView = inflater.inflate(R.layout.item_head_divider, null);
        // Each drawer list gets one header row, so the first data row is clicked at position 1.
        // Every drawer click handler ignores position 0 and subtracts 1 to index its data.
        mLevel2ListView.addHeaderView(defaultView);

        mLevel3LeftListView.addHeaderView(inflater.inflate(R.layout.item_head_divider, null));

        // The right-hand list uses a different header layout from the other two, but it still
        // takes up one position.
        mLevel3RightListView.addHeaderView(inflater.inflate(R.layout.item_head_divider_product, null));
    }

    @Override
    protected void onSuccess(String content, int tag) {
        // Every response is parsed as a ProductCenter, since request() posts without a tag.
        try {
            ProductCenter productCenter = GsonUtils.getBean(content, ProductCenter.class);
            setData(productCenter);
        } catch (Exception e) {
            // Any exception from parsing or from setData is only printed, so a failed parse leaves
            // the screen without pages and shows no message.
            e.printStackTrace();
        }
    }

    /**
     * Stores the response, builds the tab strip, then adds one fragment per category. Every page
     * gets its category and mOutHomeIcon. Only page 0 also receives productList, the list fetched
     * by request(); with three categories, for example, pages 1 and 2 get just extra_category and
     * the home icon.
     */
    private void setData(ProductCenter productCenter) {
        mProCenBean = productCenter;
        mProCategoryList = productCenter.productCategoryList;
        initTitle(productCenter);
        fragments = new ArrayList<Fragment>();
        Fragment fragment = null;
        Bundle args = null;
        for (int i = 0; i < productCenter.productCategoryList.size(); i++) {
            args = new Bundle();
            productList = productCenter.productList;
            ProductCategoryList data = productCenter.productCategoryList.get(i);
            fragment = new ProductDisplayFragment02(mOutHomeIcon);
            args.putSerializable("extra_category", data);
            args.putSerializable(ProductDisplayFragment02.EXTRA_HOME_ICON, mOutHomeIcon);
            if (i == 0) {
                args.putSerializable("extra_data", (Serializable) productList);
            }
            fragment.setArguments(args);
            fragments.add(fragment);
        }

        mPagerAdapter = new ViewPagerAdapter02(getSupportFragmentManager(), fragments, mOutHomeIcon);
        mViewPager.setAdapter(mPagerAdapter);
        // Sets the offscreen limit to the category count so every page stays attached. With 5
        // categories, for example, the limit is 5, which is more than the 4 other pages.
        mViewPager.setOffscreenPageLimit(productCenter.productCategoryList.size());
        mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Keeps the tab strip in step when the user swipes between pages.
                mNScrollView.setSelected(arg0);
            }
        });

        //品牌跳轉
        if (carHomePage != null && carHomePage.categoryUUID.length() != 0) {
            // Runs only for an ad with a non-empty categoryUUID. Each category whose uuid matches
            // opens its drawer and selects its tab. The loop does not break, so with duplicate
            // uuids the last match is the one left open.
            for (int i = 0; i < mProCategoryList.size(); i++) {
                ProductCategoryList mProCate = mProCategoryList.get(i);
                if (carHomePage.categoryUUID.equals(mProCate.uuid)) {
                    showView(i);
                    mNScrollView.setSelected(i);
                }
            }
        }
    }

    /**
     * Chooses how many tabs show at once: 1 for fewer than two categories (and then the strip is
     * hidden), 2 for exactly two, and 3 for three or more. For example, 7 categories still give 3
     * visible tabs.
     */
    private void initTitle(ProductCenter productCenter) {
        int horizontalItem = 0;
        if (mProCategoryList.size() < 2) {
            horizontalItem = 1;
            mNScrollView.setVisibility(View.GONE);
        } else if (mProCategoryList.size() == 2) {
            horizontalItem = 2;
        } else {
            horizontalItem = 3;
        }
        // 76 dp converted to pixels for the current screen density before it is passed to the
        // strip.
        int width = DensityUtil.dip2px(ProductCenterListActivity.this, 76);
        mNScrollView.setData(horizontalItem, 2131230823, width, 0);
        NScrollViewAdapter adapter = new NScrollViewAdapter(ProductCenterListActivity.this, mProCategoryList);
        mNScrollView.setAdapter(adapter);
        // Tab selection opens that category's drawer through showView. It does not switch the
        // ViewPager page.
        mNScrollView.setOnSelectedListener(new MyHorizontalScrollView.OnSelectedListener() {
            @Override
            public void onSelected(int position) {
                showView(position);
            }
        });
    }

    @Override
    protected void request() {
        try {
            JSONObject json = new JSONObject();
            // start and limit are paging fields inherited from the base class.
            json.put("start", start);
            json.put("limit", limit);
            //列表请求获取所有商品展示
            json.put("categoryUUID", "");
            // No tag is passed, so onSuccess handles every reply the same way.
            post(R.string.getProductList, json, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View arg0) {
        String searchName = "";
        switch (arg0.getId()) {
            case R.id.questionSearch_im:
                // Input that is empty or only whitespace shows a toast instead of opening search.
                // setSearchData trims and reads the field again on its own.
                searchName = mSearchET.getText().toString().trim();
                if (!searchName.equals("") && searchName != null) {
                    setSearchData();
                } else {
                    showToast(R.string.question_input_search);
                }
                break;
            case R.id.questionSearch_del:
                mSearchET.setText("");
                break;
            // Toggles the search bar and clears its text in both directions, whether the bar is
            // being shown or hidden.
            case R.id.navi_search:
                if (mRelativeLayout.getVisibility() == View.VISIBLE) {
                    mRelativeLayout.setVisibility(View.GONE);
                } else {
                    mRelativeLayout.setVisibility(View.VISIBLE);
                }
                mSearchET.setText("");
                break;
            default:
                break;
        }

    }

    /**
     * Passes the trimmed text under SEARCH_KEY. ProductCenterSearchResultActivity reads it back
     * with getSerializableExtra.
     */
    private void setSearchData() {
        Intent intent = new Intent();
        intent.setClass(this, ProductCenterSearchResultActivity.class);
        intent.putExtra(ProductCenterSearchResultActivity.SEARCH_KEY, mSearchET.getText().toString().trim());
        startActivity(intent);
    }

    @Override
    protected void reLoad() {
        // A retry repeats the full-list request, which rebuilds the pages and tab strip through
        // setData.
        request();
    }

    @Override
    protected boolean isReturn() {
        return false;
    }

    /**
     * 显示抽屉式view对象
     *
     * @param pos 位置
     */
    public void showView(int pos) {
        // Records pos for updateData, then loads that category's children. If no child has
        // children of its own, the single list is shown; if one or more do, the split view is
        // shown. With no children at all, both drawers are hidden.
        position = pos;
        if (mProCenBean.productCategoryList != null) {
            mLevel2List = mProCenBean.productCategoryList.get(pos).children;
        }

        if (mLevel2List != null && mLevel2List.size() > 0) {
            mLevel2Adapter = new ProCenLevel2Adapter(mLevel2List, this);
            boolean isLevel3 = false;
            // Stops at the first child whose children list is non-empty. For example, children
            // [A(0), B(2), C(0)] stop at B and choose the split view.
            for (int i = 0; i < mLevel2List.size(); i++) {
                mLevel3List = (List<ChildrenLevel3>) mLevel2List.get(i).children;
                if (mLevel3List.size() > 0) {
                    isLevel3 = true;
                    break;
                }
            }
            if (!isLevel3) {
                showLeve2View(pos);
            } else {
                showLevel3View(pos);
            }
        } else {
            mLevelLayout1.setVisibility(View.GONE);
            mLevelLayout2.setVisibility(View.GONE);
        }
    }

    /**
     * 左右滑动每个item点击获取数据并显示
     *
     * @param list
     * @param pos  头部的位置
     */
    protected void setLevel2Data(final List<ProductCategoryList> list, int pos) {
        // Sizes the single list to the header plus its rows, capped at six and a half rows. With
        // row height h, 4 items give count 5 and height 5h. 10 items give count 11, and since 11h
        // exceeds 6.5h the height is 6.5h.
        int levelLength = getResources().getDimensionPixelSize(R.dimen.navi_list_len);
        LayoutParams para = null;
        int count = mLevel2Adapter.getCount() + 1;
        if (levelLength * count < levelLength * 6.5) {
            para = new LayoutParams(LayoutParams.MATCH_PARENT, levelLength * count);
        } else {
            para = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (levelLength * 6.5));
        }
        mLevel2ListView.setLayoutParams(para);
        mLevel2ListView.setAdapter(mLevel2Adapter);

        mLevel2ListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header row, so position - 1 indexes mLevel2List.
                if (position > 0) {
                    ChildrenLevel2 childrenList = mLevel2List.get(position - 1);
                    String categoryName = childrenList.name;
                    // Opens the category list for the tapped child, then closes the drawer.
                    ProductCenterCategoryListActivity.start(ProductCenterListActivity.this, categoryName, childrenList);
                    mLevelLayout1.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 抽屉模式二级无三级的主界面（显示二级界面）
     *
     * @param pos
     */
    private void showLeve2View(int pos) {
        // Hiding both drawers first leaves only the single-list drawer visible, even if the split
        // drawer was open.
        if (mLevelLayout1.isShown() || mLevelLayout2.isShown()) {
            mLevelLayout1.setVisibility(View.GONE);
            mLevelLayout2.setVisibility(View.GONE);
        }
        mLevelLayout1.setVisibility(View.VISIBLE);
        setLevel2Data(mProCategoryList, pos);
    }

    /**
     * 抽屉模式二级有三级的主界面（显示三级界面）
     *
     * @param pos
     */
    private void showLevel3View(int pos) {

        int maxItemNum = 0;

        // 抽屉界面的item高度（背影）
        int height = 0;
        // 抽屉界面的item高度
        int levelLength = getResources().getDimensionPixelSize(R.dimen.navi_list_len);
        int screenHight;
        // 判断抽屉展开形式是否全屏
        if (mLevelLayout1.isShown() || mLevelLayout2.isShown()) {
            mLevelLayout1.setVisibility(View.GONE);
            mLevelLayout2.setVisibility(View.GONE);
        }
        // 界面展开
        mLevelLayout2.setVisibility(View.VISIBLE);
        // selectDefault uses this adapter, so it has to be created before that call. The first
        // left row starts selected, and its children fill the right list.
        mLevel3leftAdapter = new ProCenLevel3LeftAdapter(mLevel2List, this);
        selectDefault();

        // maxItemNum becomes the larger of the biggest grandchild count and the number of left
        // rows. For example, 3 left rows with 2, 5 and 1 children give 5; 6 left rows with at most
        // 4 children give 6.
        for (int i = 0; i < mLevel2List.size(); i++) {
            ChildrenLevel2 level2 = mLevel2List.get(i);
            if (maxItemNum < level2.children.size()) {
                maxItemNum = level2.children.size();
            }
        }
        if (maxItemNum <= mLevel2List.size()) {
            maxItemNum = mLevel2List.size();
        }
        // 获取屏幕宽度
        screenHight = windowWidth / 2;
        // Adds one row for the header, so maxItemNum 5 gives 6 rows of height. screenHight holds
        // half of windowWidth and is used as the list width, not a height.
        height = (maxItemNum + 1) * levelLength;
        // 右边的List
        LayoutParams l = null;
        // 判断右边List项数，小于6.5设置高度为实际高度，大于6.5设置高度为6.5
        if (height < levelLength * 6.5) {
            l = new LayoutParams(screenHight, height);
        } else {
            l = new LayoutParams(screenHight, (int) (levelLength * 6.5));
        }
        // Only the right list is resized; the left list keeps the size set by its layout.
        mLevel3RightListView.setLayoutParams(l);
        // 设置左边和右边的adapter
        mLevel3LeftListView.setAdapter(mLevel3leftAdapter);
        // A left tap marks that row and swaps in a new right adapter for its children. The new
        // adapter comes with a click listener that behaves like the one set in selectDefault.
        mLevel3LeftListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    mLevel3leftAdapter.update(position - 1);
                    // 切换右边列表的adapter
                    mLevel3RightAdapter = new ProCenLevel3RightAdapter(mLevel2List.get(position - 1).children, ProductCenterListActivity.this);
                    mLevel3RightListView.setAdapter((mLevel3RightAdapter));
                    mLevel3RightListView.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (position > 0) {
                                ProCenLevel3RightAdapter l3adapter = mLevel3RightAdapter;
                                // The grandchild is read from the current right adapter, offset by
                                // one for the header row.
                                ChildrenLevel3 level = (ChildrenLevel3) l3adapter.getItem(position - 1);
                                String categoryName = level.name;
                                ProductCenterCategoryListActivity.start(ProductCenterListActivity.this, categoryName, level);
                                mLevelLayout2.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * default right list adapter
     */
    private void selectDefault() {
        // Needs a non-empty mLevel2List. showView only reaches this method after checking that
        // size is greater than 0.
        mLevel3leftAdapter.update(0);
        mLevel3RightAdapter = new ProCenLevel3RightAdapter(mLevel2List.get(0).children, this);
        // The right list starts with the first left row's children, and its listener opens the
        // tapped grandchild's category list.
        mLevel3RightListView.setAdapter((mLevel3RightAdapter));
        mLevel3RightListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    ProCenLevel3RightAdapter l3adapter = mLevel3RightAdapter;
                    ChildrenLevel3 level3 = (ChildrenLevel3) l3adapter.getItem(position - 1);
                    String categoryName = level3.name;
                    ProductCenterCategoryListActivity.start(ProductCenterListActivity.this, categoryName, level3);
                    mLevelLayout2.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 当二级界面点击窗口其他区域时影藏二级界面
     *
     * @param view
     */
    public void alphaLevel2(View view) {
        // Public with a View parameter, which is the signature Android needs for an
        // android:onClick handler. It only hides the single-list drawer.
        mLevelLayout1.setVisibility(View.GONE);
    }


    /**
     * 当三级界面点击窗口其他区域时影藏三级界面
     *
     * @param view
     */
    public void alphaLevel3(View view) {
        // Same signature as alphaLevel2; hides only the split drawer.
        mLevelLayout2.setVisibility(View.GONE);
    }

    /**
     * Category index last passed to showView. It is 0 until a drawer has been opened.
     */
    int position = 0;

    /**
     * Forwards the uuid to the page at position. fragments is only set by setData, so this needs a
     * successful response first.
     */
    public void updateData(String uuid) {
        ((ProductDisplayFragment02) fragments.get(position)).updateData(uuid);
    }
}
