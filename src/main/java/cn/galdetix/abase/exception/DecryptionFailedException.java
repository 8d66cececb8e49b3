/*
 * Checked exception with no message or cause, signalling failed decryption.
 */
package cn.galdetix.abase.exception;

/**
 * 解密失败，配合捕获
 */
public class DecryptionFailedException extends Exception {
    // 无参构造方法
    public DecryptionFailedException(){
        super();
    }
}
