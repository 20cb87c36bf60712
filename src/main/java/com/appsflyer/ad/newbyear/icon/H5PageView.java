/*
 * Builds a vertical ad page: a colored header with a close image and a title, then a WebView below
 * it that loads the configured url. When the config's rewardVideo equals a fixed value, the header
 * grows to hold a progress bar and a count text, and startCountdown fills the bar over the
 * configured duration. When the timer ends, the page marks itself finished and fires the reward
 * callback; only after that do taps on the header row report a click. Close, click and reward
 * reach the owner through H5Listener. reset re-arms the countdown for another showing.
 */
package com.appsflyer.ad.newbyear.icon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;

import com.android.game.R;

import util.StringDecoder;

public class H5PageView extends LinearLayout {

    /**
     * Read by every build step and by the countdown. The one-argument constructor leaves it null,
     * so reset and startCountdown must not be called on a view made that way.
     */
    private AdConfig info;
    H5Listener listener;
    private WebView webView;
    private TextView countText;
    private ProgressBar progressBar;
    /**
     * Kept so cancelCountdown can stop the running timer. It is null when no timer has been
     * started or after a cancel.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set only by the timer's onFinish and cleared by reset. It decides whether a tap on the
     * reward row is reported.
     */
    private boolean finished = false;

    /**
     * buildLayout runs before the WebView is added, so the header sits on top in this vertical
     * layout. Both steps read info, which the constructor assigns before calling init.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        buildLayout(context);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        webView = new WebView(context);
        addView(webView, params);
        // A url starting with one of three fixed prefixes is handed to another app through an
        // Intent with a fixed action. Returning true stops the WebView from loading it. Any other
        // url, or any exception such as no activity able to take the intent, falls through to the
        // default handling.
        webView.setWebViewClient(new WebViewClient() {
            // The request-based overload is only called by the platform from Lollipop upward, so
            // older devices use the default url handling.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                try {
                    String url = request.getUrl().toString();
                    if (!TextUtils.isEmpty(url) && (
                            url.startsWith(StringDecoder.decode(new byte[]{}, ""))
                                    || url.startsWith(StringDecoder.decode(new byte[]{}, "")) ||
                                    url.startsWith(StringDecoder.decode(new byte[]{}, "")))) {
                        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Loading starts during construction, so the page may already be loaded before the view is
        // attached. reloadWeb reloads this same WebView.
        webView.loadUrl(info.url);
        // On a back key press the WebView first steps back through its history. Only when no
        // history is left does it report close, and it then returns false so the key event is not
        // consumed.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {//按下事件
                    if (keyCode == KeyEvent.KEYCODE_BACK) {//back返回键
                        if (webView.canGoBack()) { //判断webview是不是处于网页首页
                            webView.goBack();
                            return true;
                        }
                        notifyClose();
                    }
                }
                return false;
            }
        });
    }

    /**
     * info is assigned before init because buildLayout and loadUrl both dereference it.
     */
    public H5PageView(Context context, AdConfig info) {
        super(context);
        this.info = info;
        init(context);
    }

    private void buildLayout(Context context) {
        // The 153 dp header leaves room for the reward row placed 60 dp down, while the plain
        // header is 63 dp. The same rewardVideo comparison decides below whether that row is built
        // at all.
        int height = TextUtils.equals(info.rewardVideo, StringDecoder.decode(new byte[]{}, "")) ? toPx(context, 153) : toPx(context, 63);
        LayoutParams topParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        RelativeLayout top = new RelativeLayout(context);
        top.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, "")));
        addView(top, topParams);


        // The close image is pinned to the top-left corner with 10 dp margins. Tapping it reports
        // close, the same as back with no page history left.
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        closeParams.leftMargin = toPx(context, 10);
        closeParams.topMargin = toPx(context, 10);
        ImageView close = new ImageView(context);
        close.setImageResource(R.drawable.swarriortop1);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClose();
            }
        });
        top.addView(close, closeParams);

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textParams.topMargin = toPx(context, 15);
        TextView textView = new TextView(context);
        textView.setText(StringDecoder.decode(new byte[]{}, ""));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        top.addView(textView, textParams);

        // The reward row is built only in this case. Otherwise progressBar and countText stay
        // null, which is why the timer callbacks null-check them.
        if (TextUtils.equals(info.rewardVideo, StringDecoder.decode(new byte[]{}, ""))) {
            RelativeLayout.LayoutParams constraintParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            constraintParams.topMargin = toPx(context, 60);
            ConstraintLayout constraintLayout = new ConstraintLayout(context);
            top.addView(constraintLayout, constraintParams);
            // The whole row is tappable, but a click is reported only once the countdown has
            // finished. Earlier taps are ignored.
            constraintLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finished) {
                        notifyClick();
                    }
                }
            });

            // The task image anchors to the right edge. The progress bar stretches from 40 dp off
            // the left edge to 10 dp before the image and is centered vertically on it.
            ConstraintLayout.LayoutParams taskParams = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            taskParams.topToTop = ConstraintSet.PARENT_ID;
            taskParams.rightToRight = ConstraintSet.PARENT_ID;
            taskParams.rightMargin = toPx(context, 10);
            ImageView task = new ImageView(context);
            // Generated ids are required because ConstraintLayout constraints reference sibling
            // views by id.
            task.setId(View.generateViewId());
            constraintLayout.addView(task, taskParams);
            task.setImageResource(R.drawable.swarriortop3);

            ConstraintLayout.LayoutParams pbParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, toPx(context, 15)
            );
            pbParams.leftMargin = toPx(context, 40);
            pbParams.rightMargin = toPx(context, 10);
            pbParams.topToTop = task.getId();
            pbParams.bottomToBottom = task.getId();
            pbParams.rightToLeft = task.getId();
            pbParams.leftToLeft = ConstraintSet.PARENT_ID;
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setId(View.generateViewId());
            constraintLayout.addView(progressBar, pbParams);
            // The max is in milliseconds so onTick can write elapsed time straight into the bar;
            // for example, a duration of 15 gives a max of 15000. A non-positive duration leaves
            // the default max.
            if (info.duration > 0) {
                progressBar.setMax((int) (info.duration * 1000));
            }
            progressBar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.swarriorprogress1, null));

            ConstraintLayout.LayoutParams countParams = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            countParams.leftToLeft = progressBar.getId();
            countParams.rightToRight = progressBar.getId();
            countParams.topToBottom = progressBar.getId();
            countParams.topMargin = toPx(context, 10);
            countText = new TextView(context);
            countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            countText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            countText.setTextColor(Color.WHITE);
            // Shows the duration between two fixed strings. onFinish replaces this text, and reset
            // restores it.
            countText.setText(StringDecoder.decode(new byte[]{}, "") + info.duration + StringDecoder.decode(new byte[]{}, ""));
            constraintLayout.addView(countText, countParams);
        }
    }

    /**
     * The listener may be null or replaced at any time. Each notify method checks for null, so
     * events raised before a listener is set are dropped.
     */
    public void setH5Listener(H5Listener listener) {
        this.listener = listener;
    }

    private void notifyClose() {
        if (listener != null) {
            listener.onClose();
        }
    }

    private void notifyClick() {
        if (listener != null) {
            listener.onClick();
        }
    }

    private void notifyReward() {
        if (listener != null) {
            listener.onReward();
        }
    }

    /**
     * Runs only under the same rewardVideo condition that built the reward row, and only with a
     * positive duration. It ticks every 50 ms over duration×1000 ms. countDownTimer holds just one
     * timer, so callers stop the previous one first, as reset does.
     */
    void startCountdown() {
        if (info.duration > 0 && TextUtils.equals(info.rewardVideo, StringDecoder.decode(new byte[]{}, ""))) {
            countDownTimer = new CountDownTimer(info.duration * 1000, 50) {
                public void onTick(long millisUntilFinished) {
                    // Elapsed time is the total minus the remaining time. For example, a duration
                    // of 10 with 3200 ms remaining gives progress 6800 of 10000.
                    int time = (int) (info.duration * 1000 - millisUntilFinished);
                    if (progressBar != null) {
                        progressBar.setProgress(time);
                    }
                }

                // Ticks can stop short of the max, so the bar is forced full here. The page then
                // becomes clickable, and the reward is reported once per run.
                public void onFinish() {
                    if (countText != null) {
                        countText.setText(StringDecoder.decode(new byte[]{}, ""));
                    }
                    if (progressBar != null) {
                        progressBar.setProgress(progressBar.getMax());
                    }
                    finished = true;
                    notifyReward();
                }
            }.start();
        }
    }

    /**
     * Does nothing when no timer exists. The field is cleared so a later start holds only the new
     * timer.
     */
    public void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Converts dp to px with rounding: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28 px.
     */
    private int toPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * First clears finished so header taps are ignored again. It then stops any old timer,
     * restores the count text and starts a fresh countdown. The web page is not reloaded;
     * reloadWeb does that.
     */
    public void reset() {
        finished = false;
        cancelCountdown();
        if (countText != null) {
            countText.setText(StringDecoder.decode(new byte[]{}, "") + info.duration + StringDecoder.decode(new byte[]{}, ""));
        }
        startCountdown();
    }

    public void reloadWeb() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Leaves info, webView and every child view unset. reloadWeb and cancelCountdown then do
     * nothing, and reset or startCountdown cannot be used.
     */
    public H5PageView(Context context) {
        super(context);
    }

    /**
     * onClose comes from the close image or from back with no history, onClick from the reward row
     * after the countdown, and onReward when the countdown ends.
     */
    public interface H5Listener {
        void onClose();

        void onClick();

        void onReward();
    }
}
