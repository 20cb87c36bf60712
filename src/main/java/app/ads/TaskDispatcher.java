package app.ads;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mediation.InterstitialListener;
import mediation.InterstitialAdapter;
import mediation.RewardedAdapter;
import mediation.RewardedListener;

import ads2.AppContextHelper;
import ads2.RewardedAdManager;
import ads2.InterstitialAdLoader;

import app.ads2.BackupRewardedAd;
import app.ads2.RewardedVideoAd;
import app.ads2.SdkRewardedAd;
import app.ads2.InterstitialAd2;

import Strings.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskDispatcher {

    private final String tag = StringDecoder.decode(new byte[]{}, "");
    private List<InterstitialAdapter> primaryTasks = null;
    private boolean primaryFinishPending = false;
    private List<RewardedAdapter> secondaryTasks = null;
    private boolean secondaryFinishPending = false;
    private static TaskDispatcher instance;
    private RewardedListener secondaryListener;
    private InterstitialListener listener;

    public static TaskDispatcher getInstance() {
        if (instance == null) {
            instance = new TaskDispatcher();
        }
        return instance;
    }

    private TaskDispatcher() {
        primaryTasks = new ArrayList<InterstitialAdapter>();
        internalListener = new InterstitialListener() {

            @Override
            public void onAdLoaded(InterstitialAdapter p0) {
                if (getListener() != null) {
                    getListener().onAdLoaded(p0);
                }
            }

            @Override
            public void onAdFailed(InterstitialAdapter p0) {
                if (getListener() != null) {
                    getListener().onAdFailed(p0);
                }
            }

            @Override
            public void onAdShown(InterstitialAdapter p0) {
                if (getListener() != null) {
                    getListener().onAdShown(p0);
                }
            }

            @Override
            public void onAdClosed(InterstitialAdapter p0) {
                if (getListener() != null) {
                    getListener().onAdClosed(p0);
                }
                flushPrimary();
            }
        };
        secondaryTasks = new ArrayList<RewardedAdapter>();
        internalSecondaryListener = new RewardedListener() {

            @Override
            public void onAdLoaded(RewardedAdapter p0) {
                if (getSecondaryListener() != null) {
                    getSecondaryListener().onAdLoaded(p0);
                }
            }

            @Override
            public void onAdFailed(RewardedAdapter p0) {
                if (getSecondaryListener() != null) {
                    getSecondaryListener().onAdFailed(p0);
                }
            }

            @Override
            public void onRewarded(RewardedAdapter p0) {
                if (getSecondaryListener() != null) {
                    getSecondaryListener().onRewarded(p0);
                }
                flushSecondary();
            }
        };
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void setSecondaryListener(RewardedListener listener) {
        this.secondaryListener = listener;
    }

    public RewardedListener getSecondaryListener() {
        return secondaryListener;
    }

    public InterstitialListener getListener() {
        return listener;
    }

    private RewardedListener internalSecondaryListener;
    private InterstitialListener internalListener;

    public void reset() {
        primaryTasks.clear();
        InterstitialAdapter im = new BackupRewardedAd(AppContextHelper.getApplication(), StringDecoder.decode(new byte[]{}, ""));
        im.setListener(internalListener);
        primaryTasks.add(im);
        secondaryTasks.clear();
        RewardedAdapter rv = new SdkRewardedAd(AppContextHelper.getApplication(), StringDecoder.decode(new byte[]{}, ""));
        rv.setListener(internalSecondaryListener);
        secondaryTasks.add(rv);
    }


    private void flushSecondary() {
        if (secondaryFinishPending) {
            if (secondaryTasks != null && secondaryTasks.size() > 0) {
                for (int i = 0; i < secondaryTasks.size(); i++) {
                    RewardedAdapter ar = secondaryTasks.get(i);
                    ar.resetClicks();
                }
            }
        }
    }

    private void flushPrimary() {
        if (primaryFinishPending) {
            if (primaryTasks != null && primaryTasks.size() > 0) {
                for (int i = 0; i < primaryTasks.size(); i++) {
                    InterstitialAdapter ar = primaryTasks.get(i);
                    ar.resetClicks();
                }
            }
        }
    }

    private void routeToPrimary(String n) {
        boolean show = false;
        if (primaryTasks != null && primaryTasks.size() > 0) {
            for (int i = 0; i < primaryTasks.size(); i++) {
                InterstitialAdapter ad = primaryTasks.get(i);
                if (ad.isLoaded()) {
                    ad.setAdUnit(n);
                    show = true;
                    break;
                }
            }
        }
        if (!show) {
            RewardedAdManager.getInstance().showAd(n);
        }
    }

    private void routeToSecondary(String n) {
        boolean show = false;
        if (secondaryTasks != null && secondaryTasks.size() > 0) {
            for (int i = 0; i < secondaryTasks.size(); i++) {
                RewardedAdapter ad = secondaryTasks.get(i);
                if (ad.isLoaded()) {
                    ad.setAdUnit(n);
                    show = true;
                    break;
                }
            }
        }
        if (!show) {
            InterstitialAdLoader.getInstance().show(n);
        }
    }

    public void dispatchPrimary(String n) {
        if (primaryTasks != null && primaryTasks.size() > 0) {
            boolean show = false;
            boolean finish = false;
            int primarySize = primaryTasks.size();
            if (primarySize == 1) {
                InterstitialAdapter ub = primaryTasks.get(0);
                if (ub.isLoaded()) {
                    ub.setAdUnit(n);
                    show = true;
                }
                finish = true;
            } else {
                for (int i = 0; i < primaryTasks.size(); i++) {
                    InterstitialAdapter ub = primaryTasks.get(i);
                    if (ub.canShow()) {
                        if (ub.nearLimit() && i == primarySize - 1) {
                            finish = true;
                        }
                        ub.setAdUnit(n);
                        show = true;
                        break;
                    }
                    if (ub.limitReached() && i != primarySize - 1) {

                    } else {
                        finish = true;
                    }
                }
            }
            if (!show) {
                routeToPrimary(n);
            }
            primaryFinishPending = false;
            if (finish) {
                primaryFinishPending = true;
                for (int k = 0; k < primaryTasks.size(); k++) {
                    InterstitialAdapter tb = primaryTasks.get(k);
                    tb.resetClicks();
                }
            }
        } else {
            RewardedAdManager.getInstance().showAd(n);
        }
    }

    public boolean canHandlePrimary(String n) {
        boolean can = false;
        if (primaryTasks != null && primaryTasks.size() > 0) {
            for (int i = 0; i < primaryTasks.size(); i++) {
                InterstitialAdapter ub = primaryTasks.get(i);
                if (ub.isLoaded() || can) {
                    can = true;
                } else {
                    can = false;
                }
            }
        }else{
            can = RewardedAdManager.getInstance().isReady(n);
        }
        return can;
    }

    public void loadPrimary(JSONArray tasks) {
        StringDecoder.decode(new byte[]{}, "");
        int impressionLimit = -1;
        int clickLimit = -1;
        try {
            if (tasks != null && tasks.length() > 0) {
                primaryTasks.clear();
                for (int k = 0; k < tasks.length(); k++) {
                    clickLimit = -1;
                    impressionLimit = -1;
                    JSONObject task = tasks.optJSONObject(k);
                    String mediatorName = StringDecoder.decode(new byte[]{}, "");
                    try {
                        mediatorName = (String)task.opt(StringDecoder.decode(new byte[]{}, ""));
                        Object ob = task.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (ob != null) {
                            String value = ob.toString();
                            try {
                                impressionLimit = (int) Double.parseDouble(value);
                            }catch(Exception igr){}
                        }
                        ob = task.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (ob != null) {
                            String value = ob.toString();
                            try {
                                clickLimit = (int) Double.parseDouble(value);
                            }catch(Exception igr){}
                        }
                        String mediatorNamex = StringDecoder.decode(new byte[]{}, "") + mediatorName + StringDecoder.decode(new byte[]{}, "") + impressionLimit + StringDecoder.decode(new byte[]{}, "") + clickLimit;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.equals(mediatorName, StringDecoder.decode(new byte[]{}, ""))) {
                        BackupRewardedAd backupRewardedAd = new BackupRewardedAd(AppContextHelper.getApplication(), mediatorName);
                        backupRewardedAd.setImpressionLimit(impressionLimit);
                        backupRewardedAd.setClickLimit(clickLimit);
                        backupRewardedAd.setListener(internalListener);
                        primaryTasks.add(backupRewardedAd);
                    } else if (TextUtils.equals(mediatorName, StringDecoder.decode(new byte[]{}, ""))) {
                        RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(AppContextHelper.getApplication(), mediatorName);
                        rewardedVideoAd.setImpressionLimit(impressionLimit);
                        rewardedVideoAd.setClickLimit(clickLimit);
                        rewardedVideoAd.setListener(internalListener);
                        primaryTasks.add(rewardedVideoAd);
                    } else {
                        BackupRewardedAd backupRewardedAd = new BackupRewardedAd(AppContextHelper.getApplication(), mediatorName);
                        backupRewardedAd.setImpressionLimit(impressionLimit);
                        backupRewardedAd.setClickLimit(clickLimit);
                        backupRewardedAd.setListener(internalListener);
                        primaryTasks.add(backupRewardedAd);
                    }
                }
            } else {
                primaryTasks.clear();
                InterstitialAdapter ad = new BackupRewardedAd(AppContextHelper.getApplication(), StringDecoder.decode(new byte[]{}, ""));
                ad.setListener(internalListener);
                primaryTasks.add(ad);
            }
        } catch (Exception h) {
            primaryTasks.clear();
            InterstitialAdapter ad = new BackupRewardedAd(AppContextHelper.getApplication(), StringDecoder.decode(new byte[]{}, ""));
            ad.setListener(internalListener);
            primaryTasks.add(ad);
        }
        if (isEnabled()) {
            if (primaryTasks != null && primaryTasks.size() > 0) {
                for (int i = 0; i < primaryTasks.size(); i++) {
                    InterstitialAdapter ar = primaryTasks.get(i);
                    ar.reset();
                }
            }
        }
    }

    public void loadPrimaryFromMaps(List<Map<String, Object>> tasks) {
        StringDecoder.decode(new byte[]{}, "");
        int impressionLimit = -1;
        int clickLimit = -1;
        try {
            if (tasks != null && tasks.size() > 0) {
                primaryTasks.clear();
                for (int k = 0; k < tasks.size(); k++) {
                    clickLimit = -1;
                    impressionLimit = -1;
                    Map<String, Object> task = tasks.get(k);
                    String mediatorName = StringDecoder.decode(new byte[]{}, "");
                    try {
                        mediatorName = (String)task.get(StringDecoder.decode(new byte[]{}, ""));
                        Object ob = task.get(StringDecoder.decode(new byte[]{}, ""));
                        if (ob != null) {
                            String value = ob.toString();
                            try {
                                impressionLimit = (int) Double.parseDouble(value);
                            }catch(Exception igr){
                                impressionLimit = -1;
                            }
                        }
                        ob = task.get(StringDecoder.decode(new byte[]{}, ""));
                        if (ob != null) {
                            String value = ob.toString();
                            try {
                                clickLimit = (int) Double.parseDouble(value);
                            }catch(Exception igr){
                                clickLimit = -1;
                            }
                        }
                        String mediatorNamex = StringDecoder.decode(new byte[]{}, "") + mediatorName + StringDecoder.decode(new byte[]{}, "") + impressionLimit + StringDecoder.decode(new byte[]{}, "") + clickLimit;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.equals(mediatorName, StringDecoder.decode(new byte[]{}, ""))) {
                        BackupRewardedAd backupRewardedAd = new BackupRewardedAd(AppContextHelper.getApplication(), mediatorName);
                        backupRewardedAd.setImpressionLimit(impressionLimit);
                        backupRewardedAd.setClickLimit(clickLimit);
                        backupRewardedAd.setListener(internalListener);
                        primaryTasks.add(backupRewardedAd);
                    } else if (TextUtils.equals(mediatorName, StringDecoder.decode(new byte[]{}, ""))) {
                        RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(AppContextHelper.getApplication(), mediatorName);
                        rewardedVideoAd.setImpressionLimit(impressionLimit);
                        rewardedVideoAd.setClickLimit(clickLimit);
                        rewardedVideoAd.setListener(internalListener);
                        primaryTasks.add(rewardedVideoAd);
                    } else {
                        BackupRewardedAd backupRewardedAd = new BackupRewardedAd(AppContextHelper.getApplication(), mediatorName);
                        backupRewardedAd.setImpressionLimit(impressionLimit);
                        backupRewardedAd.setClickLimit(clickLimit);
                        backupRewardedAd.setListener(internalListener);
                        primaryTasks.add(backupRewardedAd);
                    }
                }
            } else {
                primaryTasks.clear();
                InterstitialAdapter ad = new BackupRewardedAd(AppContextHelper.getApplication(), StringDecoder.decode(new byte[]{}, ""));
                ad.setListener(internalListener);
                primaryTasks.add(ad);
            }
        } catch (Exception h) {
            primaryTasks.clear();
            InterstitialAdapter ad = new BackupRewardedAd(AppContextHelper.getApplication(), StringDecoder.decode(new byte[]{}, ""));
            ad.setListener(internalListener);
            primaryTasks.add(ad);
        }
        if (isEnabled()) {
            if (primaryTasks != null && primaryTasks.size() > 0) {
                for (int i = 0; i < primaryTasks.size(); i++) {
                    InterstitialAdapter ar = primaryTasks.get(i);
                    ar.reset();
                }
            }
        }
    }

    public void dispatchSecondary(String n) {
        if (secondaryTasks != null && secondaryTasks.size() > 0) {
            boolean show = false;
            boolean finish = false;
            int secondarySize = secondaryTasks.size();
            if (secondarySize == 1) {
                RewardedAdapter ub = secondaryTasks.get(0);
                if (ub.isLoaded()) {
                    ub.setAdUnit(n);
                    show = true;
                }
                finish = true;
            } else {
                for (int i = 0; i < secondaryTasks.size(); i++) {
                    RewardedAdapter ub = secondaryTasks.get(i);
                    if (ub.canShow()) {
                        if (ub.nearLimit() && i == secondarySize - 1) {
                            finish = true;
                        }
                        ub.setAdUnit(n);
                        show = true;
                        break;
                    }
                    if (ub.limitReached() && i != secondarySize - 1) {

                    } else {
                        finish = true;
                    }
                }
            }
            if (!show) {
                routeToSecondary(n);
            }
            secondaryFinishPending = false;
            if (finish) {
                secondaryFinishPending = true;
                for (int k = 0; k < secondaryTasks.size(); k++) {
                    RewardedAdapter tb = secondaryTasks.get(k);
                    tb.resetClicks();
                }
            }
        } else {
            InterstitialAdLoader.getInstance().show(n);
        }
    }

    public boolean canHandleSecondary(String n) {
        boolean can = false;
        if (secondaryTasks != null && secondaryTasks.size() > 0) {
            for (int i = 0; i < secondaryTasks.size(); i++) {
                RewardedAdapter ub = secondaryTasks.get(i);
                if (ub.isLoaded() || can) {
                    can = true;
                } else {
                    can = false;
                }
            }
        }else{
            can = InterstitialAdLoader.getInstance().isReady(n);
        }
        return can;
    }

    public void loadSecondary(JSONArray tasks) {
        StringDecoder.decode(new byte[]{}, "");
        int impressionLimit = -1;
        int clickLimit = -1;
        try {
            if (tasks != null && tasks.length() > 0) {
                secondaryTasks.clear();
                for (int k = 0; k < tasks.length(); k++) {
                    clickLimit = -1;
                    impressionLimit = -1;
                    JSONObject task = tasks.optJSONObject(k);
                    String mediatorName = StringDecoder.decode(new byte[]{}, "");
                    try {
                        mediatorName = (String)task.opt(StringDecoder.decode(new byte[]{}, ""));
                        Object ob = task.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (ob != null) {
                            String value = ob.toString();
                            try {
                                clickLimit = (int) Double.parseDouble(value);
                            }catch(Exception igr){}
                        }
                        ob = task.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (ob != null) {
                            String value = ob.toString();
                            try {
                                impressionLimit = (int) Double.parseDouble(value);
                            }catch(Exception igr){}
                        }
                        String mediatorNamex = StringDecoder.decode(new byte[]{}, "") + mediatorName + StringDecoder.decode(new byte[]{}, "") + clickLimit + StringDecoder.decode(new byte[]{}, "") + impressionLimit;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.equals(mediatorName, StringDecoder.decode(new byte[]{}, ""))) {
                        SdkRewardedAd backupRewardedAd = new SdkRewardedAd(AppContextHelper.getApplication(), mediatorName);
                        backupRewardedAd.setImpressionLimit(clickLimit);
                        backupRewardedAd.setClickLimit(impressionLimit);
                        backupRewardedAd.setListener(internalSecondaryListener);
                        secondaryTasks.add(backupRewardedAd);
                    } else if (TextUtils.equals(mediatorName, StringDecoder.decode(new byte[]{}, ""))) {
                        InterstitialAd2 rewardedVideoAd = new InterstitialAd2(AppContextHelper.getApplication(), mediatorName);
                        rewardedVideoAd.setImpressionLimit(clickLimit);
                        rewardedVideoAd.setClickLimit(impressionLimit);
                        rewardedVideoAd.setListener(internalSecondaryListener);
                        secondaryTasks.add(rewardedVideoAd);
                    } else {
                        SdkRewardedAd backupRewardedAd = new SdkRewardedAd(AppContextHelper.getApplication(), mediatorName);
                        backupRewardedAd.setImpressionLimit(clickLimit);
                        backupRewardedAd.setClickLimit(impressionLimit);
                        backupRewardedAd.setListener(internalSecondaryListener);
                        secondaryTasks.add(backupRewardedAd);
                    }
                }
            } else {
                secondaryTasks.clear();
                RewardedAdapter ad = new SdkRewardedAd(AppContextHelper.getApplication(), StringDecoder.decode(new byte[]{}, ""));
                ad.setListener(internalSecondaryListener);
                secondaryTasks.add(ad);
            }
        } catch (Exception h) {
            secondaryTasks.clear();
            RewardedAdapter ad = new SdkRewardedAd(AppContextHelper.getApplication(), StringDecoder.decode(new byte[]{}, ""));
            ad.setListener(internalSecondaryListener);
            secondaryTasks.add(ad);
        }
        if (isEnabled()) {
            if (secondaryTasks != null && secondaryTasks.size() > 0) {
                for (int i = 0; i < secondaryTasks.size(); i++) {
                    RewardedAdapter ar = secondaryTasks.get(i);
                    ar.reset();
                }
            }
        }
    }

    private boolean isEnabled() {
        return AppContextHelper.isDebugEnabled();
    }
}
