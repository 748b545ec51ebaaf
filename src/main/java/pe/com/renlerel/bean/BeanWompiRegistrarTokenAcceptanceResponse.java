/*
 * Mirrors the reply as nested types: data holds presigned_acceptance, which holds
 * acceptance_token, and error holds reason. No level has a setter, so the objects must be filled
 * from outside.
 */
package pe.com.renlerel.bean;

/**
 * Reply of v1/merchants/{public_key}: the acceptance token, or an error.
 */
public class BeanWompiRegistrarTokenAcceptanceResponse {
    private Data data;
    private Error error;

    public Data getData() {
        return data;
    }

    public Error getError() {
        return error;
    }

    public static class Data {
        /**
         * Stays null unless it is filled, so check getPresigned_acceptance before reading
         * acceptance_token through it.
         */
        private PresignedAcceptance presigned_acceptance;

        public PresignedAcceptance getPresigned_acceptance() {
            return presigned_acceptance;
        }
    }

    public static class PresignedAcceptance {
        private String acceptance_token;

        public String getAcceptance_token() {
            return acceptance_token;
        }
    }

    public static class Error {
        private String reason;

        public String getReason() {
            return reason;
        }
    }
}
