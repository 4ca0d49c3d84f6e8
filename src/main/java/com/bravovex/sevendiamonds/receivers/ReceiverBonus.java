package com.bravovex.sevendiamonds.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.bravovex.sevendiamonds.R;
import com.bravovex.sevendiamonds.SplashActivity;
import com.bravovex.sevendiamonds.util.Preferences;

/**
 * Fired by MainActivity's alarms: "extra_bonus" 1 is the 24-hour reminder, 2 the 3-hour free
 * bonus. Both post notification 123, which MainActivity cancels, to open the game.
 */
public class ReceiverBonus
        extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any extra other than 2, a missing one included, posts the reminder text.
        int text = R.string.notification_reminder;

        if (intent.getIntExtra("extra_bonus", 0) == 2) {
            // MainActivity offers the bonus box while the status is 1.
            Preferences.initPrefs(context);
            Preferences.setBonusStatus(1);
            text = R.string.notification_bonus_ready;
        }

        // Request code 0 and no flags, so an existing matching PendingIntent is reused for every
        // post.
        PendingIntent open = PendingIntent.getActivity(context, 0,
                new Intent(context, SplashActivity.class), 0);
        // Targets SDK 25, so the notification needs no channel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(text))
                .setContentIntent(open)
                .setAutoCancel(true);

        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same id each time, so a new post replaces the last one instead of stacking.
        manager.notify(123, builder.build());
    }
}
