// Stand-in for the Boxing media picker library (bilibili boxing-impl 1.x, not served by any
// registry): the picker screen.
package com.bilibili.boxing_impl.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Shows the device's images (the media store, or when it lists none the Pictures and DCIM
 * folders) in a grid. A tap ticks or unticks an image, up to the configured count; "完成" returns
 * the ticked images, in the order they were ticked, as ImageMedia.
 */
public class BoxingActivity extends Activity {
    /**
     * No camera tile is ever added here, though needCamera stores one in the config; the library's
     * picker puts a camera tile first in its grid.
     */
    private final List<ImageMedia> images = new ArrayList<>();
    private final ArrayList<BaseMedia> selected = new ArrayList<>();
    private BoxingConfig config;
    private Button btnDone;
    private BaseAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (BoxingConfig) getIntent().getSerializableExtra(Boxing.EXTRA_CONFIG);
        if (config == null) config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG);
        loadImages();
        ArrayList<BaseMedia> already = (ArrayList<BaseMedia>) getIntent().getSerializableExtra(Boxing.EXTRA_SELECTED_MEDIA);
        if (already != null) {
            for (BaseMedia media : already) {
                for (ImageMedia image : images) {
                    if (image.getPath().equals(media.getPath()) && selected.size() < config.getMaxCount()) {
                        selected.add(image);
                    }
                }
            }
        }

        // Only one grid of all images is shown here; the library's picker also lets the user
        // choose an album and preview an image full size.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择图片");
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        btnDone = new Button(this);
        btnDone.setOnClickListener(v -> finishWithResult());
        bar.addView(btnDone);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        // Each tap only ticks or unticks, even in single mode; the library's picker in single mode
        // returns the tapped image at once.
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(images.get(position)));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setGravity(Gravity.CENTER);
        root.addView(empty);
        grid.setEmptyView(empty);
        setContentView(root);
        updateDone();
    }

    private void toggle(ImageMedia image) {
        if (selected.contains(image)) {
            selected.remove(image);
        } else if (selected.size() < config.getMaxCount()) {
            selected.add(image);
        } else {
            Toast.makeText(this, "最多只能选择" + config.getMaxCount() + "张", Toast.LENGTH_SHORT).show();
            return;
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        btnDone.setText("完成(" + selected.size() + "/" + config.getMaxCount() + ")");
        btnDone.setEnabled(!selected.isEmpty());
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putExtra(Boxing.EXTRA_RESULT, new ArrayList<>(selected));
        setResult(RESULT_OK, data);
        finish();
    }

    private boolean wanted(String mime) {
        return mime != null && (config.isNeedGif() || !mime.endsWith("gif"));
    }

    private void loadImages() {
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                String mime = cursor.getString(1);
                if (path != null && new File(path).isFile() && wanted(mime)) {
                    images.add(new ImageMedia(path, mime));
                }
            }
        } catch (RuntimeException noMediaStore) {
            // no media store on this device: the folders below are read instead
        }
        if (!images.isEmpty()) return;
        List<File> files = new ArrayList<>();
        for (String dir : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}) {
            File[] found = Environment.getExternalStoragePublicDirectory(dir).listFiles();
            if (found != null) files.addAll(Arrays.asList(found));
        }
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File f : files) {
            String name = f.getName().toLowerCase();
            boolean still = name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp");
            if (f.isFile() && (still || name.endsWith(".gif") && config.isNeedGif())) {
                images.add(new ImageMedia(f));
            }
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(BoxingActivity.this);
                int side = getResources().getDisplayMetrics().widthPixels / 3;
                ImageView iv = new ImageView(BoxingActivity.this);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(iv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
                TextView check = new TextView(BoxingActivity.this);
                check.setBackgroundColor(0xCC4CAF50);
                check.setTextColor(0xFFFFFFFF);
                check.setPadding(12, 4, 12, 4);
                cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            ImageMedia image = images.get(position);
            ImageView iv = (ImageView) cell.getChildAt(0);
            if (config.getPlaceHolderRes() != 0) iv.setImageResource(config.getPlaceHolderRes());
            Glide.with(BoxingActivity.this).load(image.getPath()).into(iv);
            TextView check = (TextView) cell.getChildAt(1);
            int index = selected.indexOf(image);
            check.setText(index < 0 ? "" : String.valueOf(index + 1));
            check.setVisibility(index < 0 ? View.GONE : View.VISIBLE);
            return cell;
        }
    }
}
