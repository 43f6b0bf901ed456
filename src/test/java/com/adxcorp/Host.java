/*
 * Builds recording fakes of the hosts' listener interfaces through dynamic proxies. Every call
 * from any proxy that a Host hands out lands in the same calls list and received map, so a test
 * can compare one ordered history across several listeners.
 */
package com.adxcorp;

import android.view.View;

import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.mopub.common.MoPubReward;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The hosts' side in the tests and the example: each listener it hands out records every callback as
 * "name(argument)", keeps the argument, and prints the line when asked to. A load callback's onSuccess returns the
 * host's rewarded ad callback.
 */
public class Host {
    public final List<String> calls = new ArrayList<>();
    public final Map<String, Object> received = new HashMap<>();
    private final boolean mPrint;

    public Host(boolean print) {
        mPrint = print;
    }

    @SuppressWarnings("unchecked")
    public <T> T listener(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // Only the first argument is kept and shown; a call with no arguments records empty
            // parentheses.
            Object arg = args == null ? null : args[0];
            String call = method.getName() + "(" + describe(arg) + ")";
            calls.add(call);
            // Keyed by method name, so a repeated callback keeps only its latest argument.
            received.put(method.getName(), arg);
            if (mPrint) {
                System.out.println("host <- " + call);
            }
            // onSuccess gets a fresh proxy that shares these lists, so the ad's later callbacks
            // join the same history; every other method returns null.
            return method.getName().equals("onSuccess") ? listener(MediationRewardedAdCallback.class) : null;
        });
    }

    private static String describe(Object arg) {
        // Views and ads appear by their simple class name, such as "onAdLoaded(BannerAdView)", and
        // enums by constant name, so expected lists do not depend on object identity.
        if (arg instanceof View || arg instanceof MediationRewardedAd) {
            return arg.getClass().getSimpleName();
        } else if (arg instanceof Enum) {
            return ((Enum<?>) arg).name();
        } else if (arg instanceof RewardItem) {
            return ((RewardItem) arg).getAmount() + " " + ((RewardItem) arg).getType();
        } else if (arg instanceof MoPubReward) {
            return ((MoPubReward) arg).getAmount() + " \"" + ((MoPubReward) arg).getLabel() + "\"";
        }
        return arg == null ? "" : String.valueOf(arg);
    }
}
