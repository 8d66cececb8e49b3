/*
 * Carries one form-data entry for BaseRequestBean.bodys(): each constructor fixes type to Text,
 * File or Files and sets only the matching one of text, file or files.
 */
package cn.galdetix.abase.common;

import java.io.File;
import java.util.List;

/**
 * 用于组织formData数据的的工具bean
 */
public class FromDataBean {
    public String type;
    public String paramName;
    public String text;
    public File file;
    public List<File> files;

    public FromDataBean(String paramName, String param) {
        type = "Text";
        this.paramName = paramName;
        text = param;
    }

    public FromDataBean(String paramName, File param) {
        type = "File";
        this.paramName = paramName;
        file = param;
    }

    public FromDataBean(String paramName, List<File> param) {
        type = "Files";
        this.paramName = paramName;
        files = param;
    }
}
