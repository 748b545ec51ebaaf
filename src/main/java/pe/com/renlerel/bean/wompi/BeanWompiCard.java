/*
 * Carries one card through the Wompi steps: the client's entries (number, cvv, expiry, holder),
 * the email, and then the acceptance token and the card token with its expiry. Every field except
 * email has both a getter and a setter.
 */
package pe.com.renlerel.bean.wompi;

/**
 * Card entered by the client for Wompi, and the token and acceptance Wompi gives for it.
 */
public class BeanWompiCard {
    private String card_number;
    private String cvv;
    private String expiration_month;
    private String expiration_year;
    private String card_holder;
    /**
     * email has no getter, so code using this class cannot read it back.
     */
    private String email;
    /**
     * Holds the acceptance token, which is kept apart from token, the card token.
     */
    private String acceptance;
    private String token;
    /**
     * expire_at is a plain string, so the expiry is not parsed or checked here.
     */
    private String expire_at;

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getExpiration_month() {
        return expiration_month;
    }

    public void setExpiration_month(String expiration_month) {
        this.expiration_month = expiration_month;
    }

    public String getExpiration_year() {
        return expiration_year;
    }

    public void setExpiration_year(String expiration_year) {
        this.expiration_year = expiration_year;
    }

    public String getCard_holder() {
        return card_holder;
    }

    public void setCard_holder(String card_holder) {
        this.card_holder = card_holder;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAcceptance() {
        return acceptance;
    }

    public void setAcceptance(String acceptance) {
        this.acceptance = acceptance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(String expire_at) {
        this.expire_at = expire_at;
    }
}
