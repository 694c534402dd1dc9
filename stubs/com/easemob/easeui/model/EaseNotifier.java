// Stands in for EaseUI's EaseNotifier: posts the new-message notification (texts and intent from the app's
// provider), plays the tone, and clears both on reset.
package com.easemob.easeui.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.easemob.chat.EMMessage;

import java.util.HashSet;
import java.util.Set;

public class EaseNotifier {
    public interface EaseNotificationInfoProvider {
        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);
    }

    private static final int NOTIFY_ID = 341;
    private static final String CHANNEL_ID = "chat";

    private final Context appContext;
    private final NotificationManager notificationManager;
    private final Set<String> fromUsers = new HashSet<>();
    private int notificationNum;
    private long lastToneTime;
    private EaseNotificationInfoProvider provider;

    public EaseNotifier(Context appContext) {
        this.appContext = appContext;
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        this.provider = provider;
    }

    /** 新消息：通知栏提示，相同通知累计人数和条数 */
    public synchronized void onNewMsg(EMMessage message) {
        notificationNum++;
        fromUsers.add(message.getFrom());
        String ticker = message.getFrom() + "发来一条消息";
        String title = appContext.getPackageManager().getApplicationLabel(appContext.getApplicationInfo()).toString();
        String text = fromUsers.size() + "个联系人发来" + notificationNum + "条消息";
        int icon = appContext.getApplicationInfo().icon;
        Intent intent = null;
        if (provider != null) {
            ticker = or(provider.getDisplayedText(message), ticker);
            title = or(provider.getTitle(message), title);
            text = or(provider.getLatestText(message, fromUsers.size(), notificationNum), text);
            icon = provider.getSmallIcon(message) != 0 ? provider.getSmallIcon(message) : icon;
            intent = provider.getLaunchIntent(message);
        }
        if (intent == null) {
            intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, NOTIFY_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent);
        notificationManager.notify(NOTIFY_ID, builder.build());
        viberateAndPlayTone(message);
    }

    /** 清除通知和计数 */
    public synchronized void reset() {
        notificationNum = 0;
        fromUsers.clear();
        notificationManager.cancel(NOTIFY_ID);
    }

    /** 振动并播放提示音，一秒内只提示一次，静音时不提示 */
    public void viberateAndPlayTone(EMMessage message) {
        long now = System.currentTimeMillis();
        if (now - lastToneTime < 1000) {
            return;
        }
        lastToneTime = now;
        AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            return;
        }
        ((Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{0, 180, 80, 120}, -1);
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            Ringtone ringtone = RingtoneManager.getRingtone(appContext,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        }
    }

    private static String or(String custom, String fallback) {
        return custom != null ? custom : fallback;
    }
}
