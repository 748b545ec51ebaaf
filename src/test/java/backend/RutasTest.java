package backend;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** The server stand-in's own rules: the fare from the distance and the encoded route. */
public class RutasTest {

    @Test
    public void tarifaPorDistanciaConMinima() {
        // 8.5 km: 4.0 + 8.5 * 1.2 = 14.2
        assertEquals(14.2, Rutas.tarifa(8500, 4.0, 1.2, 6.0), 1e-9);
        // 1 km would be 5.2: the minimum applies
        assertEquals(6.0, Rutas.tarifa(1000, 4.0, 1.2, 6.0), 1e-9);
    }

    @Test
    public void polylineCodificada() {
        // The reference example of the encoded polyline format the app decodes.
        String puntos = Rutas.polyline(Arrays.asList(new double[]{38.5, -120.2}, new double[]{40.7, -120.95},
                new double[]{43.252, -126.453}));
        assertEquals("_p~iF~ps|U_ulLnnqC_mqNvxq`@", puntos);
    }
}
