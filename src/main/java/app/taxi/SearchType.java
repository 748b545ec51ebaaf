/*
 * Six constants naming search modes, with no fields or behavior beyond the enum defaults.
 */
package app.taxi;

public enum SearchType {
    UBICAR_ORIGEN,
    UBICAR_DESTINO,
    UBICAR_MULTIDESTINO,
    SOLICITAR_SERVICIO,
    RESELECCIONAR_ORIGEN,
    RESELECCIONAR_DESTINO
}
