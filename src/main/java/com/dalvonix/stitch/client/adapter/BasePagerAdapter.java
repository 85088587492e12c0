/*
 * Feeds a ViewPager one ScaleImageView per ImageItem, loading the item's filePath from disk with
 * Glide while skipping memory and disk caches. instantiateItem builds and adds each page, and
 * destroyItem removes it. The page view itself is the key object, so isViewFromObject is a plain
 * reference check. Tapping any page finishes the hosting activity through FinishOnClickListener.
 */
package com.dalvonix.stitch.client.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalvonix.stitch.client.view.ScaleImageView;

import config.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager适配器
 */
public class BasePagerAdapter extends PagerAdapter {
    private List items;
    Activity activity;

    public BasePagerAdapter( Activity activity,ArrayList items) {
        this.items=items;
        this.activity=activity;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 获取要展示的图片的个数
     */
    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page after notifyDataSetChanged.
        return POSITION_NONE;
    }

    /**
     * 来判断显示的是否是同一张图片，
     * 这里我们将两个参数相比较返回即可
     */
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 创建显示指定位置图片的控件，点击图片关闭页面
     */
    @Override
    public final Object instantiateItem(
            ViewGroup container, int position) {
        // The list is raw, so an element that is not an ImageItem throws ClassCastException here.
        String path=  ((ImageItem)items.get(position)).filePath;

        ScaleImageView imageView = new ScaleImageView(activity);
        //加载图片
        Glide.with(activity).load(new File(path)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).centerInside().into(imageView);
        container.addView(imageView);
        imageView.setOnClickListener(new FinishOnClickListener(this));
        return imageView;
    }

}
