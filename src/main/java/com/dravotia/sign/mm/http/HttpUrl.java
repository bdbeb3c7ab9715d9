package com.dravotia.sign.mm.http;

import com.dravotia.sign.mm.data.Config;

public class HttpUrl {

	private static String getUrl() {
		return String.format("%s://%s:%s", Config.HTTP_TYPE, Config.HTTP_IP, Config.HTTP_PORT);
	}

	/**
	 * For example, this gives <base>/frame/community.do?method=login.
	 */
	public static String login() {
		return String.format("%s%s", getUrl(),
				"/frame/community.do?method=login");
	}

	public static String uploadPosition() {
		return String.format("%s%s", getUrl(),
				"/frame/community.do?method=uploadPosition");
	}

	public static String queryPosition() {
		return String.format("%s%s", getUrl(),
				"/frame/community.do?method=queryPosition");
	}

	public static String updateDevice() {
		return String.format("%s%s", getUrl(),
				"/frame/community.do?method=updateDevice");
	}

	/** 获取当前APP当前最新的版本号 **/
	public static final String appUpgrade() {
		return String
				.format("%s%s", getUrl(),
						"/frame/webInteface.do?method=appUpdate");
	}
}
