/*
 * Builds a login request from the user's name and ID number plus phone, SIM and device details
 * read through Utils. Clearing blanks the stored name, ID number and token through
 * CommonProperties.
 */
package com.dravotia.sign.mm.data;

import android.content.Context;

import com.dravotia.sign.mm.entity.LoginInfo;
import com.dravotia.sign.mm.util.Utils;
import com.dravotia.sign.mm.xml.CommonProperties;

/**
 * 登录信息相关工具
 */
public class SignData {

    /**
     * 根据姓名和身份证获得用户登录信息
     */
    public static LoginInfo getLoginInfo(Context context, String name, String idNum) {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setName(name);
        loginInfo.setCardNo(idNum);
        loginInfo.setTelnum(Utils.getPhoneNum(context));
        loginInfo.setImei(Utils.getDevIMEI(context));
        loginInfo.setImsi(Utils.getIMSI(context));
        // The device type is always the fixed string 1.
        loginInfo.setDeviceType("1");
        loginInfo.setDeviceModel(Utils.getDevType());
        loginInfo.setDeviceNo(Utils.getUniqueID(context));
        // The numeric version code is sent as a string, for example 12 becomes "12".
        loginInfo.setAppVersion(String.valueOf(Utils.getVersionCode(context)));
        loginInfo.setDeviceVersion(Utils.getSysVersion());

        String valueOfAndroidType = "1";  //1.代表正常 2.代表华为
        if (Utils.isHuaweiPhone()) {
            valueOfAndroidType = "2";
        }
        loginInfo.setAndroidType(valueOfAndroidType);
        return loginInfo;
    }

    /**
     * 清空登录信息
     */
    public static void clearLoginData(Context context) {
        CommonProperties commonProperties = CommonProperties.getInstance(context);
        commonProperties.setUserName("");
        commonProperties.setIdNum("");
        //清除登录凭证
        commonProperties.setHttpToken("");
        // The three blanked values are committed together in one call after all the setters run.
        commonProperties.commit();
    }
}
