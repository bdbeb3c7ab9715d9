package com.dravotia.sign.mm.data;

/**
 * 存储常量数据
 */

public class Config {

    /**
     * 是否debug
     */
    public static final boolean DEBUG = true;

    /**
     * http请求ip地址
     */
    public static final String HTTP_IP = "203.0.113.10";

    /**
     * http请求port
     */
    public static final String HTTP_PORT = "2082";

    /**
     * http请求类型
     */
    public static final String HTTP_TYPE = "https";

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
