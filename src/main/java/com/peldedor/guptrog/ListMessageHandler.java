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
        // Only message code 1 rebinds the preferences; all other codes are ignored.
        if (msg.what == 1) {
            list.bindPreferences();
        }
    }
}
