/*
 * Base activity that adds itself to the shared ActivityManager on create and removes itself on
 * destroy. It binds @SDBindView fields each time a layout id is set, and stores per-request
 * results (task model, message, result code) keyed by a long request id. A request's results go in
 * through putModel, putMessage and putResultCode, and handleResult then shows the message or calls
 * onMessageDismissed directly, depending on the code. showProgress and endProcess share start and
 * finish counters, so one loading dialog stays open until every started request has ended. It also
 * offers a repeating refresh timer, keyboard height watching, permission helpers and toolbar and
 * status bar setters.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import app.dialog.BlockingAlertDialog;
import app.dialog.BottomBlockingDialog;
import app.dialog2.LoadingDialog;
import app.keyboard.KeyboardPopup;
import app.util.ActivityManager;
import app.util.AppConstants.MessageType;
import app.util.AppConstants.ResultCode;
import app.util.ViewUtils;

import androidx.core.content.ContextCompat;
import statusbar.StatusBarUtils;
import network.NetworkUtils;
import task.AbstractHttpTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import pe.com.selnelia.binder.SDBindView;

public abstract class BaseActivity extends AppCompatActivity implements KeyboardPopup.KeyboardHeightListener {
    public String tag = getClass().getSimpleName();
    /**
     * Holds the activity itself, since getContext returns this; MapActivity reads it for its
     * location check.
     */
    public Context context = getContext();
    /**
     * Counts showProgress calls against endProcess calls; the loader closes only when the two
     * counts are equal.
     */
    private int startedCount = 0;
    private int finishedCount = 0;
    protected LoadingDialog loader;

    /**
     * Per-request stores keyed by the Long request id; a later put with the same id replaces the
     * earlier value.
     */
    private HashMap models = new HashMap();
    private HashMap messages = new HashMap();
    private HashMap resultCodes = new HashMap();
    private boolean adaptToKeyboard = false;
    private KeyboardPopup keyboardWatcher;
    private int refreshInterval;
    private Handler handler = new Handler();
    /**
     * Runs onRefresh and then re-posts itself after refreshInterval milliseconds, so it repeats
     * until stopRefresh or onDestroy removes it from the handler.
     */
    private Runnable refreshRunnable = new Runnable() {
        public void run() {
            BaseActivity.this.onRefresh();
            BaseActivity.this.handler.postDelayed(this, (long) BaseActivity.this.refreshInterval);
        }
    };

    /**
     * Hook for subclasses, called inside onCreate; by default it only logs. Views bound by
     * setContentView exist here only if the subclass set its layout before calling super.onCreate.
     */
    protected void initControls() {
        Log.v("PRO", getClass().getName() + "=>Sobreescribir metodo subSetControles()");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Registers this activity with the shared ActivityManager; onDestroy removes it again, so
        // the two calls must stay paired.
        ActivityManager.getInstance().push(this);
        initControls();
    }

    // Assigns every @SDBindView field, including inherited ones, to the view with the annotated id
    private void bindViews() {
        // Gathers fields from this class and every superclass, so annotated fields declared at any
        // level of the subclass chain are bound.
        ArrayList allFields = collectDeclaredFields(new ArrayList(), getClass());
        ArrayList annotated = new ArrayList();
        Iterator it = allFields.iterator();
        while (it.hasNext()) {
            Field field = (Field) it.next();
            if (field.isAnnotationPresent(SDBindView.class)) {
                annotated.add(field);
            }
        }
        Iterator it2 = annotated.iterator();
        while (it2.hasNext()) {
            Field field = (Field) it2.next();
            // Needed for private fields; without it, set throws IllegalAccessException.
            field.setAccessible(true);
            try {
                // findViewById returns null when the id is not in the current layout, leaving the
                // field null.
                field.set(this, findViewById(((SDBindView) field.getAnnotation(SDBindView.class)).value()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends the declared fields of cls and then recurses up the superclass chain until it
     * reaches Object, whose superclass is null. It returns the same list it was given. For a
     * subclass A, the list holds A's fields first, then BaseActivity's, then AppCompatActivity's,
     * and so on.
     */
    public static ArrayList collectDeclaredFields(ArrayList target, Class cls) {
        target.addAll(Arrays.asList(cls.getDeclaredFields()));
        if (cls.getSuperclass() != null) {
            collectDeclaredFields(target, cls.getSuperclass());
        }
        return target;
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding after super.setContentView means the views already exist; only this int overload
        // binds views here.
        bindViews();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home/up button is handled here; it closes the screen through
        // closeScreen, which subclasses may override.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        closeScreen();
        return true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = true;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted only when at least one result came back and every entry is granted. An empty array,
        // as for an interrupted request, counts as denied.
        if (grantResults.length > 0) {
            int length = grantResults.length;
            int i = 0;
            // For example, with results {GRANTED, DENIED} the loop stops at index 1 with granted
            // false; with {GRANTED, GRANTED} it runs past the end with granted true.
            while (true) {
                if (i >= length) {
                    granted = true;
                    break;
                } else if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                } else {
                    i++;
                }
            }
        } else {
            granted = false;
        }
        onPermissionResult(requestCode, granted);
    }

    /**
     * Hook that receives the combined result from onRequestPermissionsResult; empty by default.
     */
    public void onPermissionResult(int requestCode, boolean granted) {
    }

    public void askPermissions(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(getActivity(), permissions, requestCode);
    }

    /**
     * Returns false at the first permission that is not granted; an empty array returns true.
     */
    public boolean hasPermissions(String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Makes the Toolbar with this id the action bar, so it must run after the layout is set.
     * setDisplayShowHomeEnabled(false) hides the home icon, while the up arrow follows
     * backButtonVisible.
     */
    public void setupToolbar(int id, boolean backButtonVisible) {
        setSupportActionBar((Toolbar) findViewById(id));
        getSupportActionBar().setDisplayHomeAsUpEnabled(backButtonVisible);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the repeating refresh so the handler no longer calls onRefresh on a destroyed
        // activity.
        this.handler.removeCallbacks(this.refreshRunnable);
        ActivityManager.getInstance().remove(this);
        KeyboardPopup keyboardPopup = this.keyboardWatcher;
        // The watcher exists only after setupKeyboardListener has run.
        if (keyboardPopup != null) {
            keyboardPopup.clearAndDismiss();
        }
    }

    /**
     * Unlike setToolbarTitleVisible, this setter and the other title setters assume an action bar
     * is already set.
     */
    public void setTitle(int titleId) {
        getSupportActionBar().setTitle(getString(titleId));
    }

    public void putModel(AbstractHttpTask model, long requestId) {
        this.models.put(Long.valueOf(requestId), model);
    }

    public void putMessage(String message, long requestId) {
        this.messages.put(Long.valueOf(requestId), message);
    }

    /**
     * putResultCode and putResultType write to the same map, so the later call for a given request
     * id wins.
     */
    public void putResultCode(int resultCode, long requestId) {
        this.resultCodes.put(Long.valueOf(requestId), Integer.valueOf(resultCode));
    }

    public void putResultType(ResultCode resultType, long requestId) {
        this.resultCodes.put(Long.valueOf(requestId), Integer.valueOf(resultType.getCode()));
    }

    /**
     * A request id with no stored code is treated as ERROR_SERVER. For example, getResultType(7)
     * before any put for id 7 returns ResultCode.fromCode(ERROR_SERVER.getCode()).
     */
    public ResultCode getResultType(long requestId) {
        Integer value = (Integer) this.resultCodes.get(Long.valueOf(requestId));
        if (value != null) {
            value = (Integer) this.resultCodes.get(Long.valueOf(requestId));
        } else {
            value = ResultCode.ERROR_SERVER.getCode();
        }
        return ResultCode.fromCode(value.intValue());
    }

    public AbstractHttpTask getModel(long requestId) {
        return (AbstractHttpTask) this.models.get(Long.valueOf(requestId));
    }

    public String getMessage(long requestId) {
        return (String) this.messages.get(Long.valueOf(requestId));
    }

    /**
     * Same lookup and ERROR_SERVER fallback as getResultType.
     */
    public ResultCode getResultCode(long requestId) {
        Integer value = (Integer) this.resultCodes.get(Long.valueOf(requestId));
        if (value != null) {
            value = (Integer) this.resultCodes.get(Long.valueOf(requestId));
        } else {
            value = ResultCode.ERROR_SERVER.getCode();
        }
        return ResultCode.fromCode(value.intValue());
    }

    protected void closeScreen() {
        finish();
    }

    protected boolean setNavigationBarColor2(int color) {
        getWindow().setNavigationBarColor(color);
        return true;
    }

    public void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    public void setFlag(boolean isEnabled) {
        StatusBarUtils.setLightStatusBar(this, isEnabled);
    }

    public void setToolbarSubtitle(String subtitle) {
        getSupportActionBar().setSubtitle(subtitle);
    }

    /**
     * Acts only once a toolbar or action bar is set.
     */
    public void setToolbarTitleVisible(boolean visible) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(visible);
        }
    }

    /**
     * Acts only once a toolbar or action bar is set.
     */
    public void setDisplayHomeAsUp(boolean enabled) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
        }
    }

    public void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    /**
     * Counts every call, but only a call made while no loader is open creates and shows the
     * LoadingDialog; later calls only raise the count. message and requestId are not read here.
     */
    public void showProgress(String message, long requestId) {
        this.startedCount++;
        if (this.loader == null) {
            this.loader = new LoadingDialog(this);
            this.loader.show();
            return;
        }
        runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * interval is in milliseconds. The first onRefresh runs on the next handler pass, not after
     * one interval.
     */
    protected void startRefreshing(int interval) {
        this.refreshInterval = interval;
        this.handler.post(this.refreshRunnable);
    }

    protected void stopRefresh() {
        this.handler.removeCallbacks(this.refreshRunnable);
    }

    protected void onRefresh() {
    }

    public boolean hasCallingActivity() {
        return getCallingActivity() != null;
    }

    /**
     * Creates the keyboard popup and shows it only after the content view has been laid out, by
     * posting to it; height changes then arrive in onHeightChanged. Any exception is logged and
     * printed.
     */
    public void setupKeyboardListener() {
        try {
            this.keyboardWatcher = new KeyboardPopup(this);
            this.keyboardWatcher.addListener(this);
            findViewById(android.R.id.content).post(new Runnable() {
                public void run() {
                    BaseActivity.this.keyboardWatcher.showPopup();
                }
            });
        } catch (Exception e) {
            Log.e(this.tag, "Ocurrio un error con el listener del teclado");
            e.printStackTrace();
        }
    }

    /**
     * Hook for keyboard height changes from the popup created in setupKeyboardListener; empty by
     * default.
     */
    @Override
    public void onHeightChanged(int height, int oldHeight) {
    }

    protected void showKeyboard(View view) {
        // The view takes focus first, because showSoftInput acts on the focused view.
        view.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }

    protected void hideKeyboard() {
        ViewUtils.hideKeyboard(this);
    }

    /**
     * Returns without counting when no loader is open, so calls after hideProgress do not skew the
     * counters. For example, two showProgress calls and then one endProcess leave the counts at 2
     * and 1 with the loader open; the second endProcess closes it.
     */
    public void endProcess(long requestId) {
        if (this.loader == null) {
            return;
        }
        this.finishedCount++;
        if (this.startedCount != this.finishedCount) {
            Log.e("TESTING", "no cerrado, aun hay más procesos por completar :3 ");
            return;
        }
        this.loader.hide();
        this.loader = null;
    }

    /**
     * Closes the loader whatever requests are still open.
     */
    public void hideProgress() {
        // Syncing the counters lets the next pair work again. For example, with counts at 3 and 1,
        // both become 3; a later showProgress makes 4 and opens a new loader, and one endProcess
        // makes 4 and closes it.
        this.finishedCount = this.startedCount;
        if (this.loader != null) {
            this.loader.hide();
            this.loader = null;
        }
    }

    /**
     * Takes the focus off the field that has it, if any.
     */
    public void clearInputFocus() {
        View focused = getCurrentFocus();
        if (focused != null) {
            focused.clearFocus();
        }
    }

    protected void hideKeyboardFrom(EditText view) {
        ViewUtils.attachEditText(this, view);
    }

    public Drawable getDrawable(Context context, int node) {
        return ViewUtils.getDrawable(context, node);
    }

    protected void onMessageDismissed(long requestId) {
        Log.v("PRO", getClass().getName() + "=>Sobreescribir metodo subAccDesMensaje()");
    }

    /**
     * For codes that carry a message, shows a BlockingAlertDialog when NetworkUtils reports a
     * connection and a BottomBlockingDialog otherwise; onMessageDismissed runs only if
     * showBlocking returns 1. The no-message codes and ERROR_SERVER, which includes ids with no
     * stored code, go straight to onMessageDismissed; any other code does nothing.
     */
    public void handleResult(long requestId) {
        ResultCode type = getResultType(requestId);
        switch (type) {
            case OK_MSG:
            case ERROR_MSG:
            case ALGUNERROR:
                if (NetworkUtils.isConnected(this)) {
                    if (new BlockingAlertDialog(this, getMessage(requestId), MessageType.INFORMATION).showBlocking() == 1) {
                        onMessageDismissed(requestId);
                        return;
                    }
                    break;
                }
                if (new BottomBlockingDialog(this, getMessage(requestId), MessageType.INFORMATION).showBlocking() == 1) {
                    onMessageDismissed(requestId);
                }
                break;
            case OK_NOMSG:
            case ERROR_NOMSG:
                onMessageDismissed(requestId);
                return;
            case ERROR_SERVER:
                onMessageDismissed(requestId);
                return;
            default:
                break;
        }
    }

    public int getColor2(Context context, int node) {
        return ViewUtils.getColor(context, node);
    }
}
