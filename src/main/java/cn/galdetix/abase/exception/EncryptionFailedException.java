/*
 * Checked exception, built without message or cause, for failed encryption.
 */
package cn.galdetix.abase.exception;

/**
 * 加密失败，配合捕获
 */
public class EncryptionFailedException extends Exception {
    public EncryptionFailedException() {
        super();
    }
}
