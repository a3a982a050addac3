/*
 * Gson target for the start-screen ad response: an error code, a message, a success flag and a
 * list of data entries. ScreenActivity reads the first entry of that list.
 */
package com.ixnera.carsys;

import android.util.Log;

import java.util.List;

public class ScreenADData {
    private static final String TAG = "ScreenADData";
    private int errorCode;
    private String message;
    private boolean success;
    /**
     * Stays null when the JSON carries no list field, because Gson only sets fields it finds.
     */
    private List<data> list;

    public void setList(List<data> list) {
        this.list = list;
    }

    public List<data> getList() {
        return list;
    }
    public String getMessage() {
        // Every call writes a debug log line before returning.
        Log.d(TAG, "getMessage: qtz message");
        return message;
    }

    public int getErrorCode() {
        return errorCode;
    }
    public boolean getsuccess() {
        return success;
    }
    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
