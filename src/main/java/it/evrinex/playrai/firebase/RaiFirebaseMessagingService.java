/*
 * Turns each incoming cloud message into a system notification. It logs the sender and body, then
 * builds the notification from the message's title and body, falling back to the app name for the
 * title. Every notification is posted under the same id.
 */
package it.evrinex.playrai.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import it.evrinex.R;

public class RaiFirebaseMessagingService extends FirebaseMessagingService {

	private static final String TAG = "FCM Service";

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {


		Log.d(TAG, "From: " + remoteMessage.getFrom());
		// The body is looked up only when a notification payload exists, so data-only messages log
		// null instead of failing.
		Log.d(TAG, "Notification Message Body: " + (remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null));

		Notification.Builder notificationBuilder = new Notification.Builder(this);
		notificationBuilder.setSmallIcon(R.drawable.ic_notification);

		// A missing or empty title falls back to the app name, so the notification always has a
		// title.
		if(remoteMessage.getNotification()!=null && !TextUtils.isEmpty(remoteMessage.getNotification().getTitle()))
			notificationBuilder.setContentTitle(remoteMessage.getNotification().getTitle());
		else
			notificationBuilder.setContentTitle(getString(R.string.app_name));
		if(remoteMessage.getNotification()!=null && !TextUtils.isEmpty(remoteMessage.getNotification().getBody()))
			notificationBuilder.setContentText(remoteMessage.getNotification().getBody());

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Id 1 is reused for every message, so each new notification replaces the previous one.
		if(notificationManager!=null)
			notificationManager.notify(1, notificationBuilder.build());
	}

}
