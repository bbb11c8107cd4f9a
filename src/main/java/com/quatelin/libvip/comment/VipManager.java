/*
 * Static holder for the app context and a shared billing lifecycle object. setContext must run
 * first, because it creates the repository that billingClient and setCallback read; calling either
 * one before that dereferences a null repository.
 */
package com.quatelin.libvip.comment;

import android.app.Application;
import android.content.Context;

import com.quatelin.libvip.bean.VipBean;

import java.util.List;

import app.billing.BillingLifecycle;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class VipManager {

    public static Context context;

    public static List<VipBean> vipList;

    public static Context getContext() {
        return context;
    }

    /**
     * The context is cast to Application, so passing an Activity or any other non-Application
     * context throws a ClassCastException here.
     */
    public static void setContext(Context mContext) {
        context = mContext;
        initRepository((Application) context);
    }

    public static BillingLifecycle repository;

    public static void initRepository(Application context) {
        repository = BillingLifecycle.Companion.getOrCreate(context);
    }

    public static BillingClient billingClient() {
        return repository.getBillingClient();
    }

    public static void setCallback(Function1<? super Purchase, Unit> callback) {
        repository.setPurchaseCallback(callback);
    }

}
