/*
 * Declares permission name strings as constants in the nested permission class.
 */
package com.dravotia.sign.mm;

public final class Manifest { 
    public static final class permission { 
        public static final String BAIDU_LOCATION_SERVICE= "android.permission.BAIDU_LOCATION_SERVICE";
    	public static final String MIPUSH_RECEIVE = "com.dravotia.sign.mm.permission.MIPUSH_RECEIVE";
    }
}
