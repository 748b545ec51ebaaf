package app;

import android.app.Application;
import android.content.Context;

/**
 * Application base: keeps the running instance for code without a context at hand, and the app
 * name, colours and dialog layout that the dialogs read through getConfig.
 */
public class AppContext extends Application {

    private static AppContext instance;

    private String appName = "";
    private String colorPrimary;
    private String colorAccent;
    private boolean customDialog;
    private int customDialogLayout;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Null until the Application's onCreate has run.
     */
    public static Context getContext() {
        return instance;
    }

    public static AppContext getConfig() {
        return instance;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setColorPrimary(String colorPrimary) {
        this.colorPrimary = colorPrimary;
    }

    public void setColorAccent(String colorAccent) {
        this.colorAccent = colorAccent;
    }

    /**
     * With custom false the dialogs keep their own layout.
     */
    public void setCustomDialog(boolean custom, int layoutId) {
        this.customDialog = custom;
        this.customDialogLayout = layoutId;
    }

    /**
     * The dialog layout set with setCustomDialog, or 0 for none.
     */
    public int getLayoutId() {
        return customDialog ? customDialogLayout : 0;
    }

    public String getTitle() {
        return appName;
    }

    public boolean hasButtonColor() {
        return colorAccent != null && !colorAccent.isEmpty();
    }

    public String getButtonColor() {
        return colorAccent;
    }
}
