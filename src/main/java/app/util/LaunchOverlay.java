/*
 * Shows a full-screen launch mask over an activity's layout and fades it away later. The single
 * shared instance keeps the attached view in overlayView, so attachTo must run before dismiss has
 * anything to act on. dismiss fades the view over 500 ms, removes it from its parent and clears
 * the field.
 */
package app.util;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.game.R;

public class LaunchOverlay {
    /**
     * The static instance holds a View tied to an Activity; the lint warning about that is
     * suppressed, and the reference is dropped only once dismiss finishes its fade.
     */
    @SuppressLint("StaticFieldLeak")
    private static LaunchOverlay instance = new LaunchOverlay();

    private View overlayView;

    public static LaunchOverlay getInstance() {
        return instance;
    }

    /**
     * Each call builds a new view and overwrites overlayView, so dismiss acts only on the most
     * recently attached one.
     */
    public void attachTo(Activity activity, ViewGroup parentView) {
        overlayView = createOverlayLayout(activity);

        if (parentView instanceof FrameLayout) {
            // 使用 FrameLayout 的 LayoutParams
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            Gravity.CENTER);
            parentView.addView(overlayView, layoutParams);
        } else if (parentView instanceof RelativeLayout) {
            // 使用 RelativeLayout 的 LayoutParams
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            // In a RelativeLayout the overlay spans the width, takes its height from the
            // background image and sits at the bottom instead of covering the whole parent.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            parentView.addView(overlayView, layoutParams);
        } else {
            // 对于其他类型的父控件，使用通用的添加方式
            parentView.addView(overlayView);
        }
    }
    private View createOverlayLayout(Activity activity) {
        // 创建一个以遮罩图为背景的 RelativeLayout
        RelativeLayout imageView = new RelativeLayout(activity);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The mask image is set as background, so it is stretched to the view's size.
        imageView.setBackgroundResource(R.mipmap.app_launcher_mask);
        return imageView;
    }

    public void dismiss() {
        // Nothing happens when no overlay is attached or it has already left its parent.
        if (overlayView != null && overlayView.getParent() != null) {
            // 使用动画来实现淡出效果
            overlayView.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // The parent is checked again because the view may have been removed
                            // while the fade ran; the field is cleared either way, so a later
                            // dismiss does nothing until attachTo runs again.
                            if (overlayView != null && overlayView.getParent() != null) {
                                ((ViewGroup) overlayView.getParent()).removeView(overlayView);
                            }
                            overlayView = null;
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    })
                    .start();
        }
    }


}
