/*
 * Opens a full-screen pager over the photos passed in the "imageUrls" extra, with one page per
 * list entry built by BasePagerAdapter. The layout must contain a BounceBackViewPager with the id
 * previewPager.
 */
package com.dalvonix.stitch.client;

import android.app.Activity;
import android.os.Bundle;

import com.dalvonix.stitch.client.adapter.BasePagerAdapter;
import com.dalvonix.stitch.client.view.BounceBackViewPager;

import java.util.ArrayList;

/**
 * Full-screen preview of the photos in the "imageUrls" extra (a list of config.ImageItem), one
 * pinch-zoomable page each; tapping a page closes it.
 */
public class AIPreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aipreview_layout);
        // The list comes back through Java serialization, so every item put into it must be
        // Serializable, as ImageItem is.
        ArrayList items = (ArrayList) getIntent().getSerializableExtra("imageUrls");
        BounceBackViewPager pager = findViewById(R.id.previewPager);
        pager.setAdapter(new BasePagerAdapter(this, items));
    }
}
