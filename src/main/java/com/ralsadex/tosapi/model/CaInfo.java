/*
 * Holds five private CA fields that start at zero or an empty string.
 */
package com.ralsadex.tosapi.model;

public class CaInfo {
    private  int    caSystemId = 0;
    private  int    caPid = 0;
    private  int    caMode = 0;
    private  String  caName = "";
    private  String  caVersion = "";

}
