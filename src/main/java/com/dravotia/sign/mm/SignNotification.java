/*
 * Posts a system notification with the given title and content. Tapping it opens MessageActivity
 * with the same title and content as extras. A toast reading "show" is displayed first.
 */
package com.dravotia.sign.mm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.widget.Toast;

import com.dravotia.sign.mm.webView.MessageActivity;

/**
 * 签收系统消息通知
 * <p>
 * 1.签收推送消息
 *
 */

public class SignNotification {

	public static void show(Context context, String title, String content) {
		Toast.makeText(context, "show", Toast.LENGTH_LONG).show();

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);
		Intent intent = new Intent(context, MessageActivity.class);
		intent.putExtra(MessageActivity.EXTRA_TITLE, title);
		intent.putExtra(MessageActivity.EXTRA_CONTENT, content);

		mBuilder.setAutoCancel(true);// 自己维护通知的消失
		mBuilder.setSmallIcon(R.mipmap.sunfamily_logo);// 必须设置-->通知显示的小图标，只能用alpha图层的图片进行设置
		mBuilder.setDefaults(Notification.DEFAULT_SOUND);
		mBuilder.setContentTitle(title);
		mBuilder.setContentText(content);
		// FLAG_CANCEL_CURRENT with request code 0 cancels any earlier pending intent for this
		// request, so only the newest title and content reach MessageActivity.
		PendingIntent intentPend = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		mBuilder.setContentIntent(intentPend);// 设置点击通知后要跳转的地方
		NotificationManager notifyMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is fixed at 0, so each call replaces the previous notification
		// instead of adding another.
		notifyMgr.notify(0, mBuilder.build());
	}
}
