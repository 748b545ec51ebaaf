/*
 * Gathers R.string ids under static constant names, so the rest of the code reads strings through
 * this class instead of R directly. The class has no behaviour and cannot be instantiated.
 */
package res;

import com.belrofen.taxi3222222.R;

/**
 * Ids of the app's strings that the tasks, DAOs and beans read with Context.getString.
 */
public final class AppStrings {
    /**
     * Each constant holds the same int as the R.string field it copies, so passing either one to
     * Context.getString gives the same text.
     */
    public static final int no_connection = R.string.no_connection;
    public static final int ERROR_OFFLINE = R.string.error_offline;
    public static final int CONNECTION_ERROR = R.string.connection_error;
    public static final int GENERIC_ERROR = R.string.generic_error;
    public static final int PROCESSING = R.string.processing;
    public static final int loading_message = R.string.loading_message;
    public static final int user_loading_message = R.string.user_loading_message;
    public static final int PRICE_LOADING = R.string.price_loading;
    public static final int LOADING_CONFIG = R.string.loading_config;
    public static final int LOADING_RESERVAS = R.string.loading_reservas;
    public static final int RATING_PROGRESS = R.string.rating_progress;
    public static final int SIN_DESTINO = R.string.sin_destino;
    /**
     * The database name is read from a string resource like the messages, so its value is set in
     * the resources.
     */
    public static final int databaseName = R.string.database_name;
    public static final int dialogTitle = R.string.play_services_title;
    public static final int positiveButton = R.string.play_services_update;
    public static final int getPaymentMessage = R.string.get_payment_message;
    public static final int revokePaymentMessage = R.string.revoke_payment_message;
    public static final int saveCardMessage = R.string.save_card_message;
    public static final int msgClientData = R.string.client_data_message;
    public static final int msgLoadingAirports = R.string.loading_airports;
    public static final int title_update_photo = R.string.title_update_photo;
    public static final int title_update_profile = R.string.title_update_profile;

    /**
     * Private so no instance can be made; only the constants are used.
     */
    private AppStrings() {
    }
}
