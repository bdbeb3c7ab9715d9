/*
 * Wraps one PreferencesUtils, opened on the "common_properties" file, in a single process-wide
 * instance that offers typed getters and setters for user, push-token and startup values. Each
 * setter only stages its value on the shared editor. Nothing reaches the file, and the getters
 * keep returning the previously stored value, until commit() is called. Getters use the
 * PreferencesUtils fallbacks: missing text reads as an empty string, the first-startup flag as
 * true, and the last time as 0.
 */
package com.dravotia.sign.mm.xml;

import android.content.Context;

/**
 * 公共属性配置的单例封装
 */
public class CommonProperties {

	/**
	 * 公共属性配置文件名称
	 */
	private static final String FILE_NAME = "common_properties";

	/**
	 * userId配置key
	 */
	private static final String USER_ID = "";
	/**
	 * 华为厂商推送标识
	 */
	private static final String HW_TOKEN = "huawei_token";
	/**
	 * 小米厂商推送标识
	 */
	private static final String MI_REG_ID = "mi_reg_id";
	/**
	 * 是否是第一次启动
	 */
	private static final String FST_STARTUP = "fst_startup";
	/**
	 * 用户名
	 */
	private static final String USER_NAME = "user_name";

	/**
	 * 身份证号
	 */
	private static final String ID_NUM = "id_num";
	/**
	 * 最后启动时间
	 */
	private static final String LAST_TIME = "last_time";
	/**
	 * http协议使用的token
	 **/
	private static final String HTTP_TOKEN = "http_token";

	/**
	 * 引用全局属性配置文件
	 */
	private PreferencesUtils mConfig = null;

	/**
	 * 单例对象
	 */
	private volatile static CommonProperties mProperties = null;

	/**
	 * CommonProperties构造函数
	 */
	private CommonProperties(Context context) {
		// Runs only once per process, so the context passed to the first getInstance call decides
		// which application's preference files are used, and contexts passed later are ignored.
		mConfig = new PreferencesUtils(context, FILE_NAME);
	}

	/**
	 * 将生成的全局配置文件单例化，方便程序引用时保证获取的全局配置文件一致
	 *
	 * @return CommonProperties全局配置文件实例
	 */
	public static CommonProperties getInstance(Context context) {
		// Double-checked locking. The unsynchronized check skips the lock once the instance
		// exists. The second check inside the lock stops two threads that both saw null from each
		// building an instance. The volatile field makes the fully constructed object visible to
		// other threads.
		if (mProperties == null) {
			synchronized (CommonProperties.class) {
				if (mProperties == null) {
					mProperties = new CommonProperties(context);
				}
			}
		}
		return mProperties;
	}

	/**
	 * 保存用户ID
	 * 
	 * @param userId
	 *            用户ID
	 */
	public void setUserId(String userId) {
		mConfig.writeString(USER_ID, userId);
	}

	/**
	 * 获取用户ID
	 * 
	 * @return 功能说明：用户ID
	 */
	public String getUserId() {
		return mConfig.readString(USER_ID);
	}

	/**
	 * 保存华为厂商的推送标识
	 */
	public void setHWToken(String token) {
		mConfig.writeString(HW_TOKEN, token);
	}

	/**
	 * 获取华为厂商的推送标识
	 */
	public String getHWToken() {
		return mConfig.readString(HW_TOKEN);
	}

	/**
	 * 保存小米厂商的推送标识
	 */
	public void setMiRegId(String miRegId) {
		mConfig.writeString(MI_REG_ID, miRegId);
	}
	
	/**
	 * 获取小米厂商的推送标识
	 */
	public String getMiRegId() {
		return mConfig.readString(MI_REG_ID);
	}

	/**
	 * 是否是第一次启动应用
	 */
	public void setFstStartup(boolean isFst) {
		mConfig.writeBool(FST_STARTUP, isFst);
	}

	/**
	 * 判断用户是否第一次启动应用
	 */
	public boolean isFstStartup() {
		// Defaults to true, so a fresh install or cleared data reads as a first startup until
		// setFstStartup(false) has been committed.
		return mConfig.readBool(FST_STARTUP, true);
	}

	/**
	 * 存储用户名
	 */
	public void setUserName(String name) {
		mConfig.writeString(USER_NAME, name);
	}

	/**
	 * 获取用户名
	 */
	public String getUserName() {
		return mConfig.readString(USER_NAME);
	}

	/**
	 * 存储手机号
	 */
	public void setIdNum(String phoneNum) {
		mConfig.writeString(ID_NUM, phoneNum);
	}

	/**
	 * 获取手机号
	 */
	public String getIdNum() {
		return mConfig.readString(ID_NUM);
	}

	/**
	 * 设置最后退出的时间
	 */
	public void setLastTime(long time) {
		mConfig.writeLong(LAST_TIME, time);
	}

	/**
	 * 获取最后退出的时间
	 */
	public long getLastTime() {
		// Returns 0 when no time has ever been committed.
		return mConfig.readLong(LAST_TIME, 0L);
	}

	/**
	 * 保存用户http协议使用的token
	 */
	public void setHttpToken(String httpToken) {
		mConfig.writeString(HTTP_TOKEN, httpToken);
	}

	/**
	 * 获取用户http协议中使用的token
	 */
	public String getHttpToken() {
		return mConfig.readString(HTTP_TOKEN);
	}

	/**
	 * 系统中有些不常用的配置项，会在完成配置后调用该方法统一写入
	 */
	public void commit() {
		// Flushes every value staged by the setters above in one synchronous write. Setters called
		// without a later commit are never saved.
		mConfig.commit();
	}

}
