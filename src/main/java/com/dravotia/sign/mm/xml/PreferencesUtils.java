/*
 * Wraps a single SharedPreferences file and one Editor created from it. Reads have optional
 * defaults, and writes are staged on that Editor. Reads see only the committed file state, so a
 * value written or removed is not returned by a read until commit() runs. Each read takes only the
 * first of its varargs defaults and otherwise falls back to false, 0 or an empty string.
 */
package com.dravotia.sign.mm.xml;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写工具类
 */
public class PreferencesUtils {

	/**
	 * 默认的配置文件的名称
	 */
	private static final String DEFAULT_NAME = "Config";

	/**
	 * SharedPreferences对象
	 */
	private SharedPreferences mSettings = null;

	/**
	 * Editor对象
	 */
	private SharedPreferences.Editor mEditor = null;

	/**
	 * 打开配置文件，未指定名称时使用默认名称
	 */
	public PreferencesUtils(Context context, String... names) {

		// Only the first name is used. With no names, or a null array, the file is named by
		// DEFAULT_NAME.
		String strName = DEFAULT_NAME;
		if (names != null && names.length > 0) {
			strName = names[0];
		}

		mSettings = context.getSharedPreferences(strName,
				android.content.Context.MODE_PRIVATE);

		// One Editor is kept for the object's lifetime, so every write and remove is collected and
		// then flushed together by commit().
		mEditor = mSettings.edit();
	}

	/**
	 * 存储一个boolean值到配置文件中
	 */
	public void writeBool(String strKey, boolean bValue) {
		mEditor.putBoolean(strKey, bValue);
	}

	/**
	 * 根据strKey，读取存储的值，如果没有，则使用默认值返回
	 */
	public boolean readBool(String strKey, boolean... bDefaults) {
		boolean bDefault = false;

		if (bDefaults != null && bDefaults.length > 0) {
			bDefault = bDefaults[0];
		}

		return mSettings.getBoolean(strKey, bDefault);
	}

	/**
	 * 存储一个float值到配置文件中
	 */
	public void writeFloat(String strKey, float fltValue) {
		mEditor.putFloat(strKey, fltValue);
	}

	/**
	 * 根据strKey，读取存储的值，如果没有，则使用默认值返回
	 */
	public float readFloat(String strKey, float... fDefaults) {
		float fDefault = 0f;

		if (fDefaults != null && fDefaults.length > 0) {
			fDefault = fDefaults[0];
		}

		return mSettings.getFloat(strKey, fDefault);
	}

	/**
	 * 存储一个Int值
	 */
	public void writeInt(String strKey, int nValue) {
		mEditor.putInt(strKey, nValue);
	}

	/**
	 * 根据strKey，读取存储的值，如果没有，则使用默认值返回
	 */
	public int readInt(String strKey, int... nDefaults) {
		int nDefault = 0;

		// Example: when the key is absent, readInt("k", 5, 9) returns 5 and ignores 9, while
		// readInt("k") returns 0.
		if (nDefaults != null && nDefaults.length > 0) {
			nDefault = nDefaults[0];
		}

		return mSettings.getInt(strKey, nDefault);
	}

	/**
	 * 存储一个long值
	 */
	public void writeLong(String strKey, long lngValue) {
		mEditor.putLong(strKey, lngValue);
	}

	/**
	 * 根据strKey，读取存储的值，如果没有，则使用默认值返回
	 */
	public long readLong(String strKey, long... lDefaults) {
		long lDefault = 0l;

		if (lDefaults != null && lDefaults.length > 0) {
			lDefault = lDefaults[0];
		}

		return mSettings.getLong(strKey, lDefault);
	}

	/**
	 * 存储一个String值
	 */
	public void writeString(String strKey, String strValue) {
		mEditor.putString(strKey, strValue);
	}

	/**
	 * 读取一个string值
	 */
	public String readString(String strKey, String... strDefaults) {
		String strDefault = "";

		if (strDefaults != null && strDefaults.length > 0) {
			strDefault = strDefaults[0];
		}

		return mSettings.getString(strKey, strDefault);
	}

	/**
	 * 根据strKey，移除其数据
	 */
	public void remove(String strKey) {
		mEditor.remove(strKey);
	}

	/**
	 * 写入的值不会立即保存，需在合适的地方调用commit()统一写入
	 */
	public void commit() {
		// Writes synchronously on the calling thread. The same Editor stays usable for later
		// writes.
		mEditor.commit();
	}

}
