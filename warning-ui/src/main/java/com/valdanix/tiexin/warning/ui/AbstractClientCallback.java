/*
 * Holds one shared failure response, reporting a call failure from a tripped breaker, for fallback
 * clients to return.
 */
package com.valdanix.tiexin.warning.ui;

import com.valdanix.tiexin.warning.api.RestResponse;

/**
 * @Description ui相关回调
 */


public abstract class AbstractClientCallback {

    public static final RestResponse callbackResult = RestResponse.newFail(String.format("接口调用失败 %s", "触发熔断"));

}
