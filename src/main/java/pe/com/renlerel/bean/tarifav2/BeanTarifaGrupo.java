package pe.com.renlerel.bean.tarifav2;

/**
 * Fare group of wmSolicitarPrecio_V2; no caller reads or fills a field.
 */
public class BeanTarifaGrupo {
}
