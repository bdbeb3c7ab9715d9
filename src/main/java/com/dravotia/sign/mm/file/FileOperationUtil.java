/*
 * Static helpers for files on device storage: creating directories, picking unused numbered names,
 * appending text or bytes, downloading a URL to a file, reading byte ranges, counting images and
 * building a VIEW intent whose MIME type comes from the extension. The methods share no state and
 * can be called in any order; only saveBytesIntoFile is synchronized. Most report failure through
 * a boolean, an empty value or null rather than by throwing, and the two storage-size methods
 * measure external storage in megabytes.
 */
package com.dravotia.sign.mm.file;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileOperationUtil {

	// 创建文件目录
	public static boolean createCatalogs(String fileName) {
		boolean flag = true;
		File file = new File(fileName);
		// Gives true when the path already exists, even as a plain file; otherwise it returns the
		// result of mkdirs, which also creates missing parents.
		if (!file.exists()) {
			try {
				if (file.mkdirs()) {
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				return false;
			}
		}
		return flag;
	}

	public static boolean deleteFile(String fileFullName) {
		File file = new File(fileFullName);
		try {
			if (file.exists()) {
				// The result of delete() is not checked, so true only means no exception was
				// thrown; a missing file also gives true.
				file.delete();
			}
			return true;
		} catch (Exception e) {

		}
		return false;
	}

	public static String getFileName(String fileName) {
		String strFileName = "";
		// Both branches that find a '/' take the text after it, so the '.' index does not change
		// the result: "/d/a.txt" gives "a.txt", and "a.txt" with no '/' comes back whole.
		int i1 = fileName.lastIndexOf('/');
		int i2 = fileName.lastIndexOf('.');
		if (i1 > -1 && i2 > -1) {
			strFileName = fileName.substring(i1 + 1, fileName.length());
		} else {
			if (i1 > -1) {
				strFileName = fileName.substring(i1 + 1, fileName.length());
			} else {
				strFileName = fileName;
			}
		}
		return strFileName;
	}

	/**
	 * Returns the first free name made by inserting "(n)" before the extension. For example, if
	 * "/d/a.txt" and "/d/a(1).txt" exist, it gives "/d/a(2).txt". A path lacking '/', or a file name
	 * lacking '.', comes back unchanged.
	 */
	public static String renameFileName(String fileName) {
		String strFileName = fileName;
		int i1 = fileName.lastIndexOf('/');
		int i2 = fileName.lastIndexOf('.');
		if (i1 > -1 && i2 > i1) {
			String strPath = fileName.substring(0, i1 + 1);
			String strJustFileName = fileName.substring(i1 + 1, i2);
			String strType = fileName.substring(i2, fileName.length());
			strFileName = fileName;
			File file = new File(strFileName);
			int iSeq = 1;
			// The original name is tried first, so a free path is returned as is; each candidate
			// is built from the fixed base name, so counters never stack like "a(1)(2)".
			while (file.exists()) {
				String strSeqFileName = strJustFileName + "(" + iSeq + ")";
				strFileName = strPath + strSeqFileName + strType;
				file = new File(strFileName);
				iSeq++;
			}
		}
		return strFileName;
	}

	public static void renameFileName(String oldFile, String newFile) {
		File file = new File(oldFile);
		// Whatever renameTo reports is discarded, so callers cannot tell whether the move
		// happened.
		file.renameTo(new File(newFile));
	}

	// 按序号查找不存在或小于指定大小(M)的文件名
	public static String renameFileName(String fileName, int maxFileSizeM) {
		String strFileName = fileName;
		int i1 = fileName.lastIndexOf('/');
		int i2 = fileName.lastIndexOf('.');
		if (i1 > -1 && i2 > i1) {
			String strPath = fileName.substring(0, i1 + 1);
			String strJustFileName = fileName.substring(i1 + 1, i2);
			String strType = fileName.substring(i2, fileName.length());
			strFileName = fileName;
			File file = new File(strFileName);
			int iSeq = 1;
			boolean isstop = false;
			// Unlike the "(n)" variant, an existing numbered file can be reused: the loop stops at
			// the first "_n" name that is missing or under maxFileSizeM megabytes. With
			// "/d/log.txt" present, "/d/log_1.txt" at 6 MB and a limit of 5, the next pass tries
			// "/d/log_2.txt", and if that is absent it is returned. The unnumbered file's own size
			// is never checked.
			while (file.exists() && !isstop) {
				String strSeqFileName = strJustFileName + "_" + iSeq;
				strFileName = strPath + strSeqFileName + strType;
				file = new File(strFileName);
				if (file.exists()) {
					double filesize = file.length();
					double filem = filesize / 1024.0 / 1024.0;
					if (filem < maxFileSizeM) {
						isstop = true;
					}
				}
				iSeq++;
			}
		}
		return strFileName;
	}

	// 保存String数据到文件
	public static boolean saveStrIntoFile(String path, String xmlstr) {
		boolean ret = true;
		try {
			// Opens in append mode, so repeated calls add to the end, and the text is encoded as
			// GBK rather than the platform default.
			OutputStream os = new FileOutputStream(path, true);
			OutputStreamWriter osw = new OutputStreamWriter(os, "gbk");
			osw.write(xmlstr);
			osw.close();
			os.close();
		} catch (FileNotFoundException e) {
			ret = false;
		} catch (IOException e) {
			ret = false;
		}
		return ret;
	}

	// 保存byte[]数据到文件
	public static synchronized boolean saveBytesIntoFile(String path, byte[] bytes) {
		boolean ret = true;
		try {
			// Appends rather than overwrites; the method is synchronized on the class, so two
			// threads writing through it finish one block before the next starts.
			FileOutputStream out = new FileOutputStream(path, true);
			out.write(bytes);
			out.close();
		} catch (FileNotFoundException e) {
			ret = false;
		} catch (IOException e) {
			ret = false;
		}
		return ret;
	}

	// 下载文件
	public static boolean downLoad(String urlStr, String path, StringBuilder builder) {
		int count = 0;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			int length = conn.getContentLength();
			InputStream is = new BufferedInputStream(conn.getInputStream());
			// Here false truncates any existing file at path before copying, unlike the appending
			// save methods.
			OutputStream os = new FileOutputStream(path, false);
			byte data[] = new byte[1024];
			int len;
			// Copies in 1 KB chunks until read returns -1.
			while ((len = is.read(data)) != -1) {
				count += len;
				@SuppressWarnings("unused")
				int value = count * 100 / length;
				os.write(data, 0, len);
			}
			os.flush();
			os.close();
			is.close();
		} catch (MalformedURLException e) {
			// Each failure kind appends its own message to builder and returns false, so the
			// caller reads the reason from builder.
			builder.append("网络地址存在不符合的字符！");
			return false;
		} catch (FileNotFoundException e) {
			builder.append("网络文件找不到！");
			return false;
		} catch (IOException e) {
			builder.append("写入文件失败！");
			return false;
		} catch (Exception e) {
			builder.append("发生未知错误！");
			return false;
		}
		return true;
	}

	public static Intent getFileIntent(String filePath) {
		File file = new File(filePath);
		return getFileIntent(file);
	}

	public static Intent getFileIntent(File f) {
		Intent intent = new Intent();
		// NEW_TASK lets the intent be started from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		String type = getMIMEType(f);
		intent.setDataAndType(Uri.fromFile(f), type);
		return intent;
	}

	private static String getMIMEType(File f) {
		String type = "";
		String fName = f.getName();
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg")
				|| end.equals("wav")) {
			type = "audio";
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg")
				|| end.equals("bmp")) {
			type = "image";
		} else if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			type = "*";
		}
		if (end.equals("apk")) {
		} else {
			type += "/*";
		}
		return type;
	}

	/**
	 * 总容量 单位M
	 */

	public static double getSDCardTotalSize() {
		double total = 0;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				@SuppressWarnings("deprecation")
				File path = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(path.getPath());
				long blockSize = stat.getBlockSize();
				long totalBlocks = stat.getBlockCount();
				// The long product of block size and block count is divided down to megabytes;
				// 4096-byte blocks times 262144 blocks gives 1024.0.
				total = totalBlocks * blockSize / 1024.0 / 1024.0;
			} catch (Exception e) {
				e.printStackTrace();
				// Returns 0 when storage is not mounted and 1 when querying it throws.
				total = 1;
			}
		}
		return total;
	}

	/**
	 * 可用容量 单位M
	 */
	@SuppressWarnings("deprecation")
	public static double getSDCardAvailableSize() {
		double availableSpare = 0;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// This 500 MB fallback stays if StatFs throws before the real figure is assigned;
			// unmounted storage gives 0.
			availableSpare = 500;
			try {
				File path = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(path.getPath());
				long blockSize = stat.getBlockSize();
				long availableBlocks = stat.getAvailableBlocks();
				availableSpare = availableBlocks * blockSize / 1024.0 / 1024.0;
			} catch (Exception e) {
			}
		}
		return availableSpare;
	}

	public static long getSDCardFileSize(String fileName) {
		long filesize = 0;
		File file = new File(fileName);
		// Returns 0 for missing paths and directories alike.
		if (file.isFile() && file.exists()) {
			filesize = file.length();
		}
		return filesize;
	}

	/**
	 * Returns null if the path is not a file or cannot be read. A single read() may fill fewer
	 * than iLength bytes, and the remaining bytes then stay zero.
	 */
	public static byte[] getSDCardFile(String fileName, long start, int iLength) {
		byte[] buffer = null;
		File file = new File(fileName);
		if (file.isFile() && file.exists()) {
			InputStream is = null;
			try {
				is = new FileInputStream(file);
				is.skip(start);
				// A negative iLength throws here and, like any read error, makes the method return
				// null.
				buffer = new byte[iLength];
				is.read(buffer);
			} catch (Exception e) {
				buffer = null;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return buffer;
	}

	public static int getCurrenFileImgCount(String folderPath, String mediaID) {
		int count = 0;
		File folder = new File(folderPath);
		if (folder.exists()) {
			File[] files = folder.listFiles();
			if (files != null && files.length > 0) {
				for (int i = 0; i < files.length; i++) {
					String fileName = files[i].getName();
					// Counts names that start with mediaID and end in lowercase ".jpg": with
					// mediaID "m7", "m7_1.jpg" counts but "m7_1.JPG" and "x_m7.jpg" do not. A
					// missing or unlistable folder gives 0.
					if (fileName.startsWith(mediaID)) {
						if (fileName.endsWith(".jpg")) {
							count++;
						}
					}
				}
			}
		}
		return count;
	}

	public static boolean appendInfoToFile(String strFilePath, String strFileName, String strContext) {
		boolean ret = true;
		File pathfile = new File(strFilePath);
		if (!pathfile.exists()) {
			// A failed mkdirs is not checked here; it surfaces as an IOException from
			// createNewFile, which makes the method return false.
			pathfile.mkdirs();
		}
		// The two parts are joined with no separator, so strFilePath must end with '/' for the
		// file to go inside that folder.
		String strfiletemp = strFilePath + strFileName;
		File file = new File(strfiletemp);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			// FileWriter appends using the platform default encoding, not the GBK used by
			// saveStrIntoFile.
			FileWriter fw = new FileWriter(file, true);
			// 向文件中追加一行内容
			fw.write(strContext + System.getProperty("line.separator"));
			fw.flush();
			fw.close();
		} catch (IOException e) {
			ret = false;
			e.printStackTrace();
		}
		return ret;
	}

}
