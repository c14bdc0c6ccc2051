/*
 * Shows a swipeable full-screen gallery of image URLs. The URLs come either from a serialized
 * LookImage extra or from a plain "urls" list with a "currentPosition" extra, and the activity
 * finishes at once when neither is present. onCreate fills the shared fields images, message and
 * index, then initView builds the pager. The pager's adapter creates one LookImageView per page
 * and keeps a "current/total" counter in step with the selected page. Image load callbacks slide
 * the title bar and bottom tab in or out until a GIF page has been created, and the download and
 * share buttons act on the current page.
 */
package cn.ixvito.common.notgarble.r.basewidget;

import cn.ixvito.common.notgarble.r.R;

import a.a.a.b.d_2;
import a.a.a.b.g_2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.garble.share.ShareContent;
import cn.ixvito.common.notgarble.r.base.BaseActivity;
import cn.ixvito.common.notgarble.r.basewidget.LookImageView.OnImageLoadListener;
import cn.ixvito.common.notgarble.r.util.FileUtil;
import cn.ixvito.common.notgarble.r.util.ImageUtil;
import cn.ixvito.common.notgarble.r.util.ImageUtil.ImageModel;
import cn.ixvito.common.notgarble.r.util.MyShareDialog;
import cn.ixvito.common.notgarble.r.widget.photoview.HackyViewPager;
import cn.ixvito.common.notgarble.unr.bean.LookImage;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class LookImageActivity extends BaseActivity implements
                                                    OnClickListener {
    public static final String          LOOK_IMAGE = "lookImage";
    
    /**
     * Zero-based page to open first; the counter shows it plus one.
     */
    int                                 index      = 0;
    
    List<String>                        images;
    
    private ViewPager                   mViewPager;
    
    FinalBitmap                         fb;
    
    private ShareContent                message;
    
    private g_2                         imageLoader;
    
    private d_2                         displayImageOptions;
    
    View                                lookimage_tab, lookimage_title;
    
    private TranslateAnimation          bInAnimation;
    
    private TranslateAnimation          tInAnimation;
    
    private TranslateAnimation          tOutAnimation;
    
    private TranslateAnimation          bOutAnimation;
    
    /**
     * False at start, so the first toggle slides the bars out; it flips after every toggle.
     */
    private boolean                     isShow     = false;
    
    /**
     * Set when any page whose URL contains ".gif" is created and never cleared; from then on
     * showOrHideTitle does nothing.
     */
    boolean                             isA        = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lookimage);
        LookImage lookImage = (LookImage) getIntent().getSerializableExtra(
                                LOOK_IMAGE);
        if (lookImage == null && getIntent().hasExtra("urls")) {
            // The gallery form: the picture urls and the one to show first.
            lookImage = new LookImage();
            lookImage.images = getIntent().getStringArrayListExtra("urls");
            lookImage.index = getIntent().getIntExtra("currentPosition", 0);
        }
        if (lookImage == null) {
            finish();
            return;
        }
        images = lookImage.images;
        message = lookImage.message;
        index = lookImage.index;
        // 初始化
        fb = FinalBitmap.create(this);
        initView();
    }
    
    private void initView() {
        findViewById(R.id.lookimage_back).setOnClickListener(this);
        findViewById(R.id.lookimage_downLoad).setOnClickListener(this);
        findViewById(R.id.lookimage_collection).setOnClickListener(this);
        findViewById(R.id.lookimage_share).setOnClickListener(this);
        lookimage_tab = findViewById(R.id.lookimage_tab);
        lookimage_title = findViewById(R.id.lookimage_title);
        mViewPager = (HackyViewPager) findViewById(R.id.im_detail_pager);
        SamplePagerAdapter mAdapter = new SamplePagerAdapter();
        // Guards getCount and the counter against a LookImage without a list; the adapter reads
        // the field on each call, so assigning it after the adapter is built still takes effect.
        if (images == null) {
            images = new ArrayList<String>();
        }
        mViewPager.setAdapter(mAdapter);
        final TextView tv = (TextView) findViewById(R.id.lookimage_position);
        // The addition runs before string concatenation: index 2 with 5 images shows "3/5".
        tv.setText(index + 1 + "/" + images.size());
        // Called after setAdapter, because the pager can only move to a page its adapter reports.
        mViewPager.setCurrentItem(index);
        // A limit equal to the page count keeps every page's view attached, so swiping back does
        // not rebuild or reload it.
        mViewPager.setOffscreenPageLimit(images.size());
        mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int position) {
                tv.setText(position + 1 + "/" + images.size());
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            
            }
        });
        
    }
    
    /**
     * Builds pages on demand from images; each page is its own LookImageView, which is also the
     * key object the pager tracks.
     */
    class SamplePagerAdapter extends PagerAdapter {
        
        @Override
        public int getCount() {
            return images.size();
        }
        
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            LookImageView view = new LookImageView(LookImageActivity.this);
            view.setOnImageLoadListener(new OnImageLoadListener() {
                
                @Override
                public void onImageLoad(ImageView imageView) {
                    // Each report from a page's view flips the bars, and because every page stays
                    // attached, each page can trigger a flip.
                    showOrHideTitle();
                }
            });
            container.addView(view, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
            String imageUrl = images.get(position);
            // Both this line and downLoad rewrite the URL with ImageModel.ORIGINAL, so they work
            // with the same string.
            imageUrl = ImageUtil.processUrl(imageUrl,
                ImageModel.ORIGINAL);
            // GIF URLs are drawn through FinalBitmap and switch off bar toggling; other URLs load
            // through the view itself.
            if (imageUrl.contains(".gif")) {
                isA = true;
                fb.display(view, imageUrl);
            } else {
                view.load(imageUrl);
            }
            return view;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the view returned by instantiateItem, which is what isViewFromObject
            // compares against.
            container.removeView((View) object);
        }
        
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.lookimage_back:
            finish();
            break;
        case R.id.lookimage_downLoad:
            downLoad();
            break;
        case R.id.lookimage_share:
            share();
            break;
        }
    }
    
    private void downLoad() {
        String imageUrl = images.get(mViewPager.getCurrentItem());
        imageUrl = ImageUtil.processUrl(imageUrl, ImageModel.ORIGINAL);
        // Looks the bitmap up in FinalBitmap's cache by the processed URL, the same string passed
        // to fb.display.
        Bitmap bitmap = fb.getBitmapFromCache(imageUrl);
        FileUtil.saveImage(bitmap);
    }
    
    private void share() {
        // This local shadows the field index, so the page showing now is used rather than the
        // starting page.
        int index = mViewPager.getCurrentItem();
        // Sets the raw URL from the list on the shared message, not the ORIGINAL-processed one.
        message.setImageUrl(images.get(index));
        new MyShareDialog(this, message).show();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    /**
     * 显示或隐藏title
     */
    protected void showOrHideTitle() {
        if (!isA) {
            initBottomAni();
            initTopAni();
            // isShow true means the bars are hidden and must slide back in; the tab is made
            // visible first so its slide-in can be seen.
            if (isShow) {
                lookimage_title.startAnimation(tInAnimation);
                lookimage_tab.setVisibility(View.VISIBLE);
                lookimage_tab.startAnimation(bInAnimation);
            } else {
                lookimage_title.startAnimation(tOutAnimation);
                lookimage_tab.startAnimation(bOutAnimation);
            }
            isShow = !isShow;
        }
    }
    
    /**
     * 初始化头部动画
     */
    private void initTopAni() {
        if (tInAnimation == null || tOutAnimation == null) {
            // Heights are read on the first toggle, after layout, and kept in the animations; an
            // 80 px title slides from -80 to 0 when entering and from 0 to -80 when leaving, over
            // 500 ms, with fillAfter holding the end position.
            int height = this.lookimage_title.getHeight();
            tInAnimation = new TranslateAnimation(0f, 0f, -height, 0f);
            tInAnimation.setDuration(500);
            tInAnimation.setFillAfter(true);
            
            tOutAnimation = new TranslateAnimation(0f, 0f, 0f, -height);
            tOutAnimation.setDuration(500);
            tOutAnimation.setFillAfter(true);
        }
    }
    
    /**
     * 初始化底部动画
     */
    private void initBottomAni() {
        if (bInAnimation == null || bOutAnimation == null) {
            // A positive offset moves the tab downward, so a 60 px tab slides in from 60 to 0 and
            // out from 0 to 60.
            int height = this.lookimage_tab.getHeight();
            bInAnimation = new TranslateAnimation(0f, 0f, height, 0f);
            bInAnimation.setDuration(500);
            bInAnimation
                .setAnimationListener(new MyInAnimationListener());
            bInAnimation.setFillAfter(true);
            
            bOutAnimation = new TranslateAnimation(0f, 0f, 0f, height);
            bOutAnimation.setDuration(500);// 动画时间(毫秒)
            bOutAnimation
                .setAnimationListener(new MyOutAnimationListener());
            bOutAnimation.setFillAfter(true);
        }
    }
    
    /**
     * The tab is made visible before the slide-in starts and stays visible once it ends.
     */
    class MyInAnimationListener implements AnimationListener {
        
        @Override
        public void onAnimationEnd(Animation animation) {
            lookimage_tab.setVisibility(View.VISIBLE);
        }
        
        @Override
        public void onAnimationRepeat(Animation animation) {
        
        }
        
        @Override
        public void onAnimationStart(Animation animation) {
        
        }
        
    }
    
    /**
     * Sets the tab to GONE once the slide-out ends, so it takes no space and receives no touches
     * while hidden.
     */
    class MyOutAnimationListener implements AnimationListener {
        
        @Override
        public void onAnimationEnd(Animation animation) {
            lookimage_tab.setVisibility(View.GONE);
        }
        
        @Override
        public void onAnimationRepeat(Animation animation) {
        
        }
        
        @Override
        public void onAnimationStart(Animation animation) {
        
        }
        
    }
}
