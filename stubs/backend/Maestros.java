// Stand-in for the server's master-data download (backend stand-in; see the class comment).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the server's master-data download: the SQL statements wmDescMaestCliente returns,
 * which the app runs as they come (AppDao.executeBatch). Each table the DAOs read (AppDao, ZonaDao,
 * TipoServicioDao, RecientesDao) is created if missing; the server's tables are then refilled from
 * the server's state. Tables the phone fills itself (TRRecientes, TRCliente) are only created.
 */
final class Maestros {

    /** Tabla y columnas, como las leen los DAO. */
    static final String[][] TABLAS = {
            {"TRParametro", "idParametro integer, nombreParametro varchar(200), valorParametro varchar(2000)"},
            {"TRTipoServicio", "idTipoServicio integer, descripcion varchar(200), descripcionLarga varchar(500)"},
            {"TRTipoPago", "idTipoPago integer, descripcion varchar(200)"},
            {"TRMotivoCancelacion", "idMotivoCancel integer, descripcion varchar(200)"},
            {"TRLugarFavorito", "idLugarFavorito integer, idCliente integer, latitud double, longitud double, direccion varchar(500), numero varchar(50), nombre varchar(200), refOrigen varchar(500)"},
            {"TRLugarFavoritoRuta", "_id integer primary key autoincrement, idLugarFavorito integer, idCliente integer, nombreOrigen varchar(500), descripcionOrigen varchar(500), latitudOrigen double, longitudOrigen double, nombreDestino varchar(500), descripcionDestino varchar(500), latitudDestino double, longitudDestino double, ruta integer, favorito integer, reciente integer, nombreFavorito varchar(200), tipoFavorito integer, referenciaDireccionOrigen varchar(500)"},
            {"GRMaestro", "COD_TABLA varchar(100), COD_ID integer, DESCRIPTION varchar(500), VALUE varchar(500)"},
            {"GRZona", "idZona integer, descripcion varchar(200), fillColor varchar(20), strokeColor varchar(20), strokeSize integer, alpha double, distrito varchar(200)"},
            {"GRZonaPuntos", "idZona integer, latitud double, longitud double"},
            {"GRZonaPuntosInteres", "idZona integer, latitud double, longitud double, descripcion varchar(200)"},
            {"GRCentroCosto", "idCentroCosto integer, codigo varchar(50), descripcion varchar(200)"},
            {"TRCampoDinamico", "Codigo varchar(50), Descripcion varchar(200), Obligatorio integer, Value varchar(500), Tipo varchar(5), codigoItem varchar(50)"},
            {"TRCamposXMLCombo", "codigo varchar(50), descripcion varchar(200)"},
            {"TRCamposXMLComboItems", "codigo varchar(50), codigoItem varchar(50), descripcion varchar(200)"},
            {"TRCamposXMLTexto", "codigo varchar(50), descripcion varchar(200)"},
    };

    /** Tablas que llena el teléfono: solo se crean. */
    static final String[][] TABLAS_LOCALES = {
            {"TRRecientes", "idRecientes varchar(50), nombre varchar(500), descripcion varchar(500), latitud double, longitud double, contador integer, tipo integer"},
            {"TRCliente", "activo integer, celular varchar(200), codCentroCosto varchar(200), codigoActivacion varchar(200), codigoIMEI varchar(200), "
                    + "dni varchar(200), dtfechaNacimiento varchar(200), email varchar(200), flagRealizandoPago integer, "
                    + "idCliente integer not null, idEmpresa integer not null, materno varchar(200), nombreCompleto varchar(200) not null, "
                    + "nomEmpresa varchar(200), paterno varchar(200), pinSeguridad varchar(200), rol integer, saldoActual double, "
                    + "saldoInicial double, saldoPrepago double, tipoCliente varchar(200) not null, userTokenId varchar(200), "
                    + "idCentroCosto integer, direccion varchar(200), direccionLatitud double, direccionLongitud double, "
                    + "descCentroCosto varchar(200), nombres varchar(200), idAprobador integer, aprobador varchar(200), area varchar(200), "
                    + "idSupervisor integer, supervisor varchar(200)"},
    };

    private Maestros() {
    }

    /**
     * Las sentencias para un cliente (0 si aún no hay): parámetros, tipos de servicio y de pago,
     * motivos, maestros, zonas, centros de costo y campos dinámicos de su empresa y sus favoritos.
     */
    static List<String> sentencias(Backend b, int idCliente, int idEmpresa) {
        List<String> sql = new ArrayList<>();
        for (String[] t : TABLAS_LOCALES) {
            sql.add("CREATE TABLE IF NOT EXISTS " + t[0] + " (" + t[1] + ")");
        }
        for (String[] t : TABLAS) {
            sql.add("CREATE TABLE IF NOT EXISTS " + t[0] + " (" + t[1] + ")");
            if (t[0].equals("TRLugarFavoritoRuta")) {
                // Los recientes del teléfono se quedan; los favoritos vienen del servidor.
                sql.add("DELETE FROM TRLugarFavoritoRuta WHERE favorito = 1");
            } else {
                sql.add("DELETE FROM " + t[0]);
            }
        }
        int id = 1;
        for (Map.Entry<String, String> p : b.parametros().entrySet()) {
            sql.add(insert("TRParametro", "idParametro, nombreParametro, valorParametro", id++, p.getKey(), p.getValue()));
        }
        for (JsonObject o : b.tiposServicio()) {
            sql.add(insert("TRTipoServicio", "idTipoServicio, descripcion, descripcionLarga",
                    o.get("idTipoServicio").getAsInt(), s(o, "descripcion"), s(o, "descripcionLarga")));
        }
        for (JsonObject o : b.tiposPago) {
            sql.add(insert("TRTipoPago", "idTipoPago, descripcion", o.get("idTipoPago").getAsInt(), s(o, "descripcion")));
        }
        for (JsonObject o : b.motivosCancelacion) {
            sql.add(insert("TRMotivoCancelacion", "idMotivoCancel, descripcion", o.get("idMotivoCancel").getAsInt(), s(o, "descripcion")));
        }
        for (JsonObject o : b.maestros) {
            sql.add(insert("GRMaestro", "COD_TABLA, COD_ID, DESCRIPTION, VALUE", s(o, "COD_TABLA"), o.get("COD_ID").getAsInt(), s(o, "DESCRIPTION"), s(o, "VALUE")));
        }
        for (JsonObject z : b.zonas) {
            int idZona = z.get("idZona").getAsInt();
            sql.add(insert("GRZona", "idZona, descripcion, fillColor, strokeColor, strokeSize, alpha, distrito",
                    idZona, s(z, "descripcion"), s(z, "fillColor"), s(z, "strokeColor"), z.get("strokeSize").getAsInt(), z.get("alpha").getAsDouble(), s(z, "distrito")));
            for (JsonElement e : z.getAsJsonArray("puntos")) {
                JsonObject p = e.getAsJsonObject();
                sql.add(insert("GRZonaPuntos", "idZona, latitud, longitud", idZona, p.get("latitud").getAsDouble(), p.get("longitud").getAsDouble()));
            }
            for (JsonElement e : z.getAsJsonArray("puntosInteres")) {
                JsonObject p = e.getAsJsonObject();
                sql.add(insert("GRZonaPuntosInteres", "idZona, latitud, longitud, descripcion", idZona,
                        p.get("latitud").getAsDouble(), p.get("longitud").getAsDouble(), s(p, "descripcion")));
            }
        }
        for (JsonObject o : b.centrosCosto) {
            if (o.get("idEmpresa").getAsInt() == idEmpresa) {
                sql.add(insert("GRCentroCosto", "idCentroCosto, codigo, descripcion", o.get("idCentroCosto").getAsInt(), s(o, "codigo"), s(o, "descripcion")));
            }
        }
        for (JsonObject c : b.camposDinamicos) {
            if (c.get("idEmpresa").getAsInt() != idEmpresa) continue;
            String codigo = s(c, "codigo"), tipo = s(c, "tipo");
            sql.add(insert("TRCampoDinamico", "Codigo, Descripcion, Obligatorio, Value, Tipo, codigoItem", codigo, s(c, "descripcion"),
                    bool(c, "obligatorio") ? 1 : 0, "", tipo, ""));
            sql.add(insert(tipo.equals("A") ? "TRCamposXMLTexto" : "TRCamposXMLCombo", "codigo, descripcion", codigo, s(c, "descripcion")));
            JsonArray opciones = c.getAsJsonArray("opciones");
            for (int i = 0; i < opciones.size(); i++) {
                String item = String.valueOf(i + 1);
                sql.add(insert("TRCampoDinamico", "Codigo, Descripcion, Obligatorio, Value, Tipo, codigoItem", codigo, opciones.get(i).getAsString(), 0, "", tipo, item));
                sql.add(insert("TRCamposXMLComboItems", "codigo, codigoItem, descripcion", codigo, item, opciones.get(i).getAsString()));
            }
        }
        for (JsonObject f : b.favoritos) {
            if (f.get("idCliente").getAsInt() != idCliente) continue;
            sql.add(insert("TRLugarFavoritoRuta", "idLugarFavorito, idCliente, nombreOrigen, descripcionOrigen, latitudOrigen, longitudOrigen, "
                            + "nombreDestino, descripcionDestino, latitudDestino, longitudDestino, ruta, favorito, reciente, nombreFavorito, tipoFavorito, referenciaDireccionOrigen",
                    f.get("idClienteFavorito").getAsInt(), idCliente, s(f, "nombreOrigen"), s(f, "descripcionOrigen"), d(f, "latitudOrigen"), d(f, "longitudOrigen"),
                    s(f, "nombreDestino"), s(f, "descripcionDestino"), d(f, "latitudDestino"), d(f, "longitudDestino"),
                    bool(f, "ruta") ? 1 : 0, 1, 0, s(f, "nombreFavorito"), (int) d(f, "tipoFavorito"), s(f, "referenciaDireccionOrigen")));
        }
        return sql;
    }

    private static String insert(String tabla, String columnas, Object... valores) {
        StringBuilder sb = new StringBuilder("INSERT INTO ").append(tabla).append(" (").append(columnas).append(") VALUES (");
        for (int i = 0; i < valores.length; i++) {
            if (i > 0) sb.append(", ");
            Object v = valores[i];
            if (v instanceof Number) sb.append(v);
            else sb.append('\'').append(String.valueOf(v).replace("'", "''")).append('\'');
        }
        return sb.append(')').toString();
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double d(JsonObject o, String k) {
        JsonElement e = o.get(k);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static boolean bool(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull() && e.isJsonPrimitive()
                && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "1".equals(e.getAsString()) || "true".equalsIgnoreCase(e.getAsString()));
    }
}
