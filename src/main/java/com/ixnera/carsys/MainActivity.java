/*
 * Home screen whose register button opens LoginActivity.
 */
package com.ixnera.carsys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnMain_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the register button has this listener, so the clicked view is not inspected.
        startActivity(new Intent(MainActivity.this, LoginActivity.class));
    }
}
