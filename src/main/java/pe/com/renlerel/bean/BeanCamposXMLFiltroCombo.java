package pe.com.renlerel.bean;

/**
 * Dynamic list field used as a filter (TRCampoDinamico, type FC).
 */
public class BeanCamposXMLFiltroCombo extends BeanCamposXMLCombo {
}
