package com.dravotia.sign.mm.data;

/**
 * 记录定位类型,目前有国测局和百度两种
 */
public class GPSType {

    /**
     * 百度坐标系
     */
    public static final String BD = "1";

    /**
     * 国测局坐标系
     */
    public static final String STANDARD = "2";
}
