/*
 * Adapts a one-argument ContextFunction call into a call to a static handler in
 * PayUtils$initVipListener$1. The handler receives the purchase, the PayUtils instance, the
 * product id, the success and failure callbacks and a further ContextFunction, all fixed at
 * construction.
 */
package com.quatelin.module_vip;

import functions.ContextFunction;
import functions.UnitCallback;

import com.android.billingclient.api.Purchase;

public final class VipPurchaseCallback implements ContextFunction {
  public final Purchase purchase;

  public final PayUtils payUtils;

  public final UnitCallback successCallback;

  public final String productId;

  public final UnitCallback failureCallback;

  public final ContextFunction continuation;

  public VipPurchaseCallback(Purchase purchase, PayUtils payUtils, UnitCallback successCallback,
      String productId, UnitCallback failureCallback, ContextFunction continuation) {
    this.purchase = purchase;
    this.payUtils = payUtils;
    this.successCallback = successCallback;
    this.productId = productId;
    this.failureCallback = failureCallback;
    this.continuation = continuation;
  }

  @Override
  public final Object invoke(Object result) {
    // The argument is cast to Boolean, so any other type throws ClassCastException before the
    // handler runs, while null passes the cast unchanged.
    return PayUtils$initVipListener$1.onPurchase$lambda$4(purchase, payUtils, successCallback, productId, failureCallback, continuation, (Boolean) result);
  }
}
