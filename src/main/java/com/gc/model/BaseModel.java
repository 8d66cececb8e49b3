/*
 * Holds the shared response envelope, an other object with a numeric code and a message.
 * Subclasses add their own data fields beside it.
 */
package com.gc.model;

import java.io.Serializable;

/**
 * The smart-home server's envelope: every answer carries {other:{code,message}}; code 200 is success.
 */
public class BaseModel {
    private OtherBean other;

    public OtherBean getOther() {
        return other;
    }

    public void setOther(OtherBean other) {
        this.other = other;
    }

    /**
     * Serializable, unlike the outer class, so this part can be put into an Intent or Bundle on
     * its own.
     */
    public static class OtherBean implements Serializable {
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
