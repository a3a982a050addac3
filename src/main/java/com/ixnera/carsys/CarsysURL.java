/*
 * Holds the server address the app posts to as a static, reassignable field, and reads the
 * installed package's version name, returning an empty string if the package cannot be found.
 */
package com.ixnera.carsys;

import android.content.Context;
import android.content.pm.PackageManager;

public class CarsysURL {
    //服务器地址
    public static String baseURL = "http://127.0.0.1/carsys/app";

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
