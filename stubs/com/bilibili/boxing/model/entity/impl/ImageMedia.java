// Stand-in for the Boxing media picker library (bilibili boxing 1.x, not served by any registry):
// a picked image.
package com.bilibili.boxing.model.entity.impl;

import com.bilibili.boxing.model.entity.BaseMedia;

import java.io.File;
import java.net.URLConnection;

/**
 * An image file; its MIME type comes from the file name (image/jpeg when unknown).
 */
public class ImageMedia extends BaseMedia {

    public ImageMedia(File file) {
        super(file.getAbsolutePath());
        String type = URLConnection.guessContentTypeFromName(file.getName());
        mMimeType = type == null ? "image/jpeg" : type;
    }

    public ImageMedia(String path, String mimeType) {
        super(path);
        mMimeType = mimeType;
    }

    @Override
    public TYPE getType() {
        return TYPE.IMAGE;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageMedia && mPath != null && mPath.equals(((ImageMedia) o).mPath);
    }

    @Override
    public int hashCode() {
        return mPath == null ? 0 : mPath.hashCode();
    }
}
