// Stand-in for the Boxing media picker library (bilibili boxing 1.x, not served by any registry):
// a picked media file.
package com.bilibili.boxing.model.entity;

import java.io.Serializable;

/**
 * A media file by its path, with its MIME type when it is a real file. The app also makes its own
 * anonymous subclasses (its "add" tiles), which have no MIME type.
 */
public abstract class BaseMedia implements Serializable {

    public enum TYPE {
        IMAGE, VIDEO
    }

    protected String mPath;
    protected String mMimeType;

    public BaseMedia() {
    }

    public BaseMedia(String path) {
        mPath = path;
    }

    public abstract TYPE getType();

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public String getMimeType() {
        return mMimeType;
    }
}
