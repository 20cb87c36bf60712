/*
 * Places a clickable ad icon over an activity and routes its clicks by the configured type: open a
 * URL, open an app page, or open a preloaded H5 page that IconManager holds by config id. show
 * builds one transparent full-screen container per activity and puts the icon at the given
 * position. Only when the icon is first attached does it record the show in the frequency cap and
 * report an impression. Page rewards and reward clicks come back through pageListener and go on to
 * IconManager. destroy removes the icon and container and releases the page, and show calls it
 * itself when the previous activity is finishing.
 */
package com.appsflyer.ad.newbyear.icon;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import strings.StringDecoder;
import app.util.AppUtils;

public class IconOverlay {

    Icon iconView;
    AdConfig config;
    FrameLayout container;
    H5PageHolder pageHolder;
    FrequencyCap frequencyCap;
    private Activity activity;
    private final String tag = StringDecoder.decode(new byte[]{}, "");

    /**
     * onDismiss detaches this listener from the holder, so a dismissed page sends no more rewards
     * until onIconClick sets it again.
     */
    private final H5PageHolder.PageListener pageListener = new H5PageHolder.PageListener() {
        @Override
        public void onReward() {
            onPageReward();
        }

        @Override
        public void onDismiss() {
            pageHolder.setListener(null);
        }

        @Override
        public void onRewardClick() {
            onPageRewardClick();
        }
    };

    public void show(Activity activity, int w, int h, int x, int y) {
        String log = StringDecoder.decode(new byte[]{}, "") + w
            + StringDecoder.decode(new byte[]{}, "") + h + StringDecoder.decode(new byte[]{}, "") + x
            + StringDecoder.decode(new byte[]{}, "") + y;
        // The old container and icon belong to a finishing window; destroying them makes the null
        // checks below rebuild both for the new activity.
        if (this.activity != null && this.activity.isFinishing()) {
            StringDecoder.decode(new byte[]{}, "");
            this.destroy();
        }

        this.activity = activity;

        // Errors while building the container are printed and show carries on, so adding the icon
        // below may also fail and be caught.
        if (this.container == null) {
            StringDecoder.decode(new byte[]{}, "");
            try {
                this.container = new FrameLayout(this.activity);
                this.container.setBackgroundColor(Color.TRANSPARENT);
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
                this.activity.addContentView(container, frameParams);
            } catch (Exception e) {
                StringDecoder.decode(new byte[]{}, "");
                e.printStackTrace();
            }
        }

        // w and h are used only when the icon is first created; later calls keep its size and only
        // move it.
        if (this.iconView == null) {
            this.iconView = new Icon(activity, this.config, w, h);
        }

        // An icon that is already attached is only moved, so calling show again with new
        // coordinates counts no extra impression.
        if (this.iconView.getParent() != null) {
            StringDecoder.decode(new byte[]{}, "");
            this.iconView.setX(x);
            this.iconView.setY(y);
        } else {
            StringDecoder.decode(new byte[]{}, "");
            try {
                ViewGroup.LayoutParams iconParams = new FrameLayout.LayoutParams(w, h);
                this.iconView.setX(x);
                this.iconView.setY(y);
                this.container.addView(this.iconView, iconParams);
                this.recordShown();
            } catch (Exception e) {
                StringDecoder.decode(new byte[]{}, "");
                e.printStackTrace();
            }
        }

        // The click listener is set again on every call, replacing the previous one.
        this.iconView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onIconClick();
            }
        });
    }

    /**
     * When frequencyCap is null, only the impression is reported.
     */
    public void recordShown() {
        if (this.frequencyCap != null) {
            this.frequencyCap.recordShow();
        }

        IconManager.getInstance().reportImpression(this);
    }

    public void releasePage() {
        if (this.pageHolder != null) {
            this.pageHolder.destroy();
            this.pageHolder = null;
        }
    }

    public void onPageReward() {
        IconManager.getInstance().reportReward(this);
    }

    public void onPageRewardClick() {
        IconManager.getInstance().reportRewardClick(this);
    }

    public void hidePage() {
        if (this.pageHolder != null) {
            this.pageHolder.hidePage();
        }

    }

    public void showPage() {
        if (this.pageHolder != null) {
            this.pageHolder.showPage();
        }

    }

    /**
     * Each view field is cleared only after its removal succeeds; if removeView throws, the field
     * keeps the old view.
     */
    public void destroy() {
        if (this.iconView != null) {
            try {
                if (this.iconView.getParent() != null) {
                    ((ViewGroup)this.iconView.getParent()).removeView(this.iconView);
                }

                this.iconView = null;
            } catch (Exception e) {
                StringDecoder.decode(new byte[]{}, "");
                e.printStackTrace();
            }
        }

        if (this.container != null) {
            try {
                if (this.container.getParent() != null) {
                    ((ViewGroup)this.container.getParent()).removeView(this.container);
                }

                this.container = null;
            } catch (Exception e) {
                StringDecoder.decode(new byte[]{}, "");
                e.printStackTrace();
            }
        }

        this.releasePage();
    }

    public void onIconClick() {
        if (this.config == null) {
            StringDecoder.decode(new byte[]{}, "");
        } else if (this.activity != null && !this.activity.isFinishing()) {
            // The three type strings are compared in order, and a type that matches none still
            // reaches reportClick below.
            if (TextUtils.equals(this.config.type, StringDecoder.decode(new byte[]{}, ""))) {
                if (!TextUtils.isEmpty(this.config.url)) {
                    AppUtils.openUrl(this.activity, this.config.url);
                }
            } else if (TextUtils.equals(this.config.type, StringDecoder.decode(new byte[]{}, ""))) {
                if (!TextUtils.isEmpty(this.config.packageName)) {
                    AppUtils.openAppPage(this.activity, this.config.packageName, this.config.url);
                }
            } else if (TextUtils.equals(this.config.type, StringDecoder.decode(new byte[]{}, ""))) {
                // On the first open the holder is taken from IconManager's popup map by config id.
                // If it is absent, pageHolder stays null and a later click tries again. The page
                // view is added only if it is detached, and refresh starts its countdown without
                // the reload and reset that showPage does.
                if (this.pageHolder == null) {
                    this.pageHolder = IconManager.getInstance().getPopups().get(this.config.id);
                    if (this.pageHolder != null) {
                        this.pageHolder.setListener(this.pageListener);
                        LinearLayout pageView = this.pageHolder.getPageView();
                        if (pageView != null && pageView.getParent() == null) {
                            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            this.activity.addContentView(pageView, params);
                            this.pageHolder.refresh();
                        }
                    }
                } else {
                    // Later opens reuse the holder; the listener is set again because onDismiss
                    // cleared it.
                    this.pageHolder.showPage();
                    if (this.pageHolder.getPageView() != null) {
                        this.pageHolder.setListener(this.pageListener);
                    }
                }
            }
            // Reported for every click that has a config and a live activity, whatever the type
            // branch did.
            IconManager.getInstance().reportClick(this);
        } else {
            StringDecoder.decode(new byte[]{}, "");
        }
    }
}
