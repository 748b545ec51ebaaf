/*
 * Shows a web page in a WebView under an optional toolbar. initControls sets the layout and
 * enables JavaScript, then setupToolbar reads the extras, starts the load and adds a toolbar only
 * for the "with_toolbar" mode. A WebViewClient hides the progress layout once a page finishes. The
 * back key steps back through the WebView history before it closes the activity.
 */
package com.belrofen.taxi.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.belrofen.taxi3222222.R;

import util.ActivityHelper;

import app.base.BaseActivity;

import pe.com.selnelia.binder.SDBindView;

public class ActWebViewPoliticas extends BaseActivity {

    /**
     * setupToolbar compares the toolbar-mode extra with these two values, and any other value gets
     * no toolbar.
     */
    final static String MODO_SIN_TOOLBAR = "no_toolbar";
    final static String MODO_CON_TOOLBAR = "with_toolbar";
    private String url;
    private String title;
    private String toolbarMode;

    @SDBindView(R.id.web_view_lyt_progress)
    LinearLayout lytProgressBar;

    @SDBindView(R.id.web_view_wbv_content)
    WebView wbvContent;

    /**
     * Carga el html indicado por la url.
     *
     * @param url - url.
     */
    private void loadPage(String url) {
        // A failed loadUrl call is only logged, so the activity stays open.
        try {
            Log.e(getClass().getSimpleName(), "URL:[" + url + "]");
            wbvContent.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "EXCEPTION.ERROR:[" + e.getMessage() + "]");
        }
    }

    /**
     * When readExtras reports failure, nothing is loaded and no toolbar is configured.
     */
    private void setupToolbar() {
        if (!readExtras())
            return;

        loadPage(url);

        // Switching on a null String would throw a NullPointerException, but readExtras never
        // leaves toolbarMode null because it turns a missing extra into an empty string.
        switch (toolbarMode) {
            case MODO_CON_TOOLBAR:
                setSupportActionBar(ActivityHelper.getToolbar(this));
                // This calls BaseActivity's setupToolbar(int, boolean) overload, not this private
                // no-argument method.
                setupToolbar(R.id.web_view_lyt_toolbar, true);
                setToolbarTitle(title == null ? "" : title);
                break;
            case MODO_SIN_TOOLBAR:
            default:
                break;
        }
    }

    /**
     * Returns false when the intent carries no extras. Otherwise url gets a fixed address whatever
     * the extras hold, and a missing title or mode extra becomes an empty string.
     */
    private boolean readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = "https://terms.example/Terminos_de_uso/Terminos_de_uso.html";
            title = bundle.getString("com.nexusvirtual.client.KEY_EXTRA_WEB_VIEW_TITLE") == null ? "" : bundle.getString("com.nexusvirtual.client.KEY_EXTRA_WEB_VIEW_TITLE");
            toolbarMode = bundle.getString("com.nexusvirtual.client.KEY_EXTRA_WEB_VIEW_WITH_TOOLBAR") == null ? "" : bundle.getString("com.nexusvirtual.client.KEY_EXTRA_WEB_VIEW_WITH_TOOLBAR");

            if (url == null) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    @Override
    protected void initControls() {
        setContentView(R.layout.activity_web_view_politicas);

        wbvContent.getSettings().setJavaScriptEnabled(true);
        setupToolbar();

        wbvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                lytProgressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.i("WEB_VIEW_TEST", "error code:" + errorCode);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {

        // Index 0 is the first history entry, so only a positive index leaves a page to go back
        // to.
        int currentPage = wbvContent.copyBackForwardList().getCurrentIndex();

        if (currentPage > 0) {
            wbvContent.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
