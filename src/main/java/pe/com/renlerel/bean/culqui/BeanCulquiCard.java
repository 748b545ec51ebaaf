/*
 * Works both ways: the card fields and the email are written through setters, and getId reads back
 * the token id, which has no setter.
 */
package pe.com.renlerel.bean.culqui;

/**
 * Card sent to Culqi (v2/tokens); the reply carries the token in id.
 */
public class BeanCulquiCard {
    private String card_number;
    private String cvv;
    /**
     * The expiration month and year are strings, not numbers, so no range check happens here.
     */
    private String expiration_month;
    private String expiration_year;
    private String email;
    private String id;

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setExpiration_month(String expiration_month) {
        this.expiration_month = expiration_month;
    }

    public void setExpiration_year(String expiration_year) {
        this.expiration_year = expiration_year;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getId() {
        return id;
    }
}
