/*
 * Holds the five strings of an ad entry's nested weixin object. Gson sets the private fields
 * directly when parsing, and the setters only allow later changes. No getters exist here.
 */
package com.ixnera.carsys;

public class weixin {
    private String wxtitle;
    private String wxurl;
    private String wxdesc;
    private String wximg;
    private String wxfriend;

    public void setWxtitle(String wxtitle) {
        this.wxtitle = wxtitle;
    }

    public void setWxurl(String wxurl) {
        this.wxurl = wxurl;
    }

    public void setWxdesc(String wxdesc) {
        this.wxdesc = wxdesc;
    }

    public void setWximg(String wximg) {
        this.wximg = wximg;
    }

    public void setWxfriend(String wxfriend) {
        this.wxfriend = wxfriend;
    }
}
