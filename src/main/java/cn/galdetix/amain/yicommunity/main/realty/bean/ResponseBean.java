package cn.galdetix.amain.yicommunity.main.realty.bean;

/**
 * Reply of a submit that carries no data: only code and msg.
 */
public class ResponseBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
