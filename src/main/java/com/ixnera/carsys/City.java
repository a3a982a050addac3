/*
 * Carries the cip field, the caller's address, read from the IP lookup page's JSON.
 */
package com.ixnera.carsys;

/**
 * ip查询页面返回的json：{"cip": "...", ...}
 */
public class City {
    private String cip;

    public String getCip() {
        return cip;
    }
}
