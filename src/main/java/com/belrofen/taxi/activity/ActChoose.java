/*
 * Entry screen that offers login or registration; each button opens its screen and finishes this
 * one, so Back does not return here. Branding comes from ConfigUtils: satellite mode sets the
 * company logo and chooses the background through an AppSettings flag, and icon mode then replaces
 * the logo.
 */
package com.belrofen.taxi.activity;

import app.base.BaseActivity;
import app.taxi.AppSettings;
import config.ConfigUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrofen.taxi3222222.R;

import pe.com.selnelia.binder.SDBindView;

public class ActChoose extends BaseActivity {

    @SDBindView(R.id.logocompany_choose)
    ImageView logocompany_choose;

    @SDBindView(R.id.fondochoose)
    LinearLayout fondochoose;

    @SDBindView(R.id.btnLogin)
    Button btnLogin;

    @SDBindView(R.id.btnRegister)
    Button btnRegister;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);

        // In satellite mode the background is set and then set again from
        // isBackgroundChooseEnabled, giving the satellite image when true and the gradient
        // otherwise.
        if (ConfigUtils.isSatelital(context)) {

            logocompany_choose.setImageResource(R.drawable.png_company_logo);
            fondochoose.setBackgroundResource(R.drawable.choose_satelital);
            if(AppSettings.isBackgroundChooseEnabled(context)){
                fondochoose.setBackgroundResource(R.drawable.choose_satelital);
            }else{
                fondochoose.setBackgroundResource(R.drawable.background_gradient);
            }
        }

        // Checked after the satellite block, so the icon overrides the logo when both settings are
        // on.
        if (ConfigUtils.isIconCompany(context)) {
            logocompany_choose.setImageResource(R.drawable.png_company_icon);
        }

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ActChoose.this, ActLogin.class);
                startActivity(i);
                finish();
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ActChoose.this, ActRegistroParticular.class);
                startActivity(i);
                finish();
            }
        });

    }
}
