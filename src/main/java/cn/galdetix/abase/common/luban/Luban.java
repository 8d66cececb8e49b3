/*
 * Shrinks image files and delivers the results through RxJava Observables. The load methods only
 * store their inputs; each as method wraps the work in fromCallable, so decoding and writing
 * happen on subscription, on that subscription's thread. Every file goes through the single-file
 * compress, which returns either a new JPEG in the cache directory or the original.
 */
package cn.galdetix.abase.common.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.galdetix.abase.common.FromDataBean;
import cn.galdetix.abase.log.ALog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 图片压缩：按三档把图片缩到长边不超过 1280px 并以 JPEG 质量 60 重新编码，输出到缓存目录。
 * 用法：Luban.get(ctx).load(files).putGear(3).asList()。
 * 每个 as*() 都只发射一次结果，输入为 null 或空时发射空列表；不是图片、不存在或压缩后反而更大的文件原样保留。
 */
public class Luban {
    private static final String CACHE_DIR = "luban_disk_cache";

    private final File cacheDir;
    private List<File> files;
    private final List<List<File>> fileLists = new ArrayList<>();
    private List<FromDataBean> fromDatas;

    private Luban(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static Luban get(Context context) {
        return new Luban(new File(context.getCacheDir(), CACHE_DIR));
    }

    public Luban load(List<File> files) {
        this.files = files;
        return this;
    }

    /**
     * 多组图片，asLists() 按组的顺序返回压缩结果。
     */
    public Luban loads(List<File> first, List<File> second) {
        // Clears earlier groups first, so a second call replaces rather than appends; a null group
        // yields an empty list at its position.
        fileLists.clear();
        fileLists.add(first);
        fileLists.add(second);
        return this;
    }

    /**
     * 表单参数：File/Files 类型的文件压缩后直接替换到原 FromDataBean 中。
     */
    public Luban loadFromData(List<FromDataBean> fromDatas) {
        this.fromDatas = fromDatas;
        return this;
    }

    /**
     * 档位：调用方都用三档（3），只有这一档。
     */
    public Luban putGear(int gear) {
        return this;
    }

    public Observable<List<File>> asList() {
        // files is read when the callable runs, so a load() made after asList() but before
        // subscribing still takes effect.
        return Observable.fromCallable(() -> compress(files));
    }

    public Observable<List<List<File>>> asLists() {
        return Observable.fromCallable(() -> {
            List<List<File>> result = new ArrayList<>();
            for (List<File> list : fileLists) {
                result.add(compress(list));
            }
            return result;
        });
    }

    public Observable<List<FromDataBean>> asFromDataList() {
        return Observable.fromCallable(() -> {
            if (fromDatas == null) {
                return new ArrayList<FromDataBean>();
            }
            for (FromDataBean bean : fromDatas) {
                // Beans of any other type pass through untouched; the list is changed in place and
                // the same instance is emitted.
                if ("File".equals(bean.type)) {
                    bean.file = compress(bean.file);
                } else if ("Files".equals(bean.type)) {
                    bean.files = compress(bean.files);
                }
            }
            return fromDatas;
        });
    }

    private List<File> compress(List<File> list) {
        List<File> result = new ArrayList<>();
        if (list != null) {
            for (File file : list) {
                result.add(compress(file));
            }
        }
        return result;
    }

    private File compress(File file) {
        if (file == null || !file.isFile()) {
            // Null entries and paths that are not regular files are returned as given, so the
            // output list keeps the input's size and order.
            return file;
        }
        int maxSide = 1280;
        int quality = 60;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return file;//不是图片
        }
        int longSide = Math.max(width, height);
        int sampleSize = 1;
        // Doubles the sample size while the halved long side stays at least 1280. For 4000x3000
        // the loop stops at 2, decoding about 2000x1500, which the next step scales to 1280x960.
        while (longSide / (sampleSize * 2) >= maxSide) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        int sampledLong = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Sampling only reaches a power of two, so an exact scale brings the long side to 1280
        // while keeping the aspect ratio; each side stays at least 1 pixel.
        if (sampledLong > maxSide) {
            float scale = (float) maxSide / sampledLong;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap returns the source itself when the size is unchanged, so the
            // source is recycled only when a new bitmap was made.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }

        File out = null;
        try {
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                return file;
            }
            out = File.createTempFile("luban_", ".jpg", cacheDir);
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
            }
        } catch (IOException e) {
            ALog.e(e);
            if (out != null) {
                out.delete();
            }
            return file;
        } finally {
            bitmap.recycle();
        }
        // An empty output, or one not smaller than the source, is discarded, so the caller never
        // gets a larger file than it passed in.
        if (out.length() == 0 || out.length() >= file.length()) {
            out.delete();
            return file;
        }
        return out;
    }
}
