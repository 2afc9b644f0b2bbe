package draravo.iess;

import android.app.Application;

import com.avoscloud.leanchatlib.controller.ChatManager;

import cn.jpush.android.api.JPushInterface;
import draravo.iess.adpater.HmChatManagerAdapter;
import draravo.iess.helper.AppHelper;
import draravo.iess.util.ImageLoaderHelper;

/**
 * Performs the start-up duties that the screens expect to have run: the app helper, the image
 * loader, the chat library with its adapter, and push.
 */
public class IessApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppHelper.init(this);
        ImageLoaderHelper.init(this);
        ChatManager.getInstance().init(this);
        ChatManager.getInstance().setChatManagerAdapter(new HmChatManagerAdapter(this));
        JPushInterface.init(this);
    }
}
