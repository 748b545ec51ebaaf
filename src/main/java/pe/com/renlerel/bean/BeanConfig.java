/*
 * Holds the request and the reply for fetching the app's configuration. Most fields have only
 * setters and form the request: app code, client id and type, version name and code, SDK level,
 * device name and imei. updateImei, idResultado and resultado can be read and carry the answer.
 */
package pe.com.renlerel.bean;

/**
 * Device and app data sent to wmObtenerConfiguraciones, and its reply.
 */
public class BeanConfig {
    private String codApp;
    private int idCliente;
    private String versionName;
    /**
     * versionCode and versionSDK are ints and stay 0 if never set.
     */
    private int versionCode;
    private String deviceName;
    private String codTipoCliente;
    private int versionSDK;
    /**
     * updateImei is the one reply flag with a getter; it is false until set.
     */
    private boolean updateImei;
    /**
     * imei has only a setter and is read only as part of the request.
     */
    private String imei;
    private int idResultado;
    private String resultado;

    public void setCodApp(String codApp) {
        this.codApp = codApp;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setCodTipoCliente(String codTipoCliente) {
        this.codTipoCliente = codTipoCliente;
    }

    public void setVersionSDK(int versionSDK) {
        this.versionSDK = versionSDK;
    }

    public boolean isUpdateImei() {
        return updateImei;
    }

    public void setUpdateImei(boolean updateImei) {
        this.updateImei = updateImei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public void setIdResultado(int idResultado) {
        this.idResultado = idResultado;
    }

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }
}
