/*
 * Static actions the game's scripts call to reach platform features: the Play in-app review flow,
 * clipboard copy and paste, opening links, store pages and other apps, email and share intents,
 * and forwarding events to EventTracker. Each call works on the activity held by ActivityHolder.
 * Clipboard work is posted through ThreadUtil.post, and the review flow runs through asynchronous
 * Play Core tasks. The ReviewManager is kept in a static field once created, and the text to copy
 * is passed to the posted task through a static field.
 */
package org.cocos2dx.javascript;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.R;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;
import com.mysuperstar.swarrior.MYApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import util.ActivityHolder;
import util.Logger;
import util.ThreadUtil;
import util.Toaster;
import util.EventTracker;

public class UAction {

    private static ReviewInfo reviewInfo;
    private static ReviewManager manager;
    private static String MARKET_PKG = "com.android.vending";
    public static String copuStr = "";



    /**
     * The ReviewManager is created once with the application context and then reused. Each call
     * asks for a new ReviewInfo asynchronously.
     */
    public static void markApp() {
        if (manager == null) {
            manager = ReviewManagerFactory.create(MYApplication.getAppContext());
        }
        Task<ReviewInfo> request = manager.requestReviewFlow();


        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                // The review flow is launched only when the request succeeds, and it uses whatever
                // activity is current at that moment. A failed request is only logged through the
                // failure listener below.
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                    Task<Void> flow = manager.launchReviewFlow(ActivityHolder.getActivity(), reviewInfo);

                    flow.addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception exception) {

                            String message  = exception.getLocalizedMessage();
                            // Failures in the launched flow are only logged, and the game is not
                            // told about them.
                            Logger.log("Review", message);
                        }
                    }).addOnCompleteListener(
                            new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                }
                            }
                    );




                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                String message  = exception.getLocalizedMessage();
                Logger.log("Review", message);
            }
        });
    }

    public static void copy(String name) {

        // The text is stored in a static field and read back when the posted task runs. If copy is
        // called twice before the first task runs, both tasks copy the second text.
        copuStr = name;
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard =
                        (ClipboardManager) ActivityHolder.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", copuStr);
                clipboard.setPrimaryClip(clipData);
                Toaster.show("Copy Success");
            }
        });
    }


    public static void paste() {
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager)ActivityHolder.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Does nothing when the clipboard is empty.
                if(!clipboard.hasPrimaryClip()){
                    return;
                }
                ClipData clip = clipboard.getPrimaryClip();
                ClipDescription des = clipboard.getPrimaryClipDescription();
                String label = String.valueOf(des.getLabel());
                // Only the first clip item is used. A non-text item has null text, and the method
                // returns without showing anything.
                ClipData.Item item = clip.getItemAt(0);
                CharSequence sequence = item.getText();
                if (sequence == null) {
                    return;
                }
                String p = sequence.toString();
                // The pasted text is only shown as a toast and is not returned to the caller.
                Toaster.show(p);
            }
        });
    }


    public static void wxLogin() {


    }

    public static void launch(String packageName) {
        // A null or empty argument is ignored.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        // A full http or https address opens in a viewer app. Any other value is treated as a
        // package name.
        if (packageName.startsWith("http://") || packageName.startsWith("https://")) {

            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(packageName);
            intent.setData(content_url);
            ActivityHolder.getActivity().startActivity(intent);

        } else {
            try {
                Uri uri = Uri.parse("market://details?id="+packageName);
                Intent it = new Intent(Intent.ACTION_VIEW,uri);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityHolder.getActivity().startActivity(it);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void openFace(String url, String packageName) {
    }

    public static void closeFace(String packageName) {

    }

    public static void open(String packageName) {
        // The launch intent is null when the package is not installed or has no launcher entry,
        // and in that case nothing happens.
        Intent intent = ActivityHolder.getActivity().getPackageManager()
                .getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        ActivityHolder.getActivity().startActivity(intent);
    }

    public static void email(String to, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // The recipient goes into the mailto URI, so only mail apps that handle SENDTO are
        // offered.
        intent.setData(Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        ActivityHolder.getActivity().startActivity(intent);
    }

    public static void share(String url, String text) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The action set in the constructor is replaced, so the result is a plain-text SEND intent
        // whose body is the url and text joined by one space.
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url + " " + text);
        // The chooser is titled with the app name and started with request code 10.
        ActivityHolder.getActivity().startActivityForResult(Intent.createChooser(intent, ActivityHolder.getActivity().getText(R.string.app_name)), 10);
    }

    public static void event(String event, String jsonStr) {
        // Only text that begins with '{' is parsed as a JSON object. Null, empty or other text is
        // sent to EventTracker unchanged through the else branch.
        if (jsonStr != null && jsonStr.length() > 0 && jsonStr.charAt(0) == '{'){
            try {
                JSONObject jObject = new JSONObject(jsonStr);
                Map<String, Object> map = new HashMap<String, Object>();

                Iterator it = jObject.keys();
                while (it.hasNext()) {
                    String key = it.next().toString();
                    Object value = jObject.get(key);

                    // Values keep their JSON types. For example, {"lv":3} gives a map with lv set
                    // to the integer 3.
                    map.put(key, value);
                }

                EventTracker.onEvent(event, map);
            } catch (Exception e) {
                Logger.error("Umeng", "Invalid Value:" + jsonStr);
                // If parsing fails, the error is logged and the raw text is still sent, so the
                // event is not lost.
                EventTracker.onEvent(event, jsonStr);
            }
        } else {
            EventTracker.onEvent(event, jsonStr);
        }
    }

}
