package pe.com.renlerel.bean.bean;

/**
 * Error body the server sends with a 400 reply.
 */
public class BeanServerError {
    private int codeError;

    public int getCodeError() {
        return codeError;
    }
}
