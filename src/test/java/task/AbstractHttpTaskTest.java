package task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.base.BaseActivity;
import app.request.UpdatePasswordTask;
import app.util.AppConstants;
import backend.Backend;
import pe.com.renlerel.bean.BeanUpdatePass;
import pe.com.renlerel.bean.bean.BeanServerError;

/**
 * One task through the base: started from a screen, its request run on a background thread
 * against the backend stand-in, and its request code, result code and result handed to the
 * screen's result hook on the main thread, with the progress dialog closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbstractHttpTaskTest {

    public static class TaskScreen extends BaseActivity {
        long requestId = -1;
        AppConstants.ResultCode code;
        Object result;
        boolean onMainThread;

        @Override
        protected void onMessageDismissed(long id) {
            requestId = id;
            code = getResultCode(id);
            result = getModel(id).getResult();
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        boolean progressClosed() {
            return loader == null;
        }
    }

    @Before
    public void startBackend() {
        Backend.start();
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void wrongPasswordReachesTheScreenAsServerError() throws Exception {
        TaskScreen screen = Robolectric.buildActivity(TaskScreen.class).setup().get();
        BeanUpdatePass pass = new BeanUpdatePass();
        pass.setIdCliente(424242);
        pass.setClave("secreta");
        pass.setUpdate(false);

        new UpdatePasswordTask(screen, pass, "Verificando", AppConstants.ActivityType.SD_COMPACT_ACTIVITY, 4).start();
        long end = System.currentTimeMillis() + 10000;
        while (screen.requestId == -1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(4, screen.requestId);
        assertTrue(screen.onMainThread);
        // The server answers 400 for an unknown client; the task reports it without a message.
        assertEquals(AppConstants.ResultCode.ERROR_NOMSG, screen.code);
        assertEquals(2, ((BeanServerError) screen.result).getCodeError());
        assertTrue(Backend.get().received("wmVerUpdContrasena").contains("424242"));
        assertTrue(screen.progressClosed());
    }
}
