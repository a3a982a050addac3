/*
 * A Serializable pair of strings, set by the constructor and changeable through setters, with no
 * validation on either value.
 */
package com.ixnera.carsys;

import java.io.Serializable;

public class MDictionary implements Serializable{
    private String mkey;
    private String mValue;

    public String getMkey() {
        return mkey;
    }

    public String getmValue() {
        return mValue;
    }

    public void setMkey(String mkey) {
        this.mkey = mkey;
    }

    public void setmValue(String mValue) {
        this.mValue = mValue;
    }
    public MDictionary(String key, String value){
        mkey = key;
        mValue = value;
    }
}
