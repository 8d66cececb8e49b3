/*
 * Supplies the inline images for Html text shown in a TextView. getDrawable returns a URLDrawable
 * placeholder at once, then Glide loads the image twice: first to learn its size, then scaled to
 * fit the view width. When the second load finishes, the placeholder gets the bitmap and its
 * bounds, and the text is set again so it redraws.
 */
package cn.galdetix.amain.yicommunity.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import cn.galdetix.abase.utils.DensityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class URLImageParser implements Html.ImageGetter {
    TextView mTextView;

    public URLImageParser(TextView textView) {
        this.mTextView = textView;
    }

    @SuppressLint("CheckResult")
    @Override
    public Drawable getDrawable(final String source) {
        final URLDrawable urlDrawable = new URLDrawable();
        Glide.with(mTextView.getContext()).asBitmap().load(source).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                //调整大小 至适合屏幕宽度
                int paddingStart = DensityUtils.dp2px(mTextView.getContext(), 10);
                int paddingEnd = DensityUtils.dp2px(mTextView.getContext(), 10);
                // Before layout the view reports width 0, so the display width is used instead.
                int viewWidth = mTextView.getWidth() > 0 ? mTextView.getWidth() : mTextView.getResources().getDisplayMetrics().widthPixels;
                final int screenWidth = viewWidth - paddingStart - paddingEnd;
                final int weight = resource.getWidth();
                final int height = resource.getHeight();
                // Example: a 1000x500 image on a 1080px view, with 30px padding per side, gives
                // width 1020, aspect 2.0, and height 510.
                float aspect = (weight * 1.0f) / (height * 1.0f);
                final int screenHeight = (int) (screenWidth / aspect);
                //get it again
                Glide.with(mTextView.getContext()).asBitmap().load(source).apply(new RequestOptions().override(screenWidth, screenHeight)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        urlDrawable.bitmap = resource;
                        // Html lays out an image by its drawable's bounds, so without this the
                        // image would take no space.
                        urlDrawable.setBounds(0, 0, screenWidth, screenHeight);
                        mTextView.invalidate();
                        // Setting the same text again makes the TextView lay out its spans again,
                        // which invalidate alone does not do.
                        mTextView.setText(mTextView.getText());
                    }
                });
            }
        });
        // Returned before either load finishes; the Glide callbacks fill it in later.
        return urlDrawable;
    }
}
