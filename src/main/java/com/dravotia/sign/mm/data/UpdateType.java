package com.dravotia.sign.mm.data;

/**
 * Both codes are strings, so compare them with equals, not ==.
 */
public class UpdateType {


    //autoUpdate :    1 android判断版本自动更新
    //									2 指定设备上幵操作
    /**
     * 自动更新 android简单判断是否需要更新
     */
    public static final String AUTO = "1";

    /**
     * 指定设备上幵操作
     */
    public static final String HANDLE = "2";
}
