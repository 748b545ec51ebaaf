package callback;

/**
 * Hears the answer of an offer status query (CheckOfferStatusTask).
 */
public interface OfferStatusCallback {
    void onResult(Object result);
}
