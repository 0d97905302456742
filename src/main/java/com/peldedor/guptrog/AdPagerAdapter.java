/*
 * Builds pager pages from a list of articles and passes the same list and an ad layout to the
 * native-ad pager base class. Each page inflates a content layout and shows the article text. It
 * then styles the page from stored preferences: the night theme turns the background black and the
 * text white, and the stored font size is applied.
 */
package com.peldedor.guptrog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.malediseases.hindi.R;

import java.util.List;

import nativeads.adapter.NativeAdPagerAdapter;

public class AdPagerAdapter extends NativeAdPagerAdapter {

    Context context;
    LayoutInflater inflater;
    private View emptyView = null;
    List<Article> adItems;

    public AdPagerAdapter(Context context, List<Article> adItems) {
        super(adItems, R.layout.native_pager_ad_app_install, context);
        this.context = context;
        this.adItems = adItems;
    }

    @Override
    public int getCount() {
        return adItems.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object returned for a page is the page view itself, since isViewFromObject compares
        // them by identity, so removing that view from the container is enough to destroy the
        // page.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    protected View createItemView(ViewGroup container, int position) {
        // The position indexes adItems directly, so it must stay below getCount().
        Article article = adItems.get(position);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.viewpager_item_content,
                container, false);

        TextView txtcontent = itemView.findViewById(R.id.textdata);
        txtcontent.setText(article.getText());

        // Asking for the key "theme" falls back to "day", so the result is never null here, and
        // any value other than "night" keeps the layout's own colours.
        String theme = PrefUtils.getTheme("theme", context);

        if (theme.equals("night")) {
            itemView.findViewById(R.id.mainBackground).setBackgroundColor(context.getResources().getColor(R.color.black));
            txtcontent.setTextColor(context.getResources().getColor(R.color.white));
        }

        // The size is the "size" preference, 18 unless the font dialog stored another value, and
        // it is applied only when a page is built, so pages that already exist keep their earlier
        // size.
        txtcontent.setTextSize(PrefUtils.getFontSize(context));
        return itemView;
    }
}
