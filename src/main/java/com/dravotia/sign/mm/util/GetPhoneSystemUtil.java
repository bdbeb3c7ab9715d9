/*
 * Sorts the device's firmware into one of the SYS_* tag strings and maps a tag to settings
 * screens, returned as ComponentName values. getSystem first loads build.prop from the system root
 * directory and returns SYS_MIUI if any MIUI key is present. Otherwise it tests the manufacturer
 * and model strings and the display id, which it reads through the reflective getSystemProperty
 * helper. If reading the file throws, it falls back on exact, case-insensitive brand and model
 * matches. The no-argument lookups and isXiaoMiPhone call getSystem each time, so each call
 * re-reads build.prop; a caller needing several lookups can call getSystem once and pass the tag.
 */
package com.dravotia.sign.mm.util;

import android.content.ComponentName;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Properties;

public class GetPhoneSystemUtil {
    public static final String TAG = GetPhoneSystemUtil.class.getSimpleName();

    /**
     * Tag values returned by getSystem and accepted by the lookup methods; they are compared with
     * equals, so callers must pass these exact strings.
     */
    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_EMUI = "sys_emui";
    public static final String SYS_Vivo = "sys_vivo";
    public static final String SYS_Oppo = "sys_oppo";
    public static final String SYS_I7_AND_P8 = "sys_RYi7";
    public static final String SYS_FLYME = "sys_flyme";
    public static final String SYS_LeShi = "sys_leshi";
    public static final String SYS_ChuiZi = "sys_chuizi";
    public static final String SYS_SamSung = "sys_samsung";


    /**
     * Returns one of the SYS_* tags, or the empty string when no branch matches, e.g. for a device
     * whose build.prop lacks all three MIUI keys and whose brand and model match none of the
     * tested words.
     */
    public static String getSystem() {
        String SYS = "";
        String brand = Build.MANUFACTURER;
        String model = Build.MODEL;
        try {
            Properties prop = new Properties();
            // Opening or loading build.prop can throw (file missing or access denied); any
            // exception jumps to the catch block's brand-only fallback.
            FileInputStream buildProp = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            prop.load(buildProp);
            buildProp.close();
            // Any one of the three MIUI keys being present is enough to yield SYS_MIUI; only when
            // all three are absent do the brand and model tests run.
            if (prop.getProperty(KEY_MIUI_VERSION_CODE, null) == null && prop
                    .getProperty(KEY_MIUI_VERSION_NAME, null) == null
                    && prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) == null) {
                if ((!brand.toLowerCase().equals("huawei")) && (!model.toLowerCase().contains("huawei"))) {
                    // Order matters: the display-id test runs first, so a device whose display id
                    // contains the tested word is tagged SYS_FLYME even if its brand would also
                    // match a later branch.
                    if(getMeizuFlymeOSFlag().toLowerCase().contains("flyme") || brand.toLowerCase().equals
                            ("meizu")){
                        SYS = SYS_FLYME;
                    } else if (brand.toLowerCase().contains("samsung") || model.toLowerCase().contains("samsung")) {
                        SYS = SYS_SamSung;
                    } else if (brand.toLowerCase().contains("vivo") || model.toLowerCase().contains("vivo")) {
                        SYS = SYS_Vivo;
                    } else if (brand.toLowerCase().contains("oppo") || model.toLowerCase().contains("oppo")) {
                        SYS = SYS_Oppo;
                    } else if (brand.equalsIgnoreCase("ATH-AL00") ||
                            model.equalsIgnoreCase("ATH-AL00")) {
                        // Unlike the substring tests above, this branch needs the brand or model
                        // to equal the code exactly, ignoring case.
                        SYS = SYS_I7_AND_P8;
                    } else if (brand.toLowerCase().equals("leshi") || model.toLowerCase().equals("leshi") ) {
                        SYS = SYS_LeShi;
                    } else if (brand.toLowerCase().equals("smartisan") || model.toLowerCase().equals("smartisan")){
                        SYS = SYS_ChuiZi;
                    }
                } else {
                    // For devices that passed the brand/model test above, one exact model code
                    // maps to SYS_I7_AND_P8 and every other model to SYS_EMUI.
                    if(model.equalsIgnoreCase("hi6210sft")) {
                        SYS = SYS_I7_AND_P8;
                    } else {
                        SYS = SYS_EMUI;
                    }
                }
            } else {
                SYS = SYS_MIUI;
            }
        }catch (Exception e){
            // The fallback uses whole-string, case-insensitive equality on the brand (and on the
            // model too for the later tags), so it recognises fewer devices than the substring
            // tests in the try block; SYS stays empty if nothing matches.
            Log.d(TAG, brand + " 手机获取系统信息权限异常 : " + e.getMessage());
            if ("HUAWEI".equalsIgnoreCase(brand)) {
                SYS = SYS_EMUI;
            } else if ("XIAOMI".equalsIgnoreCase(brand)) {
                SYS = SYS_MIUI;
            } else if ("XIAOMI".equalsIgnoreCase(brand)) {
                SYS = SYS_MIUI;
            } else if ("leshi".equalsIgnoreCase(brand) || "leshi".equalsIgnoreCase(model)) {
                SYS = SYS_LeShi;
            } else if ("smartisan".equalsIgnoreCase(brand) || "smartisan".equalsIgnoreCase(model)) {
                SYS = SYS_ChuiZi;
            } else if ("samsung".equalsIgnoreCase(brand) || "samsung".equalsIgnoreCase(model)) {
                SYS = SYS_SamSung;
            } else if ("vivo".equalsIgnoreCase(brand) || "vivo".equalsIgnoreCase(model)) {
                SYS = SYS_Vivo;
            } else if ("oppo".equalsIgnoreCase(brand) || "oppo".equalsIgnoreCase(model)) {
                SYS = SYS_Oppo;
            }
        }
        return SYS;
    }


    /**
     * 获取系统显示版本号
     */
    public static String getMeizuFlymeOSFlag() {
        // Reads the build display id; returns the empty string when the property is absent or the
        // reflective read fails, so getSystem can call toLowerCase on it without a null check.
        return getSystemProperty("ro.build.display.id", "");
    }

    /**
     * 获取手机品牌
     */
    public static String getPhoneBrand() {
        // Same reflective read of KEY_BRAND, with the empty string on failure.
        return getSystemProperty(KEY_BRAND, "");
    }

    /**
     * Calls the hidden android.os.SystemProperties.get(String, String) through reflection; the
     * class object passed as receiver is ignored because the method is static. Any failure, such
     * as the class or method not being found or the invocation throwing, is swallowed and
     * defaultValue is returned.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            return (String) get.invoke(clz, key, defaultValue);
        } catch (Exception e) {
        }
        return defaultValue;
    }


    /**
     * 获取自启动设置类
     *
     * @return 自启动设置类
     */
    public static ComponentName getAutoStartClass(String system) {
        // The result is null for an unrecognised tag, including the empty string getSystem yields
        // when nothing matched; a null system argument throws NullPointerException at the first
        // equals.
        ComponentName componentName = null;
        if (system.equals(SYS_EMUI)) {
            componentName = new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        } else if (system.equals(SYS_MIUI)) {
            componentName = new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity");
        } else if (system.equals(SYS_SamSung)) {
            // unflattenFromString expands a class part that starts with '.' by prefixing the
            // package, so "pkg/.a.B" names pkg.a.B; the SYS_Oppo entry below gives a fully
            // qualified class instead.
            componentName = ComponentName.unflattenFromString("com.samsung.android.sm/.app.dashboard." +
                    "SmartManagerDashBoardActivity");
        } else if (system.equals(SYS_FLYME)) {
            componentName = ComponentName.unflattenFromString("com.meizu.safe/.permission.SmartBGActivity");
        } else if (system.equals(SYS_Vivo)) {
            componentName = ComponentName.unflattenFromString("com.iqoo.secure/.ui." +
                    "phoneoptimize.AddWhiteListActivity");
        } else if (system.equals(SYS_Oppo)) {
            componentName = ComponentName.unflattenFromString("com.coloros.oppoguardelf/com.coloros." +
                    "powermanager.fuelgaue.PowerUsageModelActivity");
        } else if (system.equals(SYS_I7_AND_P8)) {
            componentName = ComponentName.unflattenFromString("com.huawei.systemmanager/." +
                    "optimize.bootstart.BootStartActivity");
        } else if(system.equals(SYS_LeShi)) {
            componentName = ComponentName.unflattenFromString("com.letv.android.letvsafe" +
                    "/.AutobootManageActivity");
        } else if(system.equals(SYS_ChuiZi)) {
            componentName = ComponentName.unflattenFromString("com.smartisanos" +
                    ".security/.MainActivity");
        }
        return componentName;
    }

    /**
     * 获取自启动设置类
     *
     * @return 自启动设置类
     */
    public static ComponentName getAutoStartClass() {
        // Re-runs the full detection, including the build.prop read, on every call.
        String system = getSystem();
        return getAutoStartClass(system);
    }



    /**
     * 获取后台应用保护设置类
     */
    public static ComponentName getAppProtectedClass(String system) {
        // Only five tags have an entry here; SYS_SamSung, SYS_FLYME, SYS_Vivo, SYS_Oppo and the
        // empty tag all give null.
        ComponentName componentName = null;
        if (system.equals(SYS_EMUI)) {
            componentName = ComponentName.unflattenFromString("com.huawei.systemmanager/." +
                    "optimize.process.ProtectActivity");
        } else if (system.equals(SYS_MIUI)) {
            componentName = ComponentName.unflattenFromString("com.miui.powerkeeper/." +
                    "ui.HiddenAppsContainerManagementActivity");
        } else if (system.equals(SYS_I7_AND_P8)) {
            // SYS_I7_AND_P8 maps to the same component as SYS_EMUI.
            componentName = ComponentName.unflattenFromString("com.huawei.systemmanager/." +
                    "optimize.process.ProtectActivity");
        } else if(system.equals(SYS_LeShi)) {
            componentName = ComponentName.unflattenFromString("com.letv.android.letvsafe" +
                    "/.BackgroundAppManageActivity");
        }  else if(system.equals(SYS_ChuiZi)) {
            componentName = ComponentName.unflattenFromString("com.android.settings" +
                    "/.applications.ManagerApplicationsRunningActivity");
        }
        return componentName;
    }

    /**
     * 获取后台应用保护设置类
     */
    public static ComponentName getAppProtectedClass() {
        String system = getSystem();
        return getAppProtectedClass(system);
    }


    /**
     * 获取app权限设置类
     */
    public static ComponentName getAppPermission() {
        // Returns the same component whatever system is detected; it is not chosen per tag.
        return ComponentName.unflattenFromString("com.android.settings/." +
                "SubSettings");
    }


    /**
     * True only when getSystem returns SYS_MIUI, that is when build.prop carries one of the MIUI
     * keys or, after a read failure, the brand equals the tested literal.
     */
    public static boolean isXiaoMiPhone() {
        boolean isXiaoMiPhone = false;
        String system = getSystem();
        if (SYS_MIUI.equals(system)) {
            isXiaoMiPhone = true;
        }
        return isXiaoMiPhone;
    }

    /**
     * 获取关联启动设置类
     */
    public static ComponentName getRelevanceClass(String system) {
        // Only SYS_EMUI has an entry; every other tag, SYS_I7_AND_P8 included, yields null.
        ComponentName componentName = null;
        if(system.equals(SYS_EMUI)) {
            componentName = ComponentName.unflattenFromString("com.huawei.systemmanager/." +
                    "startupmgr.ui.StartupAwakedAppListActivity");
        }
        return componentName;
    }


    private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";

    private static final String KEY_BRAND = "ro.product.brand";

    /**
     * Property names looked up in build.prop; getSystem tags a device SYS_MIUI as soon as any one
     * of them is present.
     */
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    }
