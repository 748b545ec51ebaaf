// Stand-in for the route service and the server's fare rule (backend stand-in; see the class comment).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the route service the settings point at (Google-Directions-shaped answers) and for
 * the server's fare rule: distances, simple straight routes with an encoded polyline, durations and
 * the fare from the distance.
 */
final class Rutas {

    /** Velocidad media supuesta en ciudad: 25 km/h. */
    static final double METROS_POR_SEGUNDO = 25000.0 / 3600.0;

    private Rutas() {
    }

    static double metros(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Suma de los tramos en línea recta entre puntos consecutivos ({lat, lng}). */
    static double metros(List<double[]> puntos) {
        double total = 0;
        for (int i = 1; i < puntos.size(); i++) {
            total += metros(puntos.get(i - 1)[0], puntos.get(i - 1)[1], puntos.get(i)[0], puntos.get(i)[1]);
        }
        return total;
    }

    static int segundos(double metros) {
        return (int) Math.round(metros / METROS_POR_SEGUNDO);
    }

    /**
     * Tarifa: base más el precio por km, nunca menos que la mínima, redondeada a 0.1.
     */
    static double tarifa(double metros, double base, double porKm, double minima) {
        double monto = base + (metros / 1000.0) * porKm;
        monto = Math.max(monto, minima);
        return Math.round(monto * 10.0) / 10.0;
    }

    /** La ruta: los puntos dados con puntos intermedios cada ~200 m. */
    static List<double[]> ruta(List<double[]> puntos) {
        List<double[]> ruta = new ArrayList<>();
        for (int i = 0; i < puntos.size(); i++) {
            double[] b = puntos.get(i);
            if (i > 0) {
                double[] a = puntos.get(i - 1);
                int pasos = (int) Math.max(1, Math.ceil(metros(a[0], a[1], b[0], b[1]) / 200.0));
                for (int p = 1; p < pasos; p++) {
                    double f = (double) p / pasos;
                    ruta.add(new double[]{a[0] + (b[0] - a[0]) * f, a[1] + (b[1] - a[1]) * f});
                }
            }
            ruta.add(b);
        }
        return ruta;
    }

    /** Encoded polyline (precisión 1e-5), el formato de overview_polyline.points. */
    static String polyline(List<double[]> puntos) {
        StringBuilder sb = new StringBuilder();
        long latPrev = 0, lngPrev = 0;
        for (double[] p : puntos) {
            long lat = Math.round(p[0] * 1e5);
            long lng = Math.round(p[1] * 1e5);
            codificar(lat - latPrev, sb);
            codificar(lng - lngPrev, sb);
            latPrev = lat;
            lngPrev = lng;
        }
        return sb.toString();
    }

    private static void codificar(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : (v << 1);
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    /** Respuesta con la forma de Google Directions para los puntos pedidos (origen, paradas, destino). */
    static JsonObject direcciones(List<double[]> puntos) {
        JsonObject res = new JsonObject();
        JsonArray routes = new JsonArray();
        if (puntos.size() < 2) {
            res.addProperty("status", "INVALID_REQUEST");
            res.add("routes", routes);
            return res;
        }
        JsonArray legs = new JsonArray();
        for (int i = 1; i < puntos.size(); i++) {
            double[] a = puntos.get(i - 1), b = puntos.get(i);
            double m = metros(a[0], a[1], b[0], b[1]);
            JsonObject leg = new JsonObject();
            leg.add("distance", valor(String.format(java.util.Locale.US, "%.1f km", m / 1000.0), Math.round(m)));
            int s = segundos(m);
            leg.add("duration", valor(Math.max(1, Math.round(s / 60.0)) + " mins", s));
            leg.add("start_location", lugar(a));
            leg.add("end_location", lugar(b));
            legs.add(leg);
        }
        JsonObject route = new JsonObject();
        route.add("legs", legs);
        JsonObject overview = new JsonObject();
        overview.addProperty("points", polyline(ruta(puntos)));
        route.add("overview_polyline", overview);
        route.addProperty("summary", "");
        routes.add(route);
        res.addProperty("status", "OK");
        res.add("routes", routes);
        return res;
    }

    private static JsonObject valor(String texto, long valor) {
        JsonObject o = new JsonObject();
        o.addProperty("text", texto);
        o.addProperty("value", valor);
        return o;
    }

    static JsonObject lugar(double[] p) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", p[0]);
        o.addProperty("lng", p[1]);
        return o;
    }

    /** "lat,lng" a {lat, lng}; null si no lo es. */
    static double[] punto(String texto) {
        if (texto == null) return null;
        String[] p = texto.split(",");
        if (p.length != 2) return null;
        try {
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
