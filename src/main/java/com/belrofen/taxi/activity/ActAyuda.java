/*
 * Shows a help screen whose two buttons each read a URL from AppSettings and hand it to the system
 * as a view intent. Both listeners are set after the layout is inflated. Each goes through the
 * static openUrl into the private launcher, so the complaints link and the terms link open the
 * same way.
 */
package com.belrofen.taxi.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.base.BaseActivity;

import com.belrofen.taxi3222222.R;

import app.taxi.AppSettings;

import pe.com.selnelia.binder.SDBindView;

public class ActAyuda extends BaseActivity {

    @SDBindView(R.id.menu_btn_libro_reclamos)
    View btnLibroReclamaciones;
    @SDBindView(R.id.menu_btn_terminos_condiciones)
    View btnTerminosCondiciones;

    @Override
    protected void initControls() {
        setContentView(R.layout.activity_ayuda);

        setupToolbar(R.id.aa_toolbar, true);
        setToolbarTitleVisible(false);

        btnLibroReclamaciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String urlLibroReclamaciones = AppSettings.getComplaintsUrl(context);
                openUrl(ActAyuda.this, urlLibroReclamaciones);
            }
        });

        btnTerminosCondiciones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String urlTerminosCondiciones = AppSettings.getTermsUrl(context);
                openUrl(ActAyuda.this, urlTerminosCondiciones);
            }
        });
    }

    /**
     * Static bridge the anonymous listeners call with the outer activity; despite the target's
     * name, it serves both the complaints URL and the terms URL.
     */
    static void openUrl(ActAyuda activity, String url) {
        activity.openTermsConditions(url);
    }

    // Opens the given URL.
    private void openTermsConditions(String urlTerms) {
        // An ACTION_VIEW intent with the parsed URI lets the system choose a browser or other
        // viewer; the string is used exactly as AppSettings returned it.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(urlTerms));
        startActivity(i);
    }

}
