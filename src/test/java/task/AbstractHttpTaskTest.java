package task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.base.BaseActivity;
import app.util.AppConstants;
import pe.com.renlerel.bean.BeanClienteUsuario;
import testsupport.BlockingDialogs;

/**
 * The error path no screen test takes: the server can't be reached. The task still hands its
 * request code, an error code and message to the screen on the main thread, after the user taps
 * OK on the message, with the progress dialog closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbstractHttpTaskTest {

    public static class TaskScreen extends BaseActivity {
        long requestId = -1;
        AppConstants.ResultCode code;
        boolean onMainThread;

        @Override
        protected void onMessageDismissed(long id) {
            requestId = id;
            code = getResultCode(id);
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        boolean progressClosed() {
            return loader == null;
        }
    }

    @Test
    public void unreachableServerReachesTheScreenAsAnErrorMessage() {
        TaskScreen screen = Robolectric.buildActivity(TaskScreen.class).setup().get();
        BeanClienteUsuario cliente = new BeanClienteUsuario();
        cliente.setEmail("ana@correo.pe");

        // No backend is started: nothing answers on the server's port.
        new ValidarCorreoTask(screen, cliente, AppConstants.ActivityType.SD_COMPACT_ACTIVITY, 4).start();
        BlockingDialogs.idleUntil(() -> screen.requestId != -1, 20000);

        assertEquals(4, screen.requestId);
        assertTrue(screen.onMainThread);
        assertEquals(AppConstants.ResultCode.ERROR_MSG, screen.code);
        assertTrue(screen.getMessage(4).startsWith("Error :"));
        assertTrue(screen.progressClosed());
    }
}
