/*
 * Splash screen that waits for READ_PHONE_STATE before initScreen sets the layout and starts an IP
 * lookup. The lookup's reply, what 1 on mIpHandler, schedules a POST for the start ad on a worker
 * thread. The first ad entry is kept in publicReturnData, and its image is downloaded on another
 * thread and posted back as what 0. On what 0 the image is shown and a countdown starts; when it
 * ends, or on skip, MainActivity opens. Tapping the image opens ADDetailActivity with the entry's
 * link. Umeng analytics starts in onCreate and is paired through onResume and onPause.
 */
package com.ixnera.carsys;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ScreenActivity extends Activity implements View.OnClickListener{
    private static final String TAG = "ScreenActivity";
    private ImageView adImageView;
    private Button skipButton;
    private TextView adtextView;
    private CountDownTimer timer;
    private data publicReturnData;
    private static final String UmengAnalyticsKey = "YOUR_UMENG_APPKEY";
    /**
     * Filled by initScreen. Only a nonzero value schedules the direct 1.5 s jump to MainActivity.
     */
    private int networkType = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initScreen runs only once the permission is held, either right away or from
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }else {
            initScreen();
        }
        // Analytics starts whether or not the permission has been granted yet.
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, UmengAnalyticsKey, AnalyticsConfig.getChannel(this), MobclickAgent.EScenarioType.E_UM_NORMAL));
        MobclickAgent.enableEncrypt(true);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one request is ever made, so the first result alone decides whether initScreen
        // runs.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initScreen();
        }
    }

    private void initScreen() {
        networkType = LocationServiceUtils.getNetworkState(this);
        Log.d(TAG, "onCreate: qtz nt == "+networkType);

        Fresco.initialize(this);
        setContentView(R.layout.activity_screen);
        // The IP reply arrives after this point and then waits another 2000 ms. The 1500 ms jump
        // therefore fires first, and the ad request is skipped by its isFinishing check.
        if (networkType != 0){
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent intent = new Intent(ScreenActivity.this, MainActivity.class);
                    startActivity(intent);
                    // close this activity
                    finish();
                }
            }, 1500);
        }


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        adImageView = findViewById(R.id.ad_image_view);
        skipButton = findViewById(R.id.button_skip);
        skipButton.setOnClickListener(this);
        adtextView = findViewById(R.id.text_adlabel);
        // The value in the reply is not used here. Its arrival with what 1 only starts the ad
        // request.
        IpHttpUtil.GetNetIp(mIpHandler, "http://pv.sohu.com/cityjson?ie=utf-8");//获取网络ip地址
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null until an ad image has been shown.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        timer.cancel();
        switch (view.getId()){
            case R.id.button_skip:
                Intent mainIntent = new Intent(ScreenActivity.this, MainActivity.class);
                startActivity(mainIntent);
                finish();
                break;
            case R.id.ad_image_view:
                timer.cancel();
                Intent intent = new Intent(ScreenActivity.this, ADDetailActivity.class);
                intent.putExtra("data_return", publicReturnData.getLinkUrl());
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Created on the main thread without a Looper argument, so both message kinds are handled on
     * the UI thread. what 0 carries the downloaded Bitmap; what 1 marks the end of the IP lookup.
     */
    private Handler mIpHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The bitmap is null when the download or decoding failed, and
                    // setImageBitmap(null) leaves the view empty.
                    Bitmap bitmap = (Bitmap) msg.obj;
                    adImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            timer.cancel();
                            Intent intent = new Intent(ScreenActivity.this, ADDetailActivity.class);
                            intent.putExtra("data_return", publicReturnData.getLinkUrl());
                            startActivity(intent);
                            finish();

                        }
                    });
                    adImageView.setImageBitmap(bitmap);
                    // Time must parse as a whole number of seconds. For example, "5" gives 5000 ms
                    // with one tick per second, and the label counts down from "跳过 5S".
                    timer = new CountDownTimer(1000 * Long.parseLong(publicReturnData.getTime()), 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            skipButton.setText("跳过 " + (millisUntilFinished / 1000) + "S");
                        }

                        @Override
                        public void onFinish() {
                            Intent intent = new Intent(ScreenActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    };
                    timer.start();
                    adtextView.setVisibility(View.VISIBLE);
                    skipButton.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // Skips the request if the activity was already finished, for example
                            // by the 1.5 s jump.
                            if (!isFinishing()) {
                                sendRequestWithOkHttp();
                            }
                        }
                    }, 2000);
                    break;
            }
        }
    };

    /**
     * Posts the doQueryStartApp form with the app version to CarsysURL.baseURL and parses the
     * reply into ScreenADData. An empty list, or any exception from the network, parsing or a null
     * body or list, opens MainActivity directly from this worker thread.
     */
    private void sendRequestWithOkHttp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    //创建OkHttpClient对象
                    OkHttpClient client = new OkHttpClient();
                    //创建表单请求体

                    RequestBody requestBody = new FormBody.Builder()
                            .add("action", "doQueryStartApp")
                            .add("version", CarsysURL.getVersionName(getApplicationContext()))
                            .build();
                    //获取request
                    Request request = new Request.Builder()
                            .url(CarsysURL.baseURL)
                            .post(requestBody)
                            .build();
                    //获取响应对象
                    Response response = client.newCall(request).execute();

                    //获取返回的字符串结果
                    String responseData = response.body().string();

                    Gson gson = new Gson();
                    ScreenADData p = gson.fromJson(responseData, ScreenADData.class);
                    // Only the first entry is used, and it is stored before the download so the
                    // what 0 handler can read its Time and LinkUrl.
                    if (p.getList().size()>0){
                        publicReturnData = p.getList().get(0);
                        // The Iphone6 field is the image URL that gets downloaded.
                        loadScreenAD(publicReturnData.getIphone6());
                    }else {
                        Intent mainIntent = new Intent(ScreenActivity.this, MainActivity.class);
                        startActivity(mainIntent);
                        // close this activity
                        finish();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Intent mainIntent = new Intent(ScreenActivity.this, MainActivity.class);
                    startActivity(mainIntent);
                    // close this activity
                    finish();
                }

            }
        }).start();

    }

    /**
     * Downloads on a background thread and hands the result, which may be null, to mIpHandler as
     * what 0 for display.
     */
    public void loadScreenAD(final String urlstr){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap tBitmap = getURLimage(urlstr);
                Message tMessage = new Message();
                tMessage.what = 0;
                tMessage.obj = tBitmap;
                mIpHandler.sendMessage(tMessage);
            }
        }).start();

    }
    /**
     * Uses a 5 s connect timeout and sets no read timeout. Returns null on any exception.
     */
    public Bitmap getURLimage(String url) {
        Bitmap bmp = null;
        try {
            URL myFileUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setConnectTimeout(5000);
            conn.setDoInput(true);
            conn.setUseCaches(false);

            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image.
            bmp = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }
}
