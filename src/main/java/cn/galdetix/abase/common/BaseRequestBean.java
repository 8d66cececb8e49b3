/*
 * Assembles the parameters of one request and turns them into OkHttp bodies and URL parameters.
 * Callers fill in business parameters, keys and form or JSON entries through setters and put
 * methods. They store the encoded encrypted payload with toGBK_Encrypt, then call getAllUrlParams,
 * bodys or body to build what goes on the wire. Where that payload lands depends on bodyRawName
 * and bodyFormDataName: a JSON body, a form part, or a "params" URL entry when neither name is
 * set. refresh resets the per-request fields so one instance can be reused.
 */
package cn.galdetix.abase.common;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.galdetix.abase.utils.EncodedUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 此bean只是业务参数组装的bean,以data方式传递.
 *
 * @param <BBPP> The BusinessParamsBean extends BaseBusinessParamsBean
 */
public class BaseRequestBean<BBPP extends BaseBusinessParamsBean> implements Serializable {

    /**
     * 接口类型设置.
     */
    public static final int INTERFACE_TYPE_AGL_NEW = 0b00000000;
    public static final int INTERFACE_TYPE_AGL_OLD = 0b00000001;
    public static final int INTERFACE_TYPE_OTHER = 0b00001010;

    /**
     * 用于指定加密字段名为data.为默认样式。
     */
    public static final String ENCRYPT_FIELD_DATA = "data";

    /**
     * 用于指定加密字段名为data.encryptData.
     */
    public static final String ENCRYPT_FIELD_DATA_E_D = "data.encryptData";


    private Integer serverPukType = 0;//是否使用服务器返回的秘钥来加密请求数据。
    /**
     * Starts at 0, the value of INTERFACE_TYPE_AGL_NEW; the other two type constants are 1 and 10.
     */
    private Integer interfaceType = 0;//接口类型

    private PageInfoBean pageInfo;//分页请求所需要的预留字段.
    /**
     * Taken once when the bean is created, so a reused instance keeps its old time until refresh
     * or setTimestamp runs.
     */
    private long timestamp = System.currentTimeMillis();//时间截.默认当前时间.可重新指定.

    /**
     * Read from UserHelper when the object is built; a later login does not change it until
     * refresh copies the current token again.
     */
    private String token = UserHelper.token;//登录成功后.用于登录授权.默认从UserHelper取值.
    private String bodyRawName;//用于指定rawBody向后台传递的字段名.
    private String bodyFormDataName;//用于指定FormData向后台传递的字段名.不使用将自动取默认值params.
    private String encryptField;//用于指定加密字段的名字.

    /**
     * Exposed through getPuk and setPuk, but Gson writes it under this field name in toGBK.
     */
    private String clientRsaPublicKey;//公钥:用于服务端进行加密,和签名校验.
    private String prk;//私钥:用于签名,随机密钥的加密.
    private String notEncrypt;//false:加密,true:不加密.
    private String fengGong;
    public BBPP businessParams;

    private String encryptAk;//用于加密AES密钥生成.


    private String rawParam;//用于基于系统级别的json参数传递
    private List<FromDataBean> fromDataParams;//用于基于系统级别的formData参数传递
    /**
     * Written only by toGBK_Encrypt and cleared by refresh; getAllUrlParams and bodys read it to
     * place the encrypted payload.
     */
    private String gbk_Encrypt;//GBK编码后的加密数据,以bodyRaw或formData方式传递.

    /**
     * 路径参数,可用于实现URL占位符.
     */
    private Map urlParams;


    /**
     * Token and timestamp are taken afresh, while page info, keys, flags, encryptField, encryptAk
     * and the encrypted payload go back to null. Business parameters, body field names, rawParam,
     * form entries, URL parameters and both type fields are kept, so a reused bean still carries
     * them into the next request.
     */
    public void refresh() {
        token = UserHelper.token;
        timestamp = System.currentTimeMillis();
        pageInfo = null;
        clientRsaPublicKey = null;
        prk = null;
        notEncrypt = null;
        fengGong = null;
        encryptField = null;
        encryptAk = null;
        gbk_Encrypt = null;
    }

    public BaseRequestBean() {

    }

    public BaseRequestBean(BBPP businessParams) {
        this.businessParams = businessParams;
    }


    public BBPP getBusinessParams() {
        return businessParams;
    }

    public void setBusinessParams(@NonNull BBPP businessParams) {
        this.businessParams = businessParams;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public String getBodyRawName() {
        return bodyRawName;
    }

    public void setBodyRawName(String bodyRawName) {
        this.bodyRawName = bodyRawName;
    }

    public String getBodyFormDataName() {
        return bodyFormDataName;
    }

    public void setBodyFormDataName(String bodyFormDataName) {
        this.bodyFormDataName = bodyFormDataName;
    }

    public String getEncryptField() {
        return encryptField;
    }

    public void setEncryptField(String encryptField) {
        this.encryptField = encryptField;
    }

    public Integer getInterfaceType() {
        return interfaceType;
    }

    public void setInterfaceType(Integer interfaceType) {
        this.interfaceType = interfaceType;
    }

    public Integer getServerPukType() {
        return serverPukType;
    }

    public void setServerPukType(Integer serverPukType) {
        this.serverPukType = serverPukType;
    }

    public String getFengGong() {
        return fengGong;
    }

    public void setFengGong(String fengGong) {
        this.fengGong = fengGong;
    }

    public String getNotEncrypt() {
        return notEncrypt;
    }

    public void setNotEncrypt(String notEncrypt) {
        this.notEncrypt = notEncrypt;
    }

    public String getPuk() {
        return clientRsaPublicKey;
    }

    public void setPuk(String puk) {
        this.clientRsaPublicKey = puk;
    }

    public String getPrk() {
        return prk;
    }

    public void setPrk(String prk) {
        this.prk = prk;
    }

    public String getEncryptAk() {
        return encryptAk;
    }

    public void setEncryptAk(String encryptAk) {
        this.encryptAk = encryptAk;
    }

    /**
     * Serializes the whole bean with Gson, including token, keys, page info and any stored
     * encrypted payload, then passes the JSON through EncodedUtils.toGBK; with Gson's default
     * settings, null fields are left out.
     */
    public String toGBK() {
        return EncodedUtils.toGBK(new Gson().toJson(this));
    }

    /**
     * Must run before getAllUrlParams or bodys for the encrypted payload to be sent; each call
     * replaces the earlier result.
     */
    public void toGBK_Encrypt(String encrypt) {
        gbk_Encrypt = EncodedUtils.toGBK(encrypt);
    }

    public String getGBK_Encrypt() {
        return gbk_Encrypt;
    }

    /**
     * 获取路径参数map.
     *
     * @return Map
     */
    public Map getUrlParams() {
        return urlParams;
    }

    /**
     * 设置路径参数map.
     *
     * @param urlParams Map
     */
    public void setUrlParams(Map urlParams) {
        this.urlParams = urlParams;
    }

    /**
     * 放置路径参数.
     *
     * @param key   key
     * @param value value
     */
    public void putUrlParams(String key, Object value) {
        // Null keys or values are dropped silently; a repeated key overwrites the earlier value,
        // as HashMap does.
        if (key == null || value == null) return;//无效参数,舍弃.
        if (urlParams == null) urlParams = new HashMap();
        urlParams.put(key, value);
    }

    /**
     * 获取json参数传递
     *
     * @return String
     */
    public String getRawParam() {
        return rawParam;
    }

    /**
     * 设置json参数传递
     *
     * @param rawParam String
     */
    public void setRawParam(String rawParam) {
        this.rawParam = rawParam;
    }

    /**
     * 获取表单参数
     *
     * @return List
     */
    public List<FromDataBean> getFromDataParams() {
        return fromDataParams;
    }

    /**
     * 设置表单参数
     *
     * @param fromDataParams List
     */
    public void setFromDataParams(List<FromDataBean> fromDataParams) {
        this.fromDataParams = fromDataParams;
    }

    /**
     * 放置文本表单参数
     *
     * @param key   key
     * @param value value
     */
    public void putFromDataParam(String key, String value) {
        if (key == null || value == null) return;//无效参数,舍弃.
        if (fromDataParams == null) fromDataParams = new ArrayList<>();
        // Entries are appended in call order and repeats are kept, so two calls with one key give
        // two form parts.
        fromDataParams.add(new FromDataBean(key, value));
    }

    /**
     * 放置文件表单参数
     *
     * @param key   key
     * @param value value
     */
    public void putFromDataParam(String key, File value) {
        if (key == null || value == null) return;//无效参数,舍弃.
        if (fromDataParams == null) fromDataParams = new ArrayList<>();
        fromDataParams.add(new FromDataBean(key, value));
    }

    /**
     * 放置集合形式文件表单参数
     *
     * @param key   key
     * @param value value
     */
    public void putFromDataParam(String key, List<File> value) {
        // The list is stored as given, not copied, so later changes to it show up when bodys
        // builds the parts; an empty list is accepted here and yields no part.
        if (key == null || value == null) return;//无效参数,舍弃.
        if (fromDataParams == null) fromDataParams = new ArrayList<>();
        fromDataParams.add(new FromDataBean(key, value));
    }


    /**
     * Returns the stored urlParams map itself when one is set, so the "params" entry added below
     * stays in urlParams after the call; a new map is made only when none is set.
     */
    public Map getAllUrlParams() {
        Map params = getUrlParams();
        if (params == null) {
            params = new HashMap<>();
        }
        // The encrypted payload goes into the URL only when neither a raw nor a form field name is
        // set; for example, both names null and payload "abc" add the entry "params" -> "abc" next
        // to any path parameters.
        if (TextUtils.isEmpty(bodyFormDataName) && TextUtils.isEmpty(bodyRawName) && !TextUtils.isEmpty(getGBK_Encrypt())) {
            params.put("params", getGBK_Encrypt());
        }
        return params;
    }


    /**
     * 获取标准-多部分请求体集合
     *
     * @return List
     */
    public List<RequestBody> bodys() {
        // Bodies are added in a fixed order: the raw payload body, then the multipart body, then
        // the rawParam JSON body.
        List<RequestBody> bodyList = new ArrayList<>();

        //处理表单提交加密数据
        // The encrypted part joins a copy of the form list, so the stored list stays as it was set
        // and a later call sends this call's part only. A null encrypted value is dropped.
        List<FromDataBean> fromDataList = fromDataParams == null ? null : new ArrayList<>(fromDataParams);
        // Needs a non-empty form field name and a non-null payload; the payload part goes after
        // the caller's own form entries.
        if (!TextUtils.isEmpty(bodyFormDataName) && getGBK_Encrypt() != null) {
            if (fromDataList == null) fromDataList = new ArrayList<>();
            fromDataList.add(new FromDataBean(bodyFormDataName, getGBK_Encrypt()));
        }
        //处理raw
        if (!TextUtils.isEmpty(bodyRawName)) {
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            // With bodyRawName "data" and payload "xyz", the body sent is {"data": "xyz"}.
            RequestBody rawBody = RequestBody.create(JSON, "{\"" + bodyRawName + "\": \"" + getGBK_Encrypt() + "\"}");
            bodyList.add(rawBody);
        }else if (bodyRawName != null){
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody rawBody = RequestBody.create(JSON, getGBK_Encrypt());
            bodyList.add(rawBody);
        }

        //处理formData
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // The multipart body is built only when there is at least one form entry or a payload
        // part; otherwise no multipart item is returned.
        if (fromDataList != null) {
            for (FromDataBean body : fromDataList) {
                // Each entry is handled by its type tag. Text becomes a plain part, while files
                // become parts typed image/jpeg whatever their content, named "file" or "files"
                // when paramName is empty and carrying the file's own name as filename.
                switch (body.type) {
                    case "Text":
                        builder.addFormDataPart(body.paramName, body.text);
                        break;
                    case "File":
                        if (body.file != null) {
                            RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), body.file);
                            builder.addFormDataPart(TextUtils.isEmpty(body.paramName) ? "file" : body.paramName, body.file.getName(), fileBody);
                        }
                        break;
                    case "Files":
                        if (body.files != null && body.files.size() > 0) {
                            for (File f : body.files) {
                                RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), f);
                                builder.addFormDataPart(TextUtils.isEmpty(body.paramName) ? "files" : body.paramName, f.getName(), fileBody);
                            }
                        }
                        break;
                }
            }
            // OkHttp's build throws when no part was added, for example when every entry is a File
            // with a null file or an empty Files list; the exception is swallowed and no multipart
            // body is added.
            try {
                bodyList.add(builder.build());
            } catch (Exception e) {
                //do nothing
            }
        }

        //处理原始json
        if (getRawParam() != null) {
            // rawParam is sent unchanged as a UTF-8 JSON body, in addition to any payload and form
            // bodies.
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody rawBody = RequestBody.create(JSON, getRawParam());
            bodyList.add(rawBody);
        }

        return bodyList;
    }

    /**
     * 获取json请求体,未设置json参数时返回null.
     *
     * @return RequestBody
     */
    public RequestBody body() {
        RequestBody body = null;
        // Ignores the encrypted payload and the form entries; only rawParam becomes the body, and
        // a null rawParam means no body.
        if (getRawParam() != null) {
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            body = RequestBody.create(JSON, getRawParam());
        }
        return body;
    }


    /**
     * 分页请求预留数据封装类
     */
    public static class PageInfoBean {
        /**
         * Both values are stored as given, with no range check.
         */
        private int pageNum;
        private int pageSize;

        public PageInfoBean(int pageNum, int pageSize) {
            this.pageNum = pageNum;
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }


    }
}
