/*
 * Displays a web page: on creation the activity inflates its layout and has its WebView load the
 * URL it was started with in the "data_return" extra.
 */
package com.ixnera.carsys;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class ADDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addetail);
        WebView webView = findViewById(R.id.wvAD_detail);
        webView.loadUrl(getIntent().getStringExtra("data_return"));
    }
}
