package listener;

/**
 * Hears the answer of a state query task (ConsultarEstadoTask); the services that poll implement
 * it.
 */
public interface GenericListener {
    void onResult(Object result);
}
