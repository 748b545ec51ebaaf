package pe.com.renlerel.bean;

/**
 * QR image (SVG text) to pay the driver.
 */
public class BeanQRBanColombia {
    private byte[] qrImage;

    public byte[] getQrImage() {
        return qrImage;
    }
}
