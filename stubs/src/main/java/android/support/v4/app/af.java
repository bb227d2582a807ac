package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Stand-in for the support library's notification builder under the shrunk name the app calls
 * (no registry serves that build). It hands every call on to android.app.Notification.Builder.
 */
public class af {

	private final Notification.Builder builder;

	public af(Context context) {
		builder = new Notification.Builder(context);
	}

	/** The small icon. */
	public af a(int icon) {
		builder.setSmallIcon(icon);
		return this;
	}

	/** The title. */
	public af a(CharSequence title) {
		builder.setContentTitle(title);
		return this;
	}

	/** The text. */
	public af b(CharSequence text) {
		builder.setContentText(text);
		return this;
	}

	/** Whether a tap dismisses the notification. */
	public af a(boolean autoCancel) {
		builder.setAutoCancel(autoCancel);
		return this;
	}

	/** What a tap opens. */
	public af a(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	public Notification a() {
		return builder.build();
	}
}
