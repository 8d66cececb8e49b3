package cn.galdetix.amain.yicommunity.main.realty.bean;

/**
 * Base of the plain request beans: only the token. Subclasses declare their own businessParams.
 */
public class RequestBean {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
