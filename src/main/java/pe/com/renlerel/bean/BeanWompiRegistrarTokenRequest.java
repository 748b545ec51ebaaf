/*
 * Holds the card's number, cvc, expiry month, expiry year and holder name, all as strings with
 * setters only.
 */
package pe.com.renlerel.bean;

/**
 * Card sent to Wompi (v1/tokens/cards).
 */
public class BeanWompiRegistrarTokenRequest {
    /**
     * The names are kept in snake_case, unlike most beans here, so renaming a field changes the
     * name that any reflection-based writer puts out.
     */
    private String number;
    private String cvc;
    private String exp_month;
    private String exp_year;
    private String card_holder;

    public void setNumber(String number) {
        this.number = number;
    }

    public void setCvc(String cvc) {
        this.cvc = cvc;
    }

    public void setExp_month(String exp_month) {
        this.exp_month = exp_month;
    }

    public void setExp_year(String exp_year) {
        this.exp_year = exp_year;
    }

    public void setCard_holder(String card_holder) {
        this.card_holder = card_holder;
    }
}
