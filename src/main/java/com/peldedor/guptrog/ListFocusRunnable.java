/*
 * Runnable that tells the settings fragment's list view that a focusable view is available, naming
 * the list view itself.
 */
package com.peldedor.guptrog;

class ListFocusRunnable implements Runnable {
    final BaseSettingsFragment list;

    ListFocusRunnable(BaseSettingsFragment list) {
        this.list = list;
    }

    @Override
    public void run() {
        list.listView.focusableViewAvailable(list.listView);
    }
}
