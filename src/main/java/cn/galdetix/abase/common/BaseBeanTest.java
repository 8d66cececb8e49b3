/*
 * Holds one response of the newer API and turns its data element into typed objects, either parsed
 * directly or first AES-decrypted. Every decrypting path runs the header value through decryptKey,
 * which RSA-decrypts it with the private key, then hands the plaintext JSON to Gson with the
 * caller's Type. Failures in key or content decryption surface as DecryptionFailedException. An
 * absent or JSON-null data gives null, or an empty list for getDatas.
 */
package cn.galdetix.abase.common;

import android.text.TextUtils;

import cn.galdetix.abase.exception.DecryptionFailedException;
import cn.galdetix.abase.utils.AESUtils;
import cn.galdetix.abase.utils.AESUtils2;
import cn.galdetix.abase.utils.RSAUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * mvp2 新接口的返回体 {code, msg, data, power, pageInfo}。
 * <p>
 * data 的三种形式：
 * <ul>
 * <li>不加密（请求 notEncrypt）：data 即业务 JSON，用 getData(Type)/getDatas(Class)；</li>
 * <li>AESUtils2（默认）：data 为 hutool 十六进制 AES 密文，密钥在响应头 Server-AESKey，用 getDataFengGong；
 * serverPukType 3 或加密字段 data.encryptData 时密文在 data.encryptData，用 getDataFengGongYtc；</li>
 * <li>AESUtils：data 为 Base64 AES 密文，密钥在响应头 Client-AESKey，用 getData(prk, key, Type)。</li>
 * </ul>
 * 响应头里的 AES 密钥由服务器用请求中的客户端公钥（clientRsaPublicKey）加密，这里用对应私钥 prk 解密。
 * 没有 data 时返回 null。
 */
public class BaseBeanTest {
    private int code;
    private String msg;
    /**
     * Kept as a raw JsonElement so the same field can hold a JSON object, an array or a ciphertext
     * string until a getter decides how to read it.
     */
    private JsonElement data;
    private Object power;
    private BaseRequestBean.PageInfoBean pageInfo;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getPower() {
        return power;
    }

    public BaseRequestBean.PageInfoBean getPageInfo() {
        return pageInfo;
    }

    private boolean noData() {
        // Treats both a missing field and an explicit JSON null as no data.
        return data == null || data.isJsonNull();
    }

    /**
     * 不加密的 data
     */
    public <T> T getData(Type type) {
        // A new Gson is created per call; the Type allows generic targets such as a list of beans
        // built with a TypeToken.
        return noData() ? null : new Gson().<T>fromJson(data, type);
    }

    /**
     * AESUtils 加密的 data（Base64），密钥来自响应头 Client-AESKey。
     */
    public <T> T getData(String prk, String aesKeyHeader, Type type) throws DecryptionFailedException {
        if (noData()) return null;
        try {
            String json = AESUtils.decrypt(data.getAsString(), decryptKey(prk, aesKeyHeader));
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            // Any failure above, including the empty-argument check in decryptKey, a data that is
            // not a string, or a Gson error, is replaced by a fresh DecryptionFailedException.
            throw new DecryptionFailedException();
        }
    }

    /**
     * AESUtils2 加密的 data（十六进制），密钥来自响应头 Server-AESKey。
     */
    public <T> T getDataFengGong(String prk, String aesKeyHeader, Type type) throws DecryptionFailedException {
        // Delegates to decryptHex with data itself as the hex ciphertext.
        return noData() ? null : decryptHex(data.getAsString(), prk, aesKeyHeader, type);
    }

    /**
     * 同 getDataFengGong，但密文在 data.encryptData 中。
     */
    public <T> T getDataFengGongYtc(String prk, String aesKeyHeader, Type type) throws DecryptionFailedException {
        if (noData()) return null;
        // A data that is not a JSON object, or an object without encryptData, yields null instead
        // of an exception.
        JsonElement encryptData = data.isJsonObject() ? data.getAsJsonObject().get("encryptData") : null;
        if (encryptData == null || encryptData.isJsonNull()) return null;
        return decryptHex(encryptData.getAsString(), prk, aesKeyHeader, type);
    }

    /**
     * 不加密的列表 data
     */
    public <T> List<T> getDatas(Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (noData()) return list;
        Gson gson = new Gson();
        // getAsJsonArray throws IllegalStateException when data is not an array, so this getter
        // only suits list responses.
        for (JsonElement element : data.getAsJsonArray()) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }

    private <T> T decryptHex(String content, String prk, String aesKeyHeader, Type type) throws DecryptionFailedException {
        try {
            String json = AESUtils2.decrypt(content, decryptKey(prk, aesKeyHeader));
            return new Gson().fromJson(json, type);
        } catch (DecryptionFailedException e) {
            // A DecryptionFailedException from decryptKey or AESUtils2 is passed on unchanged;
            // only other exceptions are wrapped.
            throw e;
        } catch (Exception e) {
            throw new DecryptionFailedException();
        }
    }

    private static String decryptKey(String prk, String aesKeyHeader) throws Exception {
        // Both the private key and the header are required; without either, decryption fails
        // before any RSA call.
        if (TextUtils.isEmpty(prk) || TextUtils.isEmpty(aesKeyHeader)) throw new DecryptionFailedException();
        return RSAUtils.decryptByPrivateKey(aesKeyHeader, prk);
    }
}
