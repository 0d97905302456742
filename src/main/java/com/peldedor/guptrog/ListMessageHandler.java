package com.peldedor.guptrog;

import android.os.Handler;
import android.os.Message;

class ListMessageHandler extends Handler {
    final BaseSettingsFragment list;

    ListMessageHandler(BaseSettingsFragment list) {
        this.list = list;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only MSG_BIND_PREFERENCES rebinds the preferences; all other codes are ignored.
        if (msg.what == BaseSettingsFragment.MSG_BIND_PREFERENCES) {
            list.bindPreferences();
        }
    }
}
