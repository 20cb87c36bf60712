/*
 * Owns one H5PageView for an activity and turns the view's close, reward and click callbacks into
 * PageListener events. The activity is held weakly, so showPage attaches the view only while the
 * activity can still be reached. showPage, hidePage and refresh switch visibility and the page
 * countdown. closePage detaches the view and reports onDismiss, and destroy closes the page and
 * then drops the view and both listeners.
 */
package com.appsflyer.ad.newbyear.icon;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class H5PageHolder {

    private H5PageView pageView;
    private PageListener listener;
    private WeakReference<Activity> activityRef;

    public H5PageHolder(Activity activity, AdConfig config) {
        if (this.pageView == null) {
            this.activityRef = new WeakReference<>(activity);
            this.pageView = new H5PageView(activity, config);
            this.pageView.setH5Listener(new H5PageView.H5Listener() {
                @Override
                public void onClose() {
                    H5PageHolder.this.closePage();
                }

                @Override
                public void onReward() {
                    H5PageHolder.this.notifyReward();
                }

                @Override
                public void onClick() {
                    H5PageHolder.this.notifyRewardClick();
                }
            });
        }
    }

    private void notifyRewardClick() {
        if (this.listener != null) {
            this.listener.onRewardClick();
        }

    }

    private void notifyReward() {
        if (this.listener != null) {
            this.listener.onReward();
        }

    }

    /**
     * Detaches the view and stops its countdown, printing and swallowing any exception from
     * removal; onDismiss is still reported even when there is no view.
     */
    private void closePage() {
        if (this.pageView != null) {
            try {
                if (this.pageView.getParent() != null) {
                    ((ViewGroup)this.pageView.getParent()).removeView(this.pageView);
                }

                this.pageView.cancelCountdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (this.listener != null) {
            this.listener.onDismiss();
        }

    }

    public void showPage() {
        if (this.pageView != null) {
            // The view is attached full-screen only when it has no parent, so repeated calls do
            // not add it twice.
            if (this.pageView.getParent() == null && this.activityRef != null && this.activityRef.get() != null) {
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                this.activityRef.get().addContentView(this.pageView, lp);
            }

            this.pageView.setVisibility(View.VISIBLE);
            this.pageView.reloadWeb();
            this.pageView.reset();
        }

    }

    public void refresh() {
        if (this.pageView != null) {
            this.pageView.startCountdown();
        }

    }

    public H5PageView getPageView() {
        return this.pageView;
    }

    /**
     * The view stays attached but invisible, so showPage can bring it back without adding it
     * again.
     */
    public void hidePage() {
        if (this.pageView != null) {
            this.pageView.setVisibility(View.INVISIBLE);
            this.pageView.cancelCountdown();
        }

    }

    public void destroy() {
        // closePage runs while listener is still set, so the current listener gets a final
        // onDismiss before everything is cleared.
        this.closePage();
        this.pageView.listener = null;
        this.pageView = null;
        this.listener = null;
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    public interface PageListener {
        void onReward();

        void onDismiss();

        void onRewardClick();
    }
}
