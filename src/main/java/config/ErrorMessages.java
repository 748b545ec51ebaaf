package config;

/**
 * Texts for the codeError of a BeanServerError the server answers.
 */
public abstract class ErrorMessages {

    // A promotion code the server refused
    public static String getErrorMessage(int codeError) {
        switch (codeError) {
            case 1:
                return "El código de promoción no existe";
            case 2:
                return "El código de promoción ya fue registrado";
            case 3:
                return "El código de promoción ha vencido";
            default:
                return "No se pudo registrar el código de promoción";
        }
    }

    // The current password did not verify
    public static String getVerifyPasswordError(int codeError) {
        return codeError == 1 ? "La contraseña actual no es correcta" : "No se pudo verificar la contraseña";
    }

    // The new password was not saved
    public static String getUpdatePasswordError(int codeError) {
        return codeError == 1 ? "La nueva contraseña debe ser distinta de la actual" : "No se pudo actualizar la contraseña";
    }
}
