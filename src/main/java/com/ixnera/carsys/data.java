/*
 * Gson target for one start-screen ad entry. Gson matches JSON keys to these field names exactly,
 * including capitalised ones such as Iphone6, LinkUrl and Time, plus the nested weixin and weibo
 * objects. There are no setters, so the values come only from parsing.
 */
package com.ixnera.carsys;

import java.util.List;

public class data {
    private String adid;
    private String Iphone5;
    private String Iphone6;
    private String Iphone6Plus;
    private String LinkUrl;
    private String Time;
    private String lp;
    private String isapp;
    private String isshare;
    private weixin weixin;
    private weibo weibo;
    private String adstype;
    private String adtype;
    private List<String> pm;
    private List<String> cm;
    private String title;
    private String desc;
    private String descurl;

    public String getIphone6() {
        return Iphone6;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    /**
     * Kept as a string; ScreenActivity parses it as the countdown length in seconds.
     */
    public String getTime() {
        return Time;
    }
    public String getLp() {
        return lp;
    }

    public String getDesc() {
        return desc;
    }

    public String getAdtype() {
        return adtype;
    }

    public String getAdid() {
        return adid;
    }

    public List<String> getCm() {
        return cm;
    }

    public List<String> getPm() {
        return pm;
    }
}
