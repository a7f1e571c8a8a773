/*
 * Creates a notification channel when constructed, then lets other code build notifications on
 * that channel and post or remove them by integer id. The constructor registers the channel with
 * the system NotificationManager before wrapping the context in NotificationManagerCompat, so
 * every builder from builder() already targets a channel that exists. showNotification and
 * hideNotification work as a pair keyed by the same id.
 */
package com.obrovan.senncodpc.base.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.obrovan.senncodpc.R;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * Utility class to show a notification or hide it as needed.
 */

@Singleton
public class NotificationUtil {
    /**
     * Channel id shared by the constructor and builder(); a builder made with any other id would
     * not post to the channel created here.
     */
    static public final String DPC_NOTIFICATION_CHANNEL = "ObrovanEMM-Notifications";
    /**
     * Pass this to both showNotification and hideNotification; posting again with the same id
     * replaces the earlier notification rather than adding a second.
     */
    static public final int ID_NOT_COMPLIANT = 1;
    private NotificationManagerCompat mNotificationManager;

    private Context mContext;

    @Inject
    public NotificationUtil(Context context) {
        mContext = context;
        // Create a Notification Channel
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(DPC_NOTIFICATION_CHANNEL, "Obrovan EMM", NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("Obrovan EMM notifications");
        notificationManager.createNotificationChannel(channel);
        mNotificationManager = NotificationManagerCompat.from(mContext);
    }

    // create a builder to create and customize notifications from elsewhere
    public NotificationCompat.Builder builder() {
        return new NotificationCompat.Builder(mContext, DPC_NOTIFICATION_CHANNEL)
                .setSmallIcon(R.drawable.ic_status_bar_shield);
    }

    /**
     * build() runs on every call, so one builder can be changed and posted again under the same id
     * to update the shown notification.
     */
    public void showNotification(int id, NotificationCompat.Builder builder) {
        Timber.d("showNotification ");
        mNotificationManager.notify(id, builder.build());
    }

    public void hideNotification(int id) {
        Timber.d("hideNotification ");
        mNotificationManager.cancel(id);
    }
}
