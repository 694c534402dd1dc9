/*
 * Full-screen image viewer. initData takes the URL list and start index from the intent, installs
 * ImagePagerAdapter on the ViewPager and jumps to the start page. The adapter builds one ImageView
 * per page, loads its URL through imageLoader and finishes the activity when the image is tapped,
 * removing views as the pager discards pages. A page-change listener and a direct showIndex call
 * keep the counter text in step with the visible page.
 */
package com.seldevo.coolcustomer.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.activity.base.BaseActivity;
import com.seldevo.coolcustomer.application.BaseApplication;

import java.util.List;

/**
 * 全屏查看图片:imgUrls 为图片地址列表,imgPosition 为首先显示的图片,点击图片关闭
 */
public class LookImageActivity extends BaseActivity {

    private ViewPager vpLookImage;
    private TextView tvLookImageIndex;
    private List<String> imgUrls;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_look_image);
    }

    @Override
    protected boolean isEnableToolBar() {
        // Tells the base activity to skip its toolbar for this screen.
        return false;
    }

    @Override
    protected void initView() {
        vpLookImage = (ViewPager) findViewById(R.id.vp_look_image);
        tvLookImageIndex = (TextView) findViewById(R.id.tv_look_image_index);
    }

    @Override
    protected void initData() {
        // Callers must pass imgUrls, since getCount and showIndex call size() on this list.
        imgUrls = getStringArrayList("imgUrls");
        vpLookImage.setAdapter(new ImagePagerAdapter());
        vpLookImage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // For a start position of 0 the pager does not change page, so onPageSelected would not
        // run; the counter is therefore also set directly.
        int position = getInt("imgPosition", 0);
        vpLookImage.setCurrentItem(position);
        showIndex(position);
    }

    //显示 当前/总数,如 2/5
    private void showIndex(int position) {
        tvLookImageIndex.setText((position + 1) + "/" + imgUrls.size());
    }

    class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imgUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a page object
            // matches only its own view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView is built each time a page is instantiated; destroyItem removes it
            // from the container when the pager drops that page.
            ImageView imageView = new ImageView(LookImageActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageLoader.displayImage(imgUrls.get(position), imageView, BaseApplication.options);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
