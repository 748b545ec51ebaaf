/*
 * Holds the data of one notification in plain private fields, with a getter and a setter for each.
 * It keeps no logic: each setter only assigns its argument and each getter only returns the field,
 * with no checks.
 */
package pe.com.renlerel.bean.push;

import pe.com.selnelia.bean.SDBean;

public class BeanNotificationOS extends SDBean {
    private String title;
    private String body;
    private String value;
    /**
     * The three id fields and type are plain ints, so until a setter runs they read as 0, and a
     * caller cannot tell an unset id from a real id of 0.
     */
    private int idCliente;
    private int idServicio;
    private int idNotification;
    private int type;
    /**
     * The string fields stay null until set, and urlimage is stored exactly as given with no
     * format check.
     */
    private String urlimage;

    public String getBody() {
        return body;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public int getIdNotification() {
        return idNotification;
    }

    public int getIdServicio() {
        return idServicio;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrlimage() {
        return urlimage;
    }

    public String getValue() {
        return value;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public void setIdNotification(int idNotification) {
        this.idNotification = idNotification;
    }

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrlimage(String urlimage) {
        this.urlimage = urlimage;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
