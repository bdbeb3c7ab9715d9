package com.dravotia.sign.mm.data;

/**
 * 存储常量数据
 * <p>
 * HTTP_IP, HTTP_PORT and HTTP_TYPE are settings: the system properties sign.http.ip,
 * sign.http.port and sign.http.type, with the values below as defaults.
 */

public class Config {

    /**
     * 是否debug
     */
    public static final boolean DEBUG = true;

    /**
     * http请求ip地址
     */
    public static final String HTTP_IP = System.getProperty("sign.http.ip", "203.0.113.10");

    /**
     * http请求port
     */
    public static final String HTTP_PORT = System.getProperty("sign.http.port", "2082");

    /**
     * http请求类型
     */
    public static final String HTTP_TYPE = System.getProperty("sign.http.type", "https");

    /**
     * upgrade ver 版本
     */
    public static final String APP_UPGRADE_VER = String.format("http://%s:2083/appstore/sign/sign-program.xml", HTTP_IP);

    /**
     * 百度地图gap时间
     */
    public static final long GAP_TIME = 1000 * 60 * 2;

    /**
     * 重新定位 - 接收服务传过来的常量
     */
    public static final String LOCATION_AGAIN = "location_again";
}
