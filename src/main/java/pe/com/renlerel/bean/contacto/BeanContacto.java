package pe.com.renlerel.bean.contacto;

import android.graphics.Bitmap;

import pe.com.selnelia.bean.SDBean;

/**
 * Contact of the client (frequent passenger or panic contact).
 */
public class BeanContacto extends SDBean {
    private long id;
    private int idCliente;
    private String nombre;
    private String telefono;
    private boolean activo;
    // The photo is shown on the phone only and never goes into the JSON.
    private transient Bitmap fotoBitmap;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public void setActivo(boolean activo) {
        this.activo = activo;
    }

    public Bitmap getFotoBitmap() {
        return fotoBitmap;
    }

    public void setFotoBitmap(Bitmap fotoBitmap) {
        this.fotoBitmap = fotoBitmap;
    }
}
