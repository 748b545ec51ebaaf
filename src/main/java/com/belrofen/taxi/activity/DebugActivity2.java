/*
 * Inflates the debug layout, then showDebugScreen commits a fragment transaction that contains no
 * operations.
 */
package com.belrofen.taxi.activity;

import android.os.Bundle;

import com.belrofen.taxi3222222.R;

import app.base.BaseActivity;

public class DebugActivity2 extends BaseActivity {

    public void showDebugScreen() {
        getSupportFragmentManager().beginTransaction().commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_two);
        showDebugScreen();
    }
}
