package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.base.BaseActivity;
import app.util.AppConstants.ActivityType;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanResSuscriptor;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.http.RegisterUserTask;
import pe.com.renlerel.http.SaveServiceTask;
import pe.com.renlerel.http.ValidateUserTask;
import task.AbstractHttpTask;
import testsupport.BlockingDialogs;
import testsupport.TestBackend;

/** A registration, a login and a service request through the app's own tasks against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendTasksTest {

    public static class Pantalla extends BaseActivity {
        final Map<Long, AbstractHttpTask> terminadas = new HashMap<>();

        @Override
        protected void onMessageDismissed(long id) {
            terminadas.put(id, getModel(id));
        }
    }

    private static Object resultado(Pantalla p, long id) {
        BlockingDialogs.idleUntil(() -> p.terminadas.containsKey(id), 20000);
        return p.terminadas.get(id).getResult();
    }

    @Test
    public void registroIngresoYPedido() throws Exception {
        Backend backend = TestBackend.start();
        Pantalla p = Robolectric.buildActivity(Pantalla.class).setup().get();

        BeanClienteUsuario alta = new BeanClienteUsuario();
        alta.setEmail("lucia@correo.pe");
        alta.setClave("clave123");
        alta.setNombres("Lucia");
        alta.setPaterno("Paz");
        alta.setTipoCliente("P");
        new RegisterUserTask(p, alta, ActivityType.SD_COMPACT_ACTIVITY, 1).start();
        BeanResSuscriptor suscriptor = (BeanResSuscriptor) resultado(p, 1);
        assertEquals(2, suscriptor.getIdResultado());
        assertTrue(suscriptor.getLstQueryMaestro().get(0).startsWith("CREATE TABLE IF NOT EXISTS"));

        BeanClienteUsuario ingreso = new BeanClienteUsuario();
        ingreso.setEmail("lucia@correo.pe");
        ingreso.setClave("otra");
        new ValidateUserTask(p, ingreso, ActivityType.SD_COMPACT_ACTIVITY, 2).start();
        assertEquals(-1, ((BeanClienteUsuario) resultado(p, 2)).getIdResultado());
        ingreso.setClave("clave123");
        new ValidateUserTask(p, ingreso, ActivityType.SD_COMPACT_ACTIVITY, 3).start();
        BeanClienteUsuario cliente = (BeanClienteUsuario) resultado(p, 3);
        assertEquals(suscriptor.getIdCliente(), cliente.getIdCliente());
        assertEquals("Lucia Paz", cliente.getNombreCompleto());

        BeanServicioDet pedido = new BeanServicioDet();
        pedido.setIdCliente(cliente.getIdCliente());
        pedido.getLstPuntos().get(0).setLatitud(-12.0464);
        pedido.getLstPuntos().get(0).setLongitud(-77.0428);
        pedido.getLstPuntos().get(1).setLatitud(-12.1211);
        pedido.getLstPuntos().get(1).setLongitud(-77.0297);
        new SaveServiceTask(p, pedido, ActivityType.SD_COMPACT_ACTIVITY, 4).start();
        BeanGeneric guardado = (BeanGeneric) resultado(p, 4);
        JsonObject servicio = backend.service(Integer.parseInt(guardado.getValues().get("idservicio")));
        assertNotNull(servicio);
        assertEquals(1, servicio.get("estado").getAsInt());
        // 8.43 km in a straight line, fare of service type 10: 4.0 + 1.2 per km.
        assertEquals(14.1, servicio.get("totalServicio").getAsDouble(), 1e-9);
    }
}
