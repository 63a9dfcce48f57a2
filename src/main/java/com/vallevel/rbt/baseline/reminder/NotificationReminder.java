/*
 * Builds and posts a reminder notification about one caller, with a call-back button and a message
 * button that each start NotificationHandleService. The constructor picks the title, keeps the
 * number and text, and builds at once through buildNotification, which derives the notification id
 * from the number. showNotification then posts a notification from that prepared builder under the
 * same id and reports an event built from four string resources through Configuration. Because the
 * id comes from the number, a later reminder for the same caller replaces the earlier one instead
 * of adding a second.
 */
package com.vallevel.rbt.baseline.reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.pushnotification.receivers.NotificationHandleService;
import com.vallevel.rbt.baseline.utils.DebugLogger;

public class NotificationReminder {

	private Context context;
	private String callerNumber;
	private String text;
	private String altCallerNumber;
	private DebugLogger logger = DebugLogger.forClass(NotificationReminder.class);
	/**
	 * Set from the caller number in buildNotification and used both as the PendingIntent request
	 * code and as the id passed to notify, so the buttons and the posted notification belong to
	 * the same caller.
	 */
	private int notificationId;
	/**
	 * Kept so showNotification can build a new Notification from it on each call.
	 */
	private NotificationCompat.Builder builder;
	private String title;

	public NotificationReminder(Context context, String callerNumber, String callerName, String text) {
		this.context = context;
		// Use the caller name as title only when it is present and longer than two characters
		if (callerName != null && callerName.length() > 2) {
			this.title = callerName;
		} else {
			this.title = callerNumber;
		}
		this.callerNumber = callerNumber;
		this.text = text;
		this.altCallerNumber = callerName;
		// Building here means the id and builder are ready before showNotification can be called.
		buildNotification();
	}

	// parse phone number and return 9 integer number to register unique push
	// notification alerts
	private int parseNotificationId(String callNumber) {
		// Strips everything but digits, so "+1 (555) 010-2233" becomes "15550102233".
		String digits = callNumber == null ? "" : callNumber.replaceAll("[^0-9]", "");
		if (digits.isEmpty())
			return callNumber == null ? 0 : callNumber.hashCode();
		// Keeping at most the last nine digits caps the value at 999,999,999, below
		// Integer.MAX_VALUE, so parseInt cannot overflow. For example, "15550102233" keeps
		// "550102233", and "0042" parses to 42. Numbers that share their last nine digits get the
		// same id.
		if (digits.length() == 9)
			return Integer.parseInt(digits);
		else if (digits.length() > 9)
			return Integer.parseInt(digits.substring(digits.length() - 9));
		else
			return Integer.parseInt(digits);
	}

	private void buildNotification() {

		notificationId = parseNotificationId(callerNumber);

		// The setAction call that follows replaces ACTION_SYNC, so the two intents differ only by
		// action ("call_from_notification" or "msg_from_notification"). Both carry the same id and
		// number extras.
		Intent shareIntent = new Intent(Intent.ACTION_SYNC, null, context, NotificationHandleService.class);
		shareIntent.putExtra("NOTIFICATION_ID", notificationId);
		shareIntent.putExtra("spcl_caller_number", callerNumber);
		shareIntent.setAction("call_from_notification");

		Intent msgIntent = new Intent(Intent.ACTION_SYNC, null, context, NotificationHandleService.class);
		msgIntent.putExtra("NOTIFICATION_ID", notificationId);
		msgIntent.putExtra("spcl_caller_number", callerNumber);
		msgIntent.setAction("msg_from_notification");

		PendingIntent shareActionPendingIntent = null;
		PendingIntent msgPendingIntent = null;

		// Both actions use the reminder's notification id as request code, with different actions,
		// so each caller's reminder keeps its own PendingIntents. FLAG_UPDATE_CURRENT only updates
		// the extras of an earlier reminder for the same caller.
		shareActionPendingIntent = PendingIntent.getService(context, notificationId, shareIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		msgPendingIntent = PendingIntent.getService(context, notificationId, msgIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(title);
		builder.setContentText(text);
		// From Lollipop on, a separate small-icon resource is used. Older versions reuse the
		// launcher icon.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setSmallIcon(R.drawable.ic_launcher_small);
		} else {
			builder.setSmallIcon(R.drawable.ic_launcher);
		}
		builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
		builder.addAction(R.drawable.ic_call, "CALL BACK", shareActionPendingIntent);
		builder.addAction(R.drawable.ic_message, "MESSAGE", msgPendingIntent);
		builder.setPriority(Notification.PRIORITY_MAX);// PriorityMax
		Notification n = builder.build();
		n.flags |= Notification.FLAG_AUTO_CANCEL;

	}

	public void showNotification() {
		NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(
				Context.NOTIFICATION_SERVICE);
		// Posting under notificationId replaces any reminder already shown for a number that
		// yields the same id.
		mNotifyManager.notify(notificationId, builder.build());
		// Reported only after the notification has been handed to the NotificationManager.
		Configuration.getInstance().doSendGAForEvent(context.getString(R.string.eocn_screen_name),
				context
						.getString(R.string.eocn_category_name),
				context.getString(R.string.eocn_action_reminder),
				context
						.getString(R.string.eocn_label_reminder));
	}

}
