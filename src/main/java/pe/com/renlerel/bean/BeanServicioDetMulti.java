/*
 * Keeps the ordered route points of a service: index 0 is the origin, the last entry is the
 * destination, and any entries in between are intermediate stops. The constructor seeds two
 * default points so the origin and destination accessors work at once. Other methods add, remove
 * and replace points, and they test whether origin or destination are filled in. A coordinate of
 * 0.0, or an address matching the localized SIN_DESTINO string, counts as unset.
 */
package pe.com.renlerel.bean;

import java.util.ArrayList;
import java.util.List;

import res.AppStrings;

import pe.com.selnelia.bean.SDBean;

import app.AppContext;

public class BeanServicioDetMulti extends SDBean {
    /**
     * Most accessors read index 0 or 1 directly, so the list needs at least two entries; with
     * fewer, those calls throw IndexOutOfBoundsException.
     */
    private ArrayList<BeanPunto> lstPuntos = new ArrayList<>();

    public BeanServicioDetMulti (){
        BeanPunto b1 = new BeanPunto();
        b1.setDefaults();
        lstPuntos.add(b1);

        BeanPunto b2 = new BeanPunto();
        b2.setDefaults();
        lstPuntos.add(b2);
    }

    /**
     * Drops every point with either coordinate exactly 0.0, including an unset origin, and
     * rebuilds the list. For example, [origin(-12,-77), destination(0,0)] becomes [origin].
     */
    private void limpiarDestinos(){
        ArrayList<BeanPunto> lstPuntosAux = new ArrayList<>();
        for(BeanPunto beanPunto: lstPuntos){
            if(beanPunto.getLongitud() != 0.0 && beanPunto.getLatitud() != 0.0)
                lstPuntosAux.add(beanPunto);
        }
        lstPuntos = new ArrayList<>();
        lstPuntos.addAll(lstPuntosAux);
    }

    public void añadirNuevoPunto() {
        BeanPunto beanPunto = new BeanPunto();
        beanPunto.setDefaults();
        lstPuntos.add(beanPunto);
    }

    /**
     * Removes by position; taking the list below two entries breaks later reads of index 1.
     */
    public void eliminarPunto(int index) {
        lstPuntos.remove(index);
    }

    public boolean esMultiDestino() {
        return (lstPuntos.size() > 2);
    }

    public ArrayList<BeanPunto> getLstPuntos() {
        return lstPuntos;
    }

    public BeanPunto getMDestino() {
        // Both branches pick the last element, since with size 2 the last index is 1; with four
        // points the destination is index 3.
        return (lstPuntos.size() == 2) ? lstPuntos.get(1) : lstPuntos.get(lstPuntos.size() - 1);
    }

    public BeanPunto getMOrigen() {
        return lstPuntos.get(0);
    }



    /**
     * An out-of-range position prints the stack trace and returns null instead of throwing, so
     * callers must handle null.
     */
    public BeanPunto getPunto(int position) {
        try {
            return lstPuntos.get(position);
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public boolean isMDestinoEmpty() {
        BeanPunto beanPunto = lstPuntos.get(1);
        // Checks index 1, not the last point. It is empty when both coordinates are 0.0 or when
        // the address equals the SIN_DESTINO text, ignoring case.
        if ((beanPunto.getLatitud() == 0.0 && beanPunto.getLongitud() == 0.0) || beanPunto.getDireccion().toUpperCase().equalsIgnoreCase(AppContext.getContext().getString(AppStrings.SIN_DESTINO))) {
            return true;
        }
        return false;
    }

    public boolean isMOrigenEmpty() {
        BeanPunto beanPunto = lstPuntos.get(0);
        // Counts as empty only when both coordinates are 0.0, while sinMOrigen treats either zero
        // coordinate as missing.
        if (beanPunto.getLatitud() == 0.0 && beanPunto.getLongitud() == 0.0) {
            return true;
        }
        return false;
    }

    public void setMDestino(BeanPunto beanPunto) {
        lstPuntos.set(1, beanPunto);
    }

    /**
     * Clears the list first so that a zero-coordinate placeholder destination is removed rather
     * than left ahead of the new point.
     */
    public void setMDestinoAdd(BeanPunto beanPunto) {
        limpiarDestinos();
        lstPuntos.add(beanPunto);
    }

    public void setMDestinoDireccion(String direccion) {
        getMDestino().setDireccion(direccion);
    }

    public void setMDestinoDistrito(String distrito) {
        getMDestino().setDistrito(distrito);
    }

    public void setMDestinoEspecificacion(String especificacion) {
        getMDestino().setEspecificacion(especificacion);
    }

    public void setMDestinoIndex(BeanPunto beanPunto, int index) {
        int size = lstPuntos.size();
        int sizeint= size-1;
        // Clamps a too-large index to the last position: with size 3, index 5 writes at index 2. A
        // negative index still throws.
        int idx = (index > sizeint)? sizeint : index;
        lstPuntos.set(idx, beanPunto);
    }

    public void setMDestinoLatitud(double latitud) {
        getMDestino().setLatitud(latitud);
    }

    public void setMDestinoLongitud(double longitud) {
        getMDestino().setLongitud(longitud);
    }

    /**
     * Keeps the current origin and replaces everything after it. An empty input adds a bare
     * BeanPunto, without setDefaults, so the list still has two entries.
     */
    public void setMDestinos(List<BeanPunto> lstDestinos) {
        BeanPunto beanPuntoOrigen = getMOrigen();
        lstPuntos = new ArrayList<>();
        lstPuntos.add(beanPuntoOrigen);
        if (lstDestinos.isEmpty()) {
            lstPuntos.add(new BeanPunto());
        } else {
            lstPuntos.addAll(lstDestinos);
        }
    }

    public void setMOrigen(BeanPunto beanPunto) {
        lstPuntos.set(0, beanPunto);
    }

    public void setMOrigenDireccion(String direccion) {
        lstPuntos.get(0).setDireccion(direccion);
    }

    public void setMOrigenDistrito(String distrito) {
        lstPuntos.get(0).setDistrito(distrito);
    }

    public void setMOrigenEspecificacion(String especificacion) {
        lstPuntos.get(0).setEspecificacion(especificacion);
    }

    public void setMOrigenLatitud(double latitud) {
        lstPuntos.get(0).setLatitud(latitud);
    }

    public void setMOrigenLongitud(double longitud) {
        lstPuntos.get(0).setLongitud(longitud);
    }

    public boolean sinMDestino() {
        try {
            // && binds tighter than ||, so the first clause means that both coordinates match the
            // origin; any one of the other conditions alone also counts as no destination. The
            // null check comes before the address is used. Any exception returns false.
            return (getMDestino().getLatitud() == getMOrigen().getLatitud() &&
                    getMDestino().getLongitud() == getMOrigen().getLongitud() ||
                    getMDestino().getDireccion() == null ||
                    getMDestino().getDireccion().toUpperCase().equalsIgnoreCase(AppContext.getContext().getString(AppStrings.SIN_DESTINO)) ||
                    getMDestino().getDireccion().isEmpty() || getMDestino().getLatitud() == 0.0 || getMDestino().getLongitud() == 0.0);
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public boolean sinMOrigen() {
        try {
            // If getDireccion returns null, the NullPointerException is caught and the method
            // returns false, reporting the origin as present.
            return (getMOrigen().getDireccion().isEmpty() ||
                    getMOrigen().getLatitud() == 0.0 || getMOrigen().getLongitud() == 0.0);
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }
}
