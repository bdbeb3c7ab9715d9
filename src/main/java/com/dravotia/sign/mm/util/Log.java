/*
 * Wraps android.util.Log so that each v/d/i/w/e call still goes to logcat. When file logging is
 * enabled and the call's level is at or above logLevel, it also appends a formatted line to a
 * per-day file under saveCatalog. File logging is enabled by the static initializer and again each
 * time setLogCatalog runs, but only if storage is mounted and FileOperationUtil.createCatalogs
 * succeeds for the directory. Every file write goes through saveLog, which may first delete the
 * oldest file in the directory when free space is low, then moves the day's file aside once it
 * reaches 5 MB. The wtf and println methods only forward to android.util.Log and never write a
 * file.
 */
package com.dravotia.sign.mm.util;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.dravotia.sign.mm.file.FileOperationUtil;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 日志管理器类。 支持输出到控制台和保存到文件。 分V、D、I、W、E和WTF级别。 日志文件取名以qz_前缀创建。
 * 
 * 
 */
@SuppressLint("NewApi")
public class Log {
	// 默认打开日志输出开关
	private static final boolean isDebug = true;
	// 是否可以保存日志到存储卡
	private static boolean isSdcardCanWrite = false;
	// 日志文件的前缀和后缀名
	private static final String FILE_PREFIX = "/qz_";
	private static final String FILE_EXT = ".log";
	// 型式为：[yyyy-MM-dd HH:mm:ss]
	private static final SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	// 日志文件名的型式为：qz_yyyyMMdd.log
	private static final SimpleDateFormat dayFormat = new SimpleDateFormat(
			"yyyyMMdd");
	// 日志文件超过5MB时，使用新文件名的型式为：qz_yyyyMMdd_HHmmss.log
	private static final SimpleDateFormat hourFormat = new SimpleDateFormat(
			"HHmmss");
	// 默认日志输出级别为包括并高于VERBOSE的所有级别
	private static int logLevel = Log.VERBOSE;
	// 记录日志的目录
	private static String logCatalog = Environment.getExternalStorageDirectory().getAbsolutePath() + "/QZ/log";
	// 保存日志的目录
	private static String saveCatalog;
	// 日志大小
	private static final int HIGHT_BORDER_FILE_SIZE = 5;
	// 日志文件界限
	private static final int LOW_BORDER_SIZE = 50;
	private static final int LOW_BORDER_PERCENT = 5;
	private static final char LEFT_BORDER = '[';
	private static final char RIGHT_BORDER = ']';
	/**
	 * SPACE holds a tab character, so the fields of a saved line are tab-separated.
	 */
	private static final char SPACE = '\t';
	private static final char NEW_LINE = '\n';
	private static final String VERBOSE_LEVEL = "[verbose]\t";
	private static final String DEBUG_LEVEL = "[debug]\t";
	private static final String INFO_LEVEL = "[info]\t";
	private static final String WARN_LEVEL = "[warn]\t";
	private static final String ERROR_LEVEL = "[error]\t";
	private static final String ASSERT_LEVEL = "[assert]\t";

	static {
		// Runs when the class is first loaded; if storage is not mounted or the directory can't be
		// created, isSdcardCanWrite stays false and every call logs to logcat only, until a later
		// setLogCatalog succeeds.
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			saveCatalog = logCatalog;
			if (FileOperationUtil.createCatalogs(saveCatalog))
				isSdcardCanWrite = true;
			else
				isSdcardCanWrite = false;
		} else
			isSdcardCanWrite = false;
	}

	public static int getLogLevel() {
		return logLevel;
	}

	/**
	 * Takes one of the level constants below; a call is saved to file only when its level is >=
	 * this value, e.g. WARN (5) saves w and e lines but not v, d or i. Logcat output is not
	 * filtered by it.
	 */
	public static void setLogLevel(int logLevel) {
		Log.logLevel = logLevel;
	}

	public static String getLogCatalog() {
		return logCatalog;
	}

	/**
	 * 设置存放日志信息的目录名称
	 * 
	 * @param logCatalog
	 *            目录名称
	 */
	public static void setLogCatalog(String logCatalog) {
		// Replaces the directory and re-runs the mounted and create checks, so a failure here
		// turns file logging off even if the previous directory worked.
		Log.logCatalog = logCatalog;
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			saveCatalog = Log.logCatalog;
			if (FileOperationUtil.createCatalogs(saveCatalog))
				isSdcardCanWrite = true;
			else
				isSdcardCanWrite = false;
		} else
			isSdcardCanWrite = false;
	}

	/**
	 * The levels reuse android.util.Log's constants, so the same values work for setLogLevel and
	 * println.
	 */
	public final static int VERBOSE = android.util.Log.VERBOSE;

	public final static int DEBUG = android.util.Log.DEBUG;

	public final static int INFO = android.util.Log.INFO;

	public final static int WARN = android.util.Log.WARN;

	public final static int ERROR = android.util.Log.ERROR;
	public final static int ASSERT = android.util.Log.ASSERT;

	private Log() {
	}

	/**
	 * 当存储卡可用容量小于50MB或小于5%时，删除日志目录中最后修改时间最早的一个文件。
	 * 
	 */
	private static void judgeAvailableSize() {
		// percent is available / total * 100 truncated to int; e.g. 3 available of 100 gives 3,
		// below LOW_BORDER_PERCENT, so a file is deleted. LOW_BORDER_SIZE is compared with
		// availableSDSize directly, so it is in whatever unit FileOperationUtil returns. If both
		// sizes are 0, 0/0 is NaN, which casts to 0 and also triggers deletion.
		double totalSDSize = FileOperationUtil.getSDCardTotalSize();
		double availableSDSize = FileOperationUtil.getSDCardAvailableSize();
		int percent = (int) (availableSDSize * 1.0 / totalSDSize * 100);
		if (availableSDSize < LOW_BORDER_SIZE || percent < LOW_BORDER_PERCENT) {
			File catalogFile = new File(saveCatalog);
			File[] catalogTempFiles = catalogFile.listFiles();
			// Deletion needs at least two entries, so a lone file in the directory is never
			// removed.
			if (catalogTempFiles != null && catalogTempFiles.length > 1) {
				File minFile = catalogTempFiles[0];
				for (int i = 1; i < catalogTempFiles.length; i++) {
					File fileTemp = catalogTempFiles[i];
					long lastModifyTime = fileTemp.lastModified();
					// An entry whose lastModified is 0 (File's value when the time can't be read)
					// is never picked as the minimum, though the first entry starts as the
					// candidate regardless.
					if (lastModifyTime != 0L
							&& lastModifyTime < minFile.lastModified())
						minFile = fileTemp;
				}
				// At most one file is removed per saved line.
				minFile.delete();
			}
		}
	}

	/**
	 * 将日志追加到当日日志文件。当日文件达到5MB时，先按当前时间重命名该文件，再写入新文件。
	 */
	private static void saveLog(final Date timestamp, final String curTrace) {
		judgeAvailableSize();

		// The path is saveCatalog + "/qz_" + yyyyMMdd + ".log"; FILE_PREFIX supplies the
		// separating slash.
		String day = dayFormat.format(timestamp);
		String filePath = saveCatalog + FILE_PREFIX + day + FILE_EXT;

		File curFile = new File(filePath);
		// The size in MB is bytes / 1024 / 1024; a file of 5,242,880 bytes gives exactly 5.0 and
		// is moved aside. A missing file has length 0 and is never renamed.
		double curFileSize = curFile.length() / 1024.0 / 1024.0;
		if (curFileSize >= HIGHT_BORDER_FILE_SIZE) {
			String hour = hourFormat.format(timestamp);
			String newLogFilePath = saveCatalog + FILE_PREFIX + day + "_"
					+ hour + FILE_EXT;
			File newCurFile = new File(newLogFilePath);
			// The full file is renamed to qz_<day>_<HHmmss>.log, and the write below recreates the
			// plain day path, so new lines always go to the name without a time suffix. The rename
			// result is ignored; if it fails, writing continues into the same large file.
			curFile.renameTo(newCurFile);
		}
		FileOperationUtil.saveStrIntoFile(filePath, curTrace);
	}

	/**
	 * Static synchronized on the Log class, so file writes and the shared SimpleDateFormat
	 * instances are used by one thread at a time. The logcat call runs before the level check, and
	 * its return value is passed back unchanged.
	 */
	public static synchronized int v(String tag, String msg) {
		int ret = android.util.Log.v(tag, msg);
		if (isSdcardCanWrite && Log.VERBOSE >= logLevel) {
			Date current = new Date();
			String timestamp = format.format(current);
			// The line layout is the level label, then [timestamp], [tag] and [msg] separated by
			// tabs, ending in a newline; e.g. d("Net", "ok") writes
			// "[debug]\t[<timestamp>]\t[Net]\t[ok]\n".
			String curTrace = LEFT_BORDER + timestamp + RIGHT_BORDER + SPACE
					+ LEFT_BORDER + tag + RIGHT_BORDER + SPACE + LEFT_BORDER
					+ msg + RIGHT_BORDER + NEW_LINE;
			curTrace = VERBOSE_LEVEL + curTrace;
			saveLog(current, curTrace);
		}
		return ret;
	}

	/**
	 * Uses the same layout, followed on the next lines by the indented stack trace from
	 * getStackTraceString; if tr is null, nothing follows the newline.
	 */
	public static synchronized int v(String tag, String msg, Throwable tr) {
		int ret = android.util.Log.v(tag, msg, tr);
		if (isSdcardCanWrite && Log.VERBOSE >= logLevel) {
			StringBuilder curTrace = new StringBuilder();
			curTrace.append(VERBOSE_LEVEL);

			Date current = new Date();
			String timestamp = format.format(current);
			curTrace.append(LEFT_BORDER + timestamp + RIGHT_BORDER + SPACE);
			curTrace.append(LEFT_BORDER + tag + RIGHT_BORDER + SPACE);
			int index = curTrace.length();
			curTrace.append(LEFT_BORDER + msg + RIGHT_BORDER);
			curTrace.append(NEW_LINE + getStackTraceString(index, tr));

			saveLog(current, curTrace.toString());
		}
		return ret;
	}

	public static synchronized int d(String tag, String msg) {
		int ret = android.util.Log.d(tag, msg);
		if (isSdcardCanWrite && Log.DEBUG >= logLevel) {
			Date current = new Date();
			String timestamp = format.format(current);
			String curTrace = LEFT_BORDER + timestamp + RIGHT_BORDER + SPACE
					+ LEFT_BORDER + tag + RIGHT_BORDER + SPACE + LEFT_BORDER
					+ msg + RIGHT_BORDER + NEW_LINE;
			curTrace = DEBUG_LEVEL + curTrace;
			saveLog(current, curTrace);
		}
		return ret;
	}

	public static synchronized int d(String tag, String msg, Throwable tr) {
		int ret = android.util.Log.d(tag, msg, tr);
		if (isSdcardCanWrite && Log.DEBUG >= logLevel) {
			StringBuilder curTrace = new StringBuilder();
			curTrace.append(DEBUG_LEVEL);

			Date current = new Date();
			String timestamp = format.format(current);
			curTrace.append(LEFT_BORDER + timestamp + RIGHT_BORDER + SPACE);
			curTrace.append(LEFT_BORDER + tag + RIGHT_BORDER + SPACE);
			int index = curTrace.length();
			curTrace.append(LEFT_BORDER + msg + RIGHT_BORDER);
			curTrace.append(NEW_LINE + getStackTraceString(index, tr));

			saveLog(current, curTrace.toString());
		}
		return ret;
	}

	public static synchronized int i(String tag, String msg) {
		int ret = android.util.Log.i(tag, msg);
		if (isSdcardCanWrite && Log.INFO >= logLevel) {
			Date current = new Date();
			String timestamp = format.format(current);
			String curTrace = LEFT_BORDER + timestamp + RIGHT_BORDER + SPACE
					+ LEFT_BORDER + tag + RIGHT_BORDER + SPACE + LEFT_BORDER
					+ msg + RIGHT_BORDER + NEW_LINE;
			curTrace = INFO_LEVEL + curTrace;
			saveLog(current, curTrace);
		}
		return ret;
	}

	public static synchronized int i(String tag, String msg, Throwable tr) {
		int ret = android.util.Log.i(tag, msg, tr);
		if (isSdcardCanWrite && Log.INFO >= logLevel) {
			StringBuilder curTrace = new StringBuilder();
			curTrace.append(INFO_LEVEL);

			Date current = new Date();
			String timestamp = format.format(current);
			curTrace.append(LEFT_BORDER + timestamp + RIGHT_BORDER + SPACE);
			curTrace.append(LEFT_BORDER + tag + RIGHT_BORDER + SPACE);
			int index = curTrace.length();
			curTrace.append(LEFT_BORDER + msg + RIGHT_BORDER);
			curTrace.append(NEW_LINE + getStackTraceString(index, tr));

			saveLog(current, curTrace.toString());
		}
		return ret;
	}

	public static synchronized int w(String tag, String msg) {
		int ret = android.util.Log.w(tag, msg);
		if (isSdcardCanWrite && Log.WARN >= logLevel) {
			Date current = new Date();
			String timestamp = format.format(current);
			String curTrace = LEFT_BORDER + timestamp + RIGHT_BORDER + SPACE
					+ LEFT_BORDER + tag + RIGHT_BORDER + SPACE + LEFT_BORDER
					+ msg + RIGHT_BORDER + NEW_LINE;
			curTrace = WARN_LEVEL + curTrace;
			saveLog(current, curTrace);
		}
		return ret;
	}

	public static synchronized int w(String tag, String msg, Throwable tr) {
		int ret = android.util.Log.w(tag, msg, tr);
		if (isSdcardCanWrite && Log.WARN >= logLevel) {
			StringBuilder curTrace = new StringBuilder();
			curTrace.append(WARN_LEVEL);

			Date current = new Date();
			String timestamp = format.format(current);
			curTrace.append(LEFT_BORDER + timestamp + RIGHT_BORDER + SPACE);
			curTrace.append(LEFT_BORDER + tag + RIGHT_BORDER + SPACE);
			int index = curTrace.length();
			curTrace.append(LEFT_BORDER + msg + RIGHT_BORDER);
			curTrace.append(NEW_LINE + getStackTraceString(index, tr));

			saveLog(current, curTrace.toString());
		}
		return ret;
	}

	public static synchronized int w(String tag, Throwable tr) {
		int ret = android.util.Log.w(tag, tr);
		if (isSdcardCanWrite && Log.WARN >= logLevel) {
			StringBuilder curTrace = new StringBuilder();
			curTrace.append(WARN_LEVEL);

			Date current = new Date();
			String timestamp = format.format(current);
			curTrace.append(LEFT_BORDER + timestamp + RIGHT_BORDER + SPACE);
			curTrace.append(LEFT_BORDER + tag + RIGHT_BORDER + SPACE);
			int index = curTrace.length();
			// The throwable's message is used as msg, so a throwable without one is written as
			// [null]; a null tr throws NullPointerException here, after the logcat call.
			curTrace.append(LEFT_BORDER + tr.getMessage() + RIGHT_BORDER);
			curTrace.append(NEW_LINE + getStackTraceString(index, tr));

			saveLog(current, curTrace.toString());
		}
		return ret;
	}

	public static synchronized int e(String tag, String msg) {
		int ret = android.util.Log.e(tag, msg);
		if (isSdcardCanWrite && Log.ERROR >= logLevel) {
			Date current = new Date();
			String timestamp = format.format(current);
			String curTrace = LEFT_BORDER + timestamp + RIGHT_BORDER + SPACE
					+ LEFT_BORDER + tag + RIGHT_BORDER + SPACE + LEFT_BORDER
					+ msg + RIGHT_BORDER + NEW_LINE;
			curTrace = ERROR_LEVEL + curTrace;
			saveLog(current, curTrace);
		}
		return ret;
	}

	public static synchronized int e(String tag, String msg, Throwable tr) {
		int ret = android.util.Log.e(tag, msg, tr);
		if (isSdcardCanWrite && Log.ERROR >= logLevel) {
			StringBuilder curTrace = new StringBuilder();
			curTrace.append(ERROR_LEVEL);

			Date current = new Date();
			String timestamp = format.format(current);
			curTrace.append(LEFT_BORDER + timestamp + RIGHT_BORDER + SPACE);
			curTrace.append(LEFT_BORDER + tag + RIGHT_BORDER + SPACE);
			int index = curTrace.length();
			curTrace.append(LEFT_BORDER + msg + RIGHT_BORDER);
			curTrace.append(NEW_LINE + getStackTraceString(index, tr));

			saveLog(current, curTrace.toString());
		}
		return ret;
	}

	/**
	 * Not synchronized and never written to file; passes a null throwable on to the platform.
	 */
	public static int wtf(String tag, String msg) {
		return wtf(tag, msg, null);
	}

	public static int wtf(String tag, Throwable tr) {
		// tr must be non-null; its message becomes msg.
		return wtf(tag, tr.getMessage(), tr);
	}

	public static int wtf(String tag, String msg, Throwable tr) {
		return android.util.Log.wtf(tag, msg, tr);
	}

	public static String getStackTraceString(final int index,
			final Throwable tr) {
		// A null throwable yields an empty string, so callers append only the newline.
		if (tr == null) {
			return "";
		}

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		tr.printStackTrace(pw);
		// Splits the printStackTrace output into its lines.
		String[] stackTraces = sw.toString().split(NEW_LINE + "");

		// 三个占位符
		String space1 = "";
		// space1 becomes three tabs and space2 two spaces.
		for (int i = 0; i < 3; i++)
			space1 += SPACE + "";
		// 两个占位符
		String space2 = "";
		for (int i = 0; i < 2; i++)
			space2 += " ";
		StringBuilder strBuff = new StringBuilder();
		for (int i = 0; i < stackTraces.length; i++) {
			String str = stackTraces[i];
			// The first line (exception class and message) gets three tabs. Each following line
			// has its tabs replaced by two spaces and is prefixed with three tabs plus two spaces,
			// e.g. "\tat a.B.c(B.java:9)" becomes three tabs, four spaces, then "at
			// a.B.c(B.java:9)".
			if (i == 0)
				strBuff.append(space1 + str + NEW_LINE);
			else {
				str = str.replace(SPACE + "", space2);
				strBuff.append(space1 + space2 + str + NEW_LINE);
			}
		}
		return strBuff.toString();
	}

	/**
	 * Low-level logging call.
	 * 
	 * @param priority
	 *            The priority/type of this log message
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static int println(int priority, String tag, String msg) {
		// Skips the level filter and file saving entirely; only logcat receives the message.
		return android.util.Log.println(priority, tag, msg);
	}
}
