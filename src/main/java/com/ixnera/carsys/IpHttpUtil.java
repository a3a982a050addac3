package com.ixnera.carsys;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 获取网络ip地址
 */

public class IpHttpUtil {
    //获取ip地址
    public static void GetNetIp(final Handler handler,String url) {
        AsyncHttpClient client = new AsyncHttpClient();

        client.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // 响应形如 "var returnCitySN = {...};"，截取其中的json部分
                String str = null;
                try {
                    str = new String(response, "GBK");
                    // The 19 characters before the opening brace and the trailing semicolon are
                    // removed. A body shorter than 19 characters throws here and ends up in the
                    // catch.
                    String json = str.substring(19, str.length()-1);

                    Gson gson = new Gson();
                    City p = gson.fromJson(json, City.class);//获取json解析的对象
                    Message tMessage = new Message();
                    tMessage.obj = p.getCip();
                    tMessage.what =1;
                    handler.sendMessage(tMessage);
                    System.out.println("ip地址：" + json);
                } catch (Exception e) {
                    System.out.println("这里出错啦");
                    e.printStackTrace();
                    onFailure(statusCode, headers, response, e);
                }
                System.out.println("qrz 返回的信息" + str);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                System.out.println("这里出错啦 fail");
                Message tMessage = new Message();
                tMessage.obj = "0.0.0.0";
                tMessage.what =1;
                handler.sendMessage(tMessage);

            }
        });


    }
}
