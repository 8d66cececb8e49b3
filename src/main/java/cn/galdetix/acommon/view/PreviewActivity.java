/*
 * Full-screen image pager that reads a list of image sources from the launch intent and loads one
 * per page through Glide. A "current/total" counter follows the selected page. The start index is
 * clamped into range, and tapping any image closes the activity.
 */
package cn.galdetix.acommon.view;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdetix.amain.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览：extras "pics"（Bundle，内含字符串列表 "picsList"：网址或本地路径）和 "position"（先显示第几张）。
 * 左右滑动翻页，点击图片关闭。
 */
public class PreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        Bundle pics = getIntent().getBundleExtra("pics");
        ArrayList<String> list = pics == null ? null : pics.getStringArrayList("picsList");
        // A missing bundle or list falls back to an empty list, so the adapter reports zero pages
        // instead of failing.
        final List<String> urls = list == null ? new ArrayList<>() : list;
        final TextView tvIndex = findViewById(R.id.tv_preview_index);
        ViewPager viewPager = findViewById(R.id.vp_preview);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a fresh ImageView that is added to the container and returned as
                // its own key. That is why isViewFromObject compares by identity and destroyItem
                // removes the object itself.
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> finish());
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Glide.with(PreviewActivity.this).load(urls.get(position)).into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvIndex.setText((position + 1) + "/" + urls.size());
            }
        });
        // Clamps the requested index: with 4 images, 9 becomes 3 and -2 becomes 0. With no images,
        // min gives -1 and max lifts it to 0.
        int position = Math.max(0, Math.min(getIntent().getIntExtra("position", 0), urls.size() - 1));
        viewPager.setCurrentItem(position, false);
        // Set directly because selecting page 0 as the first item dispatches no page-selected
        // event. An empty list shows no counter.
        tvIndex.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }
}
