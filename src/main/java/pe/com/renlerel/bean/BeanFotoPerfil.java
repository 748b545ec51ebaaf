/*
 * Holds a client's profile photo for upload, with the client and company ids and a file path;
 * idResultado carries the reply.
 */
package pe.com.renlerel.bean;

/**
 * Profile photo of the client; the image travels as Base64.
 */
public class BeanFotoPerfil {
    private int idCliente;
    private int idEmpresa;
    private byte[] image;
    private String pathImage;
    private int idResultado;

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    /**
     * Returns the stored array itself rather than a copy, so changes made through it appear in
     * this bean.
     */
    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public void setPathImage(String pathImage) {
        this.pathImage = pathImage;
    }

    /**
     * idResultado has no setter here and stays 0 unless filled from outside.
     */
    public int getIdResultado() {
        return idResultado;
    }
}
