/*
 * Checked exception holding a message and a numeric code in public, mutable fields.
 */
package cn.galdetix.abase.exception;

/**
 * 错误信息
 */
public class ErrorMsgException extends Exception {
    public String msg;
    public int code;

    public ErrorMsgException(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

}
