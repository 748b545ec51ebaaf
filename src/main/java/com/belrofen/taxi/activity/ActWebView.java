/*
 * Shows a web page in a WebView inside a simple toolbar screen. initControls enables JavaScript,
 * then loadContent reads the URL, title and toolbar mode from the intent extras and loads the
 * page. The WebViewClient hides the progress layout when a page finishes. Back steps through the
 * WebView's history before leaving the activity.
 */
package com.belrofen.taxi.activity;

import app.base.BaseActivity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrofen.taxi3222222.R;

import pe.com.selnelia.binder.SDBindView;

public class ActWebView extends BaseActivity {

    /**
     * EXTRAS
     **/
    private String title, url, toolbarMode;

    /**
     * COMPONENTS
     **/
    @SDBindView(R.id.web_view_imb_back)
    ImageButton imbBack;

    @SDBindView(R.id.web_view_toolbar_lyt_title)
    LinearLayout lytToolbarTitle;

    @SDBindView(R.id.web_view_toolbar_txv_title)
    TextView txvTxvTitle;

    @SDBindView(R.id.web_view_wbv_content)
    WebView wbvContent;

    @SDBindView(R.id.web_view_lyt_progress)
    LinearLayout lytProgressBar;

    @SDBindView(R.id.web_view_lyt_toolbar)
    LinearLayout lytToolbar;

    /**
     * LOAD URL
     **/
    private void loadUrl(String url) {
        try {
            Log.e(getClass().getSimpleName(), "URL:[" + url + "]");
            wbvContent.loadUrl(url);
            // The title is set only after the load call, and an empty string is shown when there
            // is none.
            txvTxvTitle.setText(title != null ? title : "");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "EXCEPTION.ERROR:[" + e.getMessage() + "]");
        }
    }

    /**
     * CONTENT AND TOOLBAR
     **/
    private void loadContent() {
        if (readExtras()){
            loadUrl(url);

            // Only "no_toolbar" hides the toolbar. "with_toolbar", an empty mode and any other
            // value all show it.
            if (toolbarMode.equals("no_toolbar")) {
                lytToolbar.setVisibility(View.GONE);
            } else if (toolbarMode.equals("with_toolbar")) {
                lytToolbar.setVisibility(View.VISIBLE);
            } else {
                lytToolbar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns true only when the URL extra exists. Otherwise loadContent loads nothing and leaves
     * the toolbar as the layout sets it.
     */
    private boolean readExtras(){
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            url = extras.getString("com.nexusvirtual.client.KEY_EXTRA_WEB_VIEW_URL");
            title = extras.getString("com.nexusvirtual.client.KEY_EXTRA_WEB_VIEW_TITLE") != null ? extras.getString("com.nexusvirtual.client.KEY_EXTRA_WEB_VIEW_TITLE") : "";
            toolbarMode = extras.getString("com.nexusvirtual.client.KEY_EXTRA_WEB_VIEW_WITH_TOOLBAR") != null ? extras.getString("com.nexusvirtual.client.KEY_EXTRA_WEB_VIEW_WITH_TOOLBAR") : "";

            if(url != null)
                return true;
        }
        return false;
    }

    @Override
    protected void initControls() {
        // No Title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web_view);

        // JavaScript is turned on before loadContent, so the first page loads with scripts
        // enabled.
        wbvContent.getSettings().setJavaScriptEnabled(true);

        loadContent();

        // imageviews y edittextviews
        imbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //webview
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
    public void onBackPressed() {
        // otherwise defer to system default behavior
        if (wbvContent.copyBackForwardList().getCurrentIndex() > 0) {
            wbvContent.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
