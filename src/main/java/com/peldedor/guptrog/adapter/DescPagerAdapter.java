/*
 * Builds ViewPager pages that each show one HomeBean: its title, a fixed category label and its
 * description rendered as HTML in a WebView. createItemView inflates the page, points the shared
 * webView field at that page's WebView and calls loadHtml. loadHtml wraps the description in a
 * page whose text and background colours follow the dayMode flag and whose zoom comes from
 * AppPreferences. Because getItemPosition answers POSITION_NONE, the pager rebuilds its pages when
 * the data set changes, so a new dayMode or zoom shows on the rebuilt pages.
 */
package com.peldedor.guptrog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import nativeads.adapter.NativeAdPagerAdapter;

import com.peldedor.guptrog.been.HomeBean;
import com.peldedor.guptrog.util.AppPreferences;
import com.malediseases.hindi.R;

import java.util.ArrayList;

public class DescPagerAdapter extends NativeAdPagerAdapter {
    private ArrayList<HomeBean> items;
    private LayoutInflater inflater;
    private View placeholder;
    private int fontSize;
    private boolean dayMode;
    /**
     * Holds the WebView of the page created most recently, so it refers to any other page only
     * until the next createItemView call replaces it.
     */
    WebView webView;
    private Context context;
    private String tag;


    public DescPagerAdapter(Context context, ArrayList<HomeBean> items, int fontSize) {
        super(items, R.layout.native_pager_ad_app_install,context);
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.placeholder = null;
        this.fontSize = fontSize;
        this.context = context;

    }

    /**
     * Writes into the webView field, so that field must be set before this call; createItemView sets it just
     * before calling here. The colours are white on black unless dayMode swaps them.
     */
    private void loadHtml(String content) {
        // The zoom is read from preferences each time a page is built, so a changed web font size
        // shows only on pages created afterwards.
        webView.getSettings().setTextZoom(AppPreferences.getWebFontSize(this.context));
        String backgroundColor = "#000";
        String color = "#FFF";
        if (this.dayMode) {
            String text = color;
            color = backgroundColor;
            backgroundColor = text;
        }

        // The description is inserted as-is inside the body, so any markup it holds renders as
        // HTML under the two chosen colours.
        String html = "<html><head><style type=\"text/css\">body{color: " + color + "; background-color: " + backgroundColor + "}</style></head><body>" + content + "</body></html>";
        this.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public int getItemPosition(Object obj) {
        // POSITION_NONE tells ViewPager that every existing page is gone, so notifyDataSetChanged
        // destroys and recreates them all.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // The object given here is the inflated page view that createItemView returned, so it can
        // be removed directly.
        viewGroup.removeView((View) obj);
    }



    public void setTag(String str) {
        this.tag = str;
    }

    public void setDayMode(boolean dayMode) {
        this.dayMode = dayMode;
    }

    /**
     * The identity test works because createItemView returns the inflated view itself as the page object.
     */
    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    protected View createItemView(ViewGroup viewGroup, int i) {
        HomeBean homeBean = this.items.get(i);
        View view = this.inflater.inflate(R.layout.layout_desc_item, viewGroup, false);
        webView = view.findViewById(R.id.tv_desc);
        loadHtml(homeBean.getDescription());
        ((TextView) view.findViewById(R.id.tv_title)).setText(homeBean.getTitle());
        ((TextView) view.findViewById(R.id.item_tv_category)).setText("पुरुषों के लिए");
        // Tags the page with its index; for example, index 2 gives pager_item2.
        view.setTag("pager_item" + i);
        return view;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }
}
