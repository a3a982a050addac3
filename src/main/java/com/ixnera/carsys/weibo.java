/*
 * Holds the three strings of an ad entry's nested weibo object. Gson fills the fields directly,
 * and no getters exist.
 */
package com.ixnera.carsys;

public class weibo {
    private String wburl;
    private String wbpic;
    private String wbdesc;

    public void setWburl(String wburl) {
        this.wburl = wburl;
    }

    public void setWbpic(String wbpic) {
        this.wbpic = wbpic;
    }

    public void setWbdesc(String wbdesc) {
        this.wbdesc = wbdesc;
    }
}
