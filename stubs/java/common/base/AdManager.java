// Stand-in for the ad library's AdManager (the library is not served here): it reaches no ad
// network, and a banner is a plain "Ad" label.
package common.base;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdManager {
    private final Context context;

    public AdManager(Context context, boolean testMode, String appId) {
        this.context = context;
    }

    public void setShowInterval(int interval) {
    }

    public void setLoadInterval(int interval) {
    }

    public void showBanner(RelativeLayout container) {
        TextView label = new TextView(context);
        label.setText("Ad");
        container.removeAllViews();
        container.addView(label);
    }
}
