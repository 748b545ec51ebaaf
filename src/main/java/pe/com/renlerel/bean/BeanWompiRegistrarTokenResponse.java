/*
 * Mirrors the reply: data gives the token id and its expiry, and error gives a reason plus, in
 * messages, the errors for each field. Only getters exist, so any level may be null. Callers must
 * check data or error before going deeper.
 */
package pe.com.renlerel.bean;

/**
 * Reply of v1/tokens/cards: the card token, or an error with the messages of each field.
 */
public class BeanWompiRegistrarTokenResponse {
    private Data data;
    private Error error;

    public Data getData() {
        return data;
    }

    public Error getError() {
        return error;
    }

    public static class Data {
        private String id;
        /**
         * The expiry is kept as text, and no date parsing happens here.
         */
        private String expires_at;

        public String getId() {
            return id;
        }

        public String getExpires_at() {
            return expires_at;
        }
    }

    public static class Error {
        private String reason;
        private Messages messages;

        public String getReason() {
            return reason;
        }

        public Messages getMessages() {
            return messages;
        }
    }

    /**
     * Each array holds the messages for the card field of the same name in
     * BeanWompiRegistrarTokenRequest; an array that is never filled is null, not empty.
     */
    public static class Messages {
        private String[] number;
        private String[] cvc;
        private String[] exp_month;
        private String[] exp_year;
        private String[] card_holder;

        public String[] getNumber() {
            return number;
        }

        public String[] getCvc() {
            return cvc;
        }

        public String[] getExp_month() {
            return exp_month;
        }

        public String[] getExp_year() {
            return exp_year;
        }

        public String[] getCard_holder() {
            return card_holder;
        }
    }
}
