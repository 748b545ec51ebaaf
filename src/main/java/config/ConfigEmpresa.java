package config;

/**
 * Constants of the company this app is built for.
 */
public abstract class ConfigEmpresa {

    // Company id sent with every user the app registers
    public static final int ID_EMPRESA = 1;

    // Reservation mode sent with every service request
    public static final byte MODO_RESERVA = 0;

    // Passed to the DAOs as their debug flag: true logs every statement
    public static final boolean databaseVersion = false;
}
