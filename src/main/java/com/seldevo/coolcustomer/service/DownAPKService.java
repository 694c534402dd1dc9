/*
 * Downloads an APK from the URL in the starting Intent's apk_url extra, shows its progress in a
 * notification, and launches the package installer when the download completes. onCreate picks the
 * save directory and obtains the shared requester. Each onStartCommand then deletes any earlier
 * file at the target path and starts a download whose handler callbacks drive the notification.
 * One notification id ties the start, progress, finish and cancel updates together, and the
 * service stops itself once the download succeeds.
 */
package com.seldevo.coolcustomer.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.http.Requester;
import com.seldevo.coolcustomer.http.interfaces.IRequester;
import com.seldevo.coolcustomer.utils.ToastUtil;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.text.DecimalFormat;

import org.apache.http.Header;

/**
 * 
 * 程序下载服务
 * 
 */
public class DownAPKService extends Service {
	public final static String ACTION_DOWNAPKSERVICE = "com.seldevo.mall.DownAPKService";
	private String APK_url = "";
	private String APK_dir = "";
	/**
	 * Every notify and cancel call uses this id, so each update replaces the same notification.
	 */
	private final int NotificationID = 65536;
	private NotificationManager mNotificationManager = null;
	private NotificationCompat.Builder builder;

	private IRequester requester;

	@Override
	public IBinder onBind(Intent arg0) {

		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initAPKDir();
		requester = Requester.getInstance(getApplicationContext());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("onStartCommand");
		// A restart with a null Intent carries no URL, so nothing is downloaded.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		APK_url = intent.getStringExtra("apk_url");
		DownFile(APK_url, APK_dir + File.separator + "CoolCustomer.apk");

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 初始化apk 保存路径
	 */
	private void initAPKDir() {
		// Uses external storage when its state is mounted and the app's private files directory
		// otherwise; missing directories are created so the download has somewhere to write.
		if (!isHasSdcard()) {
			APK_dir = getApplicationContext().getFilesDir().getAbsolutePath()
					+ "/Seldevo_Mall/download/";
		} else {
			APK_dir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/Seldevo_Mall/download/";
		}
		File destDir = new File(APK_dir);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
	}

	/**
	 * 
	 * @Description: 检查是否存在 Android 外部存储空间（sd卡）
	 */
	private boolean isHasSdcard() {
		String status = Environment.getExternalStorageState();
		if (status.equals("mounted")) {
			return true;
		} else {
			return false;
		}
	}

	private void DownFile(String file_url, String target_name) {
		final File file = new File(target_name);
		if (file.exists()) {
			file.delete();
		}
		requester.downloadFile(file_url, new FileAsyncHttpResponseHandler(file) {
			// Bytes written at the last notification update, used to throttle onProgress.
			long current;

			@Override
			public void onStart() {
				mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				builder = new NotificationCompat.Builder(
						getApplicationContext());
				builder.setSmallIcon(R.drawable.app_logo);
				builder.setTicker("正在下载新版本");
				builder.setContentTitle(getApplicationName());
				builder.setContentText("正在下载,请稍后...");
				builder.setNumber(0);
				// 点击后消失
				builder.setAutoCancel(true);
				mNotificationManager.notify(NotificationID, builder.build());
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				int x = Long.valueOf(bytesWritten).intValue();
				int totalS = Long.valueOf(totalSize).intValue();

				// The notification is redrawn only after more than 2% of the total has arrived
				// since the last redraw. With a 10,000,000-byte file and current at 0, 150,000
				// bytes gives 0.015 and is skipped. 250,000 bytes gives 0.025, which updates the
				// notification and moves current to 250,000.
				float percent = (float) (bytesWritten - current)
						/ (float) totalS;
				if (percent > 0.02) {
					current = bytesWritten;
					builder.setProgress(totalS, x, false);
					builder.setContentInfo(getPercent(x, totalS));
					mNotificationManager
							.notify(NotificationID, builder.build());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, File file) {
				throwable.printStackTrace();
				mNotificationManager.cancel(NotificationID);

				// 回调在下载线程上(Requester 用 pool thread), 提示回到主线程显示
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showToastLong(getApplicationContext(), "下载失败，请检查网络！");
					}
				});
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				System.out.println(file.getPath());
				Uri uri = Uri.fromFile(new File(file.getPath()));
				installIntent
						.setDataAndType(uri,
								"application/vnd.android.package-archive");
				// FLAG_ACTIVITY_NEW_TASK is needed because the installer is started from a service
				// rather than from an activity.
				installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The same intent is wrapped for the notification, so tapping the notification
				// also opens the installer.
				PendingIntent mPendingIntent = PendingIntent.getActivity(
						DownAPKService.this, 0, installIntent, 0);
				builder.setContentText("下载完成,请点击安装");
				builder.setContentIntent(mPendingIntent);
				mNotificationManager.notify(NotificationID, builder.build());
				Vibrator vibrator = (Vibrator) getSystemService("vibrator");
				vibrator.vibrate(1000);
				// The service stops itself before launching the installer, and the notification is
				// cancelled right after the launch.
				DownAPKService.this.stopSelf();
				startActivity(installIntent);
				mNotificationManager.cancel(NotificationID);
			}
		});

	}

	/**
	 * 获取百分比
	 */
	private String getPercent(int x, int total) {
		// Formats x/total as a percentage with two decimals: 2,500,000 of 10,000,000 gives 0.25,
		// which is formatted as 25.00%.
		String result = "";// 接受百分比的值
		double x_double = x * 1.0;
		double tempResult = x_double / total;

		DecimalFormat df1 = new DecimalFormat("0.00%"); // 百分比格式，后面不足2位的用0补齐
		result = df1.format(tempResult);
		return result;
	}

	/**
	 * 程序名称
	 */
	private String getApplicationName() {
		// Reads the app's label from its ApplicationInfo; it is shown as the notification title.
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		String applicationName = (String) packageManager
				.getApplicationLabel(applicationInfo);
		return applicationName;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopSelf();
	}

}
