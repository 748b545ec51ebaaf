/*
 * Shows the terms and policies screen, whose privacy-policy button opens the policies web view
 * with a title and a toolbar flag passed as extras.
 */
package com.belrofen.taxi.activity;

import android.content.Intent;
import android.view.View;

import util.ActivityHelper;

import app.base.BaseActivity;

import pe.com.selnelia.binder.SDBindView;

public class ActTerminosPoliticas extends BaseActivity implements View.OnClickListener {

    @SDBindView(value = com.belrofen.taxi3222222.R.id.pre_serv_dmenu_btn_politicas_privacidad)
    View dMenuButtonPoliticasDePrivacidad;

    @Override
    protected void initControls() {
        setContentView(com.belrofen.taxi3222222.R.layout.activity_terminos_politicas);
        setFlag(ActivityHelper.getStyle(this));
        setupToolbar(com.belrofen.taxi3222222.R.id.av_toolbar, true);


        dMenuButtonPoliticasDePrivacidad.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        if (v == dMenuButtonPoliticasDePrivacidad){
            intent = new Intent(ActTerminosPoliticas.this, ActWebViewPoliticas.class);
            // The web view screen reads its title and toolbar choice from these extras.
            intent.putExtra("com.nexusvirtual.client.KEY_EXTRA_WEB_VIEW_TITLE", getString(com.belrofen.taxi3222222.R.string.mp_Politicas_title));
            intent.putExtra("com.nexusvirtual.client.KEY_EXTRA_WEB_VIEW_WITH_TOOLBAR", "with_toolbar");
        }
        startActivity(intent);
    }
}
