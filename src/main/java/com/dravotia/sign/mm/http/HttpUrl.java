package com.dravotia.sign.mm.http;

public class HttpUrl {

	private static String getUrl() {
		return String.format("%s://%s:%s", "https", "203.0.113.10", "2082");
	}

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
