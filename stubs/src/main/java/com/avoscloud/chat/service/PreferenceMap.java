// Stands in for the chat companion module's PreferenceMap (not served here): the current chat user's
// notification settings.
package com.avoscloud.chat.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.avoscloud.leanchatlib.controller.ChatManager;

public class PreferenceMap {

    private final SharedPreferences pref;

    private PreferenceMap(Context context, String userId) {
        pref = context.getSharedPreferences("chat_" + userId, Context.MODE_PRIVATE);
    }

    public static PreferenceMap getCurUserPrefDao(Context context) {
        return new PreferenceMap(context, ChatManager.getInstance().getSelfId());
    }

    public boolean isVoiceNotify() {
        return pref.getBoolean("voiceNotify", true);
    }

    public boolean isVibrateNotify() {
        return pref.getBoolean("vibrateNotify", true);
    }
}
