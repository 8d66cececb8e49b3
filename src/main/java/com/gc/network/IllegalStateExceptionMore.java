/*
 * Unchecked exception that carries, besides its message, the OtherBean status block of a failed
 * response, so handlers can read its code.
 */
package com.gc.network;

import com.gc.model.BaseModel;

public class IllegalStateExceptionMore extends IllegalStateException{
    private BaseModel.OtherBean more;

    public IllegalStateExceptionMore(String s, BaseModel.OtherBean more) {
        super(s);
        this.more = more;
    }

    public BaseModel.OtherBean getMore() {
        return more;
    }

    public void setMore(BaseModel.OtherBean more) {
        this.more = more;
    }
}
