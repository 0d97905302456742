/*
 * Shows an android.preference PreferenceScreen inside an androidx Fragment, whose framework
 * counterpart is tied to the Activity-side API. onCreate builds the PreferenceManager through
 * PreferenceHelper and routes its tree clicks back to this fragment. onCreateView makes a bare
 * ListView and queues a focus request on the fragment's handler. addPreferencesFromResource
 * inflates XML into the manager's current root and queues MSG_BIND_PREFERENCES; bindPreferences
 * later attaches that root to listView. The manager exists only after onCreate, so resources must
 * be added from onCreate onward, and onDestroyView drops the queued focus and bind work.
 */
package com.peldedor.guptrog;

import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

/**
 * An androidx Fragment that shows an android.preference PreferenceScreen in a ListView.
 */
public class BaseSettingsFragment extends Fragment implements PreferenceHelper.OnPreferenceTreeClickListener {
    /**
     * Passed as the firstRequestCode argument of the manager's hidden (Activity, int) constructor.
     */
    private static final int FIRST_REQUEST_CODE = 100;
    /**
     * Package-private so other classes in this package can share the constant; onDestroyView
     * removes any still queued.
     */
    static final int MSG_BIND_PREFERENCES = 1;

    /**
     * Null until onCreateView runs, and bindPreferences passes it straight to bind, so binding
     * only makes sense once the view exists.
     */
    ListView listView;
    private PreferenceManager preferenceManager;
    /**
     * One handler and one focus runnable per fragment, so onDestroyView can cancel exactly the
     * work this instance queued.
     */
    private final Handler handler = new ListMessageHandler(this);
    private final Runnable requestFocus = new ListFocusRunnable(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is non-null here because onCreate runs after the fragment is attached.
        preferenceManager = PreferenceHelper.newPreferenceManager(getActivity(), FIRST_REQUEST_CODE);
        // Wraps this fragment in a proxy of the framework's listener, so clicks on the screen
        // reach onPreferenceTreeClick.
        PreferenceHelper.setOnPreferenceTreeClickListener(preferenceManager, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        // The framework list id, by which tests and callers find the list with findViewById.
        listView.setId(android.R.id.list);
        listView.setOnKeyListener(new ListKeyListener(this));
        // Posted rather than run now: the list is not attached to a window until after this method
        // returns.
        handler.post(requestFocus);
        return listView;
    }

    @Override
    public void onDestroyView() {
        // Both must go, or a queued focus or bind would reach a list that has left the window.
        handler.removeCallbacks(requestFocus);
        handler.removeMessages(MSG_BIND_PREFERENCES);
        super.onDestroyView();
    }

    public void addPreferencesFromResource(int preferencesResId) {
        // Passing the current root (null on the first call) lets repeated calls add their items to
        // the same screen.
        PreferenceScreen screen = PreferenceHelper.inflateFromResource(preferenceManager, getActivity(),
                preferencesResId, getPreferenceScreen());
        // A bind is queued only when setPreferences reports true and a screen exists; the null
        // check skips binding when no screen came back.
        if (PreferenceHelper.setPreferences(preferenceManager, screen) && screen != null) {
            handler.sendEmptyMessage(MSG_BIND_PREFERENCES);
        }
    }

    public PreferenceScreen getPreferenceScreen() {
        return PreferenceHelper.getPreferenceScreen(preferenceManager);
    }

    /**
     * Package-private; reads the manager's current root, so with no resource added yet it does
     * nothing.
     */
    void bindPreferences() {
        PreferenceScreen screen = getPreferenceScreen();
        if (screen != null) {
            PreferenceHelper.bind(screen, listView);
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Returning false leaves the click unhandled, so the framework's default handling goes on;
        // subclasses can override.
        return false;
    }
}
