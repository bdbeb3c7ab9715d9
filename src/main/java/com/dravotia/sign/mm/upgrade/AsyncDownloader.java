/*
 * Downloads one file in the background and can resume at a byte offset, sending an HTTP Range
 * header and writing into the target file from that offset. Progress, cancellation, failure and
 * completion go both to optional listeners and to local broadcasts that carry the task id and a
 * TOKEN_ code. doInBackground streams the body in 1024-byte chunks and publishes progress about
 * every 500 ms; onProgressUpdate and onPostExecute turn those values into callbacks. cancelTask
 * sets a flag that the read loop checks after each chunk. getFileSize probes the content length
 * separately on its own thread.
 */
package com.dravotia.sign.mm.upgrade;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.Time;

import com.dravotia.sign.mm.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class AsyncDownloader extends AsyncTask<Void, Integer, Integer> {

	private static final String TAG = "AsyncDownloader";

	/**
	 * Values of the token extra in each broadcast; TOKEN_PROGRESS_UPDATE and TOKEN_CANCEL also
	 * lead the values passed to publishProgress.
	 */
	public static final int TOKEN_START = 0;
	public static final int TOKEN_PROGRESS_UPDATE = 1;
	public static final int TOKEN_CANCEL = 2;
	public static final int TOKEN_FAILED = 3;
	public static final int TOKEN_FINISHED = 4;

	public int size = 0;

	private Context context;
	private int id;
	private String downloadUrl;
	private String filePath;
	/**
	 * Byte offset to resume from, used as is in the Range header and, parsed as an int, as the
	 * write offset; a non-numeric value ends the task with DOWNLOAD_STATU_UNKNOWN_ERROR.
	 */
	private String startPosition;
	public int totalSize;
	private OnStartListener onStartListener;
	private OnProgressUpdateListener onProgressUpdateListener;
	private OnFailedListener onFailedListener;
	private OnCancelListener onCancelListener;
	private OnFinishedListener onFinishedListener;
	/**
	 * Set by cancelTask from another thread and read by the read loop, hence volatile.
	 */
	private volatile boolean cancel = false;
	/**
	 * True once doInBackground caught an exception; it tells onPostExecute that the Integer result
	 * is a status code, not a byte count.
	 */
	private boolean lose = false;

	public AsyncDownloader(Context context, int id, String downloadUrl,
			String filePath, String startPosition, int totalSize) {
		this.context = context;
		this.id = id;
		this.downloadUrl = downloadUrl;
		this.filePath = filePath;
		this.startPosition = startPosition;
		this.totalSize = totalSize;

		Log.d(TAG, " startPosition = " + startPosition + " totalSize = "
				+ totalSize);
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getStartPosition() {
		return startPosition;
	}

	public void setStartPosition(String startPosition) {
		this.startPosition = startPosition;
	}

	public void setOnStartListener(OnStartListener onStartListener) {
		this.onStartListener = onStartListener;
	}

	public void setOnProgressUpdateListener(
			OnProgressUpdateListener onProgressUpdateListener) {
		this.onProgressUpdateListener = onProgressUpdateListener;
	}

	public void setOnFailedListener(OnFailedListener onFailedListener) {
		this.onFailedListener = onFailedListener;
	}

	public void setOnCancelListener(OnCancelListener onCancelListener) {
		this.onCancelListener = onCancelListener;
	}

	public void setOnFinishedListener(OnFinishedListener onFinishedListener) {
		this.onFinishedListener = onFinishedListener;
	}

	public void cancelTask() {
		cancel = true;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		int downloadStatu = 0;
		int beginSize = 0;
		int finishSize = 0;
		int loadSize = 0;

		try {
			// finishSize tracks the bytes present in the file; beginSize marks that count at the
			// last speed sample.
			finishSize = Integer.parseInt(startPosition);
			beginSize = finishSize;

			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter("http.connection.timeout", 2000);

			InputStream is = null;

			try {
				HttpPost request = new HttpPost(downloadUrl);
				// Asks the server for everything from the offset on, e.g. bytes=300- to resume
				// after 300 bytes.
				request.setHeader("Range", "bytes=" + startPosition + "-");

				HttpResponse response = httpClient.execute(request);

				// Expected final size: on a fresh start or with an unknown total it is the offset
				// plus the body length, e.g. offset 300 with 700 bytes remaining gives 1000;
				// otherwise the caller's totalSize is used.
				if (finishSize == 0 || totalSize == 0) {
					loadSize = (int) response.getEntity().getContentLength();
					loadSize += finishSize;
				} else {
					loadSize = totalSize;
				}

				is = response.getEntity().getContent();
			} catch (ClientProtocolException e) {

			} catch (IOException e) {

			}

			// The start event is sent only for a download that begins at offset zero; a resumed
			// download goes straight to progress events.
			if (finishSize == 0) {
				if (onStartListener != null) {
					onStartListener.onStart(loadSize);
				}

				Intent intent = new Intent(UpgradeUtils.BROADCAST_DOWNLOAD_REFRESH);
				intent.putExtra("id", id);
				intent.putExtra("token", TOKEN_START);
				intent.putExtra("size", loadSize);

				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}

			RandomAccessFile fos = new RandomAccessFile(filePath, "rw");
			// Writing resumes at the offset and leaves the earlier bytes of the file in place.
			fos.seek(finishSize);

			byte[] b = new byte[1024];
			int len = 0;
			int percent = 0;

			Time pretime = new Time();
			pretime.setToNow();
			long preTimeStamp = pretime.toMillis(true);

			while ((len = is.read(b)) != -1) {
				finishSize += len;

				// Float math avoids integer truncation, e.g. 512000 of 1024000 bytes gives 50.
				percent = (int) (1.0f * finishSize / loadSize * 100);

				fos.write(b, 0, len);

				Time curtime = new Time();
				curtime.setToNow();
				long currentTimeStamp = curtime.toMillis(true);

				// 每500毫秒计算一次下载速度
				if (currentTimeStamp - preTimeStamp > 500 || percent == 100) {
					// Bytes per second since the last sample, e.g. 200000 bytes over 500 ms gives
					// 400000.
					int rate = (int) (1.0f * (finishSize - beginSize) / (1.0f * (currentTimeStamp - preTimeStamp) / 1000));

					publishProgress(TOKEN_PROGRESS_UPDATE, percent, finishSize,
							rate);

					// Resetting the sample base makes the next rate cover only the next interval.
					beginSize = finishSize;
					preTimeStamp = currentTimeStamp;
				}

				// Checked after each chunk is written, so cancelling keeps the bytes read so far
				// in the file and publishes a cancel event without a rate.
				if (cancel) {
					publishProgress(TOKEN_CANCEL, percent, finishSize);
					break;
				}
			}

			fos.close();
			is.close();
		} catch (MalformedURLException e) {
			// 不支持的url或者url为空
			downloadStatu = UpgradeUtils.DOWNLOAD_STATU_URL_ERROR;
			lose = true;
		} catch (FileNotFoundException e) {
			// 文件不存在
			downloadStatu = UpgradeUtils.DOWNLOAD_STATU_CANNOT_FIND_ERROR;
			lose = true;
		} catch (IOException e) {
			// 文件读写IO错误
			downloadStatu = UpgradeUtils.DOWNLOAD_STATU_IO_ERROR;
			lose = true;
		} catch (Exception e) {
			// 网络异常
			downloadStatu = UpgradeUtils.DOWNLOAD_STATU_UNKNOWN_ERROR;
			lose = true;
		}

		// Success and failure share the Integer result; lose tells them apart.
		if (lose) {
			return downloadStatu;
		} else {
			return finishSize;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// Cancel events carry only three values, so rate stays -1 for them and values[3] is read
		// only for progress updates.
		int token = values[0];
		int percent = values[1];
		int finishSize = values[2];
		int rate = -1;

		if (token == TOKEN_PROGRESS_UPDATE) {
			rate = values[3];

			if (onProgressUpdateListener != null) {
				onProgressUpdateListener.onProgressUpdate(percent, finishSize,
						rate);
			}
		} else if (token == TOKEN_CANCEL) {
			if (onCancelListener != null) {
				onCancelListener.onCancel(percent, finishSize);
			}
		}

		// Every published event is also broadcast, whether or not a listener is set.
		Intent intent = new Intent(UpgradeUtils.BROADCAST_DOWNLOAD_REFRESH);
		intent.putExtra("id", id);
		intent.putExtra("token", token);
		intent.putExtra("percent", percent);
		intent.putExtra("finishSize", finishSize);
		intent.putExtra("totalSize", totalSize);
		intent.putExtra("rate", rate);

		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (lose) {
			if (onFailedListener != null) {
				onFailedListener.onFailed(result);
				Intent intent = new Intent(UpgradeUtils.BROADCAST_DOWNLOAD_REFRESH);
				intent.putExtra("id", id);
				intent.putExtra("token", TOKEN_FAILED);
				intent.putExtra("statu", result);

				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}
		} else {
			// A cancelled run sends nothing here, because its cancel event was already delivered
			// through onProgressUpdate.
			if (!cancel) {
				if (onFinishedListener != null) {
					onFinishedListener.onFinished(100, result);

					Intent intent = new Intent(UpgradeUtils.BROADCAST_DOWNLOAD_REFRESH);
					intent.putExtra("id", id);
					intent.putExtra("token", TOKEN_FINISHED);
					intent.putExtra("percent", 100);
					intent.putExtra("finishSize", result);
					intent.putExtra("totalSize", totalSize);

					LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
				}
			}
		}
	}

	/**
	 * Opens a connection on a new thread to read the content length, asking for identity encoding
	 * so the length is of the uncompressed body; the value returned is whatever size held at call
	 * time, and the measured length arrives through the listener, or never if the probe throws.
	 */
	public int getFileSize(final OnGetFileSizeListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(downloadUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestProperty("Accept-Encoding", "identity");
					size = conn.getContentLength();

					if (listener != null) {
						listener.onFinish(size);
					}
				} catch (Exception e) {

				}
			}
		}).start();

		return size;
	}

	public interface OnStartListener {
		public void onStart(int size);
	}
	
	public interface OnProgressUpdateListener {
		public void onProgressUpdate(int percent, int finishSize, int rate);
	}

	public interface OnFailedListener {
		public void onFailed(int statu);
	}

	public interface OnCancelListener {
		public void onCancel(int percent, int finishSize);
	}

	public interface OnFinishedListener {
		public void onFinished(int percent, int finishSize);
	}

	public interface OnGetFileSizeListener {
		public void onFinish(int size);
	}
}
