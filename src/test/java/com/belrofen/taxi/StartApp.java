package com.belrofen.taxi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import testsupport.BlockingDialogs;
import testsupport.TestBackend;

/**
 * The start command (README, "Start"): starts the backend stand-in, then the app as its users
 * start it under Robolectric: the Application the manifest names, then the launcher activity.
 * The user grants the permissions a screen asks for and taps OK on the server's messages; every
 * screen the app opens is followed
 * until one waits for the user. It prints what each screen shows and saves a PNG of each, the
 * last being the screen reached, in the build folder's start/ folder.
 * Its name does not end in Test, so `mvn test` does not run it: run it by name
 * (mvn -o -q test -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final int MAX_SCREENS = 8;
    private static final long WAIT_MS = 15000;
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void start() throws Exception {
        TestBackend.start();
        // The app's server messages block in a dialog until the user taps OK: the user does.
        print("Servidor (stand-in): http://127.0.0.1:" + Backend.PUERTO + "/");

        Application app = RuntimeEnvironment.getApplication();
        print("Aplicación: " + app.getClass().getName() + " (" + app.getPackageName() + ")");

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File outDir = outputDir();
        Activity screen = null;
        for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            print("");
            print("== Pantalla " + n + ": " + type.getSimpleName());
            screen = Robolectric.buildActivity(type, intent).setup().get();
            intent = settle(screen);
            show(screen);
            save(screen, new File(outDir, n + "-" + type.getSimpleName() + ".png"));
        }
        print("");
        print(screen == null ? "No se abrió ninguna pantalla" : "Pantalla alcanzada: " + screen.getClass().getSimpleName());
    }

    /**
     * Lets the screen run (main looper, timers, background tasks, permissions granted as a user
     * would) until it starts the next screen, which is returned, or waits for the user (null).
     */
    private Intent settle(Activity screen) throws InterruptedException {
        ShadowActivity shadow = shadowOf(screen);
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            BlockingDialogs.idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            grantRequestedPermissions(screen, shadow);
            Intent next = shadow.getNextStartedActivity();
            // One with no component is the system's permission dialog, answered above.
            if (next != null && next.getComponent() != null) {
                print("  abre " + next.getComponent().getShortClassName());
                return next;
            }
            if (screen.isFinishing()) {
                print("  la pantalla se cerró");
                return null;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private void grantRequestedPermissions(Activity screen, ShadowActivity shadow) {
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        if (request == null || request == answered) {
            return;
        }
        answered = request;
        print("  pide permisos: " + String.join(", ", request.requestedPermissions) + " -> el usuario los concede");
        shadowOf(screen.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = PackageManager.PERMISSION_GRANTED;
        }
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Prints the texts of the visible views, of a dialog on top and of the last toast. */
    private void show(Activity screen) {
        printTexts(screen.getWindow().getDecorView(), "  ");
        Dialog dialog = dialogOf(screen);
        if (dialog != null) {
            print("  diálogo:");
            printTexts(dialog.getWindow().getDecorView(), "    ");
        }
        if (ShadowToast.getLatestToast() != null) {
            print("  aviso: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void printTexts(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (text.length() > 0) {
                print(indent + "[" + view.getClass().getSimpleName() + "] " + text);
            } else if (textView.getHint() != null && textView.getHint().length() > 0) {
                print(indent + "[" + view.getClass().getSimpleName() + ", vacío] " + textView.getHint());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    /** The dialog on top when it shows over this screen. */
    private Dialog dialogOf(Activity screen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == screen ? dialog : null;
    }

    /** The screen as drawn, with a dialog on top drawn at its centre. */
    private void save(Activity screen, File file) throws Exception {
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = dialogOf(screen);
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print("  imagen: " + file.getAbsolutePath());
    }

    /** start/ beside test-classes in the build folder. */
    private File outputDir() throws Exception {
        File testClasses = new File(StartApp.class.getClassLoader().getResource("robolectric.properties").toURI()).getParentFile();
        File dir = new File(testClasses.getParentFile(), "start");
        dir.mkdirs();
        return dir;
    }

    private static void print(String line) {
        System.out.println(line);
    }
}
