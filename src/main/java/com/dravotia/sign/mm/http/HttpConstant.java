/*
 * Integer codes tagging each listener callback with the request it answers.
 */
package com.dravotia.sign.mm.http;

public class HttpConstant {

	public static final int LOGIN = 1;

	public static final int UPLOAD_POSITION = 2;

	public static final int QUERY_POSITION = 3;

	public static final int UPDATE_DEVICE = 4;
}
