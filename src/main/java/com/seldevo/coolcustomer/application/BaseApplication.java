/*
 * Application subclass that sets up process-wide services at startup and shapes chat
 * notifications. onCreate stores the static instance, binds NetWorkService, registers the crash
 * handler, prepares the photo directory, and configures Universal Image Loader and Picasso so
 * network image URIs are rewritten through HostSetting.apply before loading. The display options
 * and user are public statics for use across the app. The chat overrides build the notification
 * tap intent and ticker text from a JSON attribute carried on each message, and new-message events
 * are re-posted on the default EventBus.
 */
package com.seldevo.coolcustomer.application;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.seldevo.chatlibrary.application.AFChatApplication;
import com.seldevo.coolcustomer.R;
import com.seldevo.coolcustomer.bean.index.UserInfoVo;
import com.seldevo.coolcustomer.chat.activity.UserChatActivity;
import com.seldevo.coolcustomer.chat.activity.UserConversationListActivity;
import com.seldevo.coolcustomer.chat.model.UserChatBean;
import com.seldevo.coolcustomer.http.HostSetting;
import com.seldevo.coolcustomer.service.NetWorkService;
import com.seldevo.coolcustomer.utils.PickLocalImageUtils;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 项目中用到的application
 */
public class BaseApplication extends AFChatApplication {


    /**
     * Held statically, so it lives as long as the process and is null until something assigns it.
     */
    public static UserInfoVo user;
    /**
     * Default options for general images, built in onCreate and null before it runs.
     */
    public static DisplayImageOptions options;
    public static final int normal = 1;
    /**
     * Same settings as options but with the user-head placeholder for loading, empty and failed
     * images.
     */
    public static DisplayImageOptions options_user_headimg;

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so classes kept in secondary dex files can be loaded during
        // startup.
        MultiDex.install(this);
    }

    public void onCreate() {
        try {
            // A NullPointerException from the chat base class is logged and swallowed so the rest
            // of the setup still runs.
            super.onCreate();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Set after super.onCreate, so context() and getInstance() return null until this point.
        mInstance = this;

        // 初始化service
        Intent intent = new Intent(this, NetWorkService.class);
        // BIND_AUTO_CREATE starts the service if needed; the binder arrives later in
        // connection.onServiceConnected.
        bindService(intent, connection, Context.BIND_AUTO_CREATE);

        //异常监听
        CrashHandler crashHandler = CrashHandler.getInstance();
        //注册crashHandler
        crashHandler.init(getApplicationContext());

        // 拍照头像存储目录
        PickLocalImageUtils.createSDCardDir();

        //初始化bitmap配置
        String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "Seldevo_Mall" + File.separator + "cache";

        // Builder setters keep the last value, so SimpleBitmapDisplayer replaces
        // RoundedBitmapDisplayer(10) here and in options_user_headimg.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_default_img_large)
                .showImageForEmptyUri(R.drawable.ic_default_img_large)
                .showImageOnFail(R.drawable.ic_default_img_large)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(10)).displayer
                        (new SimpleBitmapDisplayer()).build();

        options_user_headimg = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_default_user_head)
                .showImageForEmptyUri(R.drawable.ic_default_user_head)
                .showImageOnFail(R.drawable.ic_default_user_head)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(10)).displayer
                        (new SimpleBitmapDisplayer()).build();

        //初始化存储配置
        ImageLoaderConfiguration config = new ImageLoaderConfiguration
                .Builder(getApplicationContext())
                .memoryCacheExtraOptions(480, 800).threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new FIFOLimitedMemoryCache(3145728))
                .memoryCacheSize(3145728).memoryCacheSizePercentage(15) // 15% of available app memory
                .diskCache(new UnlimitedDiskCache(new File(cacheDir))).diskCacheSize(52428800)
                .diskCacheFileCount(100)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple()).writeDebugLogs()
                .imageDownloader(new BaseImageDownloader(getApplicationContext()) {
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        return super.getStreamFromNetwork(HostSetting.apply(imageUri), extra);
                    }
                })
                .build();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
        // Picasso's loads go to the same host setting
        Picasso.setSingletonInstance(new Picasso.Builder(this).requestTransformer(new Picasso.RequestTransformer() {
            @Override
            public Request transformRequest(Request request) {
                // Requests without a uri, such as resource loads, pass through unchanged; others
                // get their uri rewritten by HostSetting.apply.
                return request.uri == null ? request
                        : request.buildUpon().setUri(Uri.parse(HostSetting.apply(request.uri.toString()))).build();
            }
        }).build());
    }

    /**
     * Set only while the service is bound; null before connection and after a disconnect.
     */
    private NetWorkService myService;
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            myService = null;
            Log.d("BaseApplication", "service断开连接");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // NetWorkService.MyBind 的getService获得service对象
            myService = ((NetWorkService.MyBind) service).getService();
            Log.d("BaseApplication", "service连接成功");
        }
    };

    private static BaseApplication mInstance;

    /**
     * Returns the same static as getInstance(); both are null before onCreate stores it.
     */
    public static synchronized BaseApplication context() {
        return mInstance;
    }

    @Override
    protected Intent getLaunchIntent(EMMessage message, int fromUsersNum) {
        try {
            Intent intent = new Intent();
            String chat_from_user_info = message.getStringAttribute("chat_from_user_info");
            intent.setClass(this.getApplicationContext(), fromUsersNum > 1 ?
                    UserConversationListActivity.class : UserChatActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("userId", message.getFrom());
            // The value 1 is passed as is to the chat screen under the key chatType.
            bundle.putInt("chatType", 1);
            UserChatBean bean = new Gson().fromJson(chat_from_user_info, UserChatBean.class);

            // 把发送方的头像，昵称传过去进行显示
            bundle.putString("userNick", bean.getFromUser().getNick());
            bundle.putString("userAvatar", bean.getFromUser().getAvatar());
            intent.putExtras(bundle);
            return intent;
        } catch (EaseMobException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected int getSmallIcon(EMMessage message) {
        return R.drawable.app_logo;
    }

    @Override
    protected String getDisplayedText(EMMessage message) {
        // For a body string like txt:"hi there", the first quote is at 4 and the last at 13, so
        // substring(5, 13) gives hi there; with fewer than two quotes the whole string is kept.
        String ticker = message.getBody().toString();
        try {
            String chat_from_user_info = message.getStringAttribute("chat_from_user_info");
            UserChatBean bean = new Gson().fromJson(chat_from_user_info, UserChatBean.class);
            EaseUser fromUser = bean.getFromUser();
            String substring = ticker.lastIndexOf('"') > ticker.indexOf('"') ? ticker.substring(ticker.indexOf('"') + 1, ticker.lastIndexOf('"')) : ticker;
            // Prefixes the sender's nick with a full-width colon, as in nick：hi there.
            ticker = fromUser.getNick() + "：" + substring;
        } catch (EaseMobException e) {
            e.printStackTrace();
            String substring = ticker.lastIndexOf('"') > ticker.indexOf('"') ? ticker.substring(ticker.indexOf('"') + 1, ticker.lastIndexOf('"')) : ticker;
            // Without readable user info, the raw sender id stands in for the nick.
            ticker = message.getFrom() + "：" + substring;
        }
        return ticker;
    }

    public static synchronized BaseApplication getInstance() {
        return mInstance;
    }

    /**
     * Falls back to /mnt/internal/orangeen only when the external directory still does not exist
     * after mkdirs; the fallback is returned even if creating it also fails.
     */
    public File getWorkspace() {
        File storageDir = Environment.getExternalStorageDirectory();
        File workspace = new File(storageDir, "orangeen/");
        if (!workspace.exists()) {
            workspace.mkdirs();
        }

        if (!workspace.exists()) {
            workspace = new File("/mnt/internal", "orangeen/");
            if (!workspace.exists()) {
                workspace.mkdirs();
            }
        }

        return workspace;
    }

    public File getWorkspaceImage() {
        // Creates the image folder inside whichever workspace getWorkspace settled on.
        File workspace = this.getWorkspace();
        File imageWorkspace = new File(workspace, "image/");
        if (!imageWorkspace.exists()) {
            imageWorkspace.mkdirs();
        }
        return imageWorkspace;
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // The base class handles every event first; only new-message events are then re-posted on
        // the default EventBus for subscribers.
        super.onEvent(event);
        if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage) {  //----新消息
            EventBus.getDefault().post(event);
        }
    }
}
