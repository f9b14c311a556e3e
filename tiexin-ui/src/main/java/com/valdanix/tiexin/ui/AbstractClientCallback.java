/*
 * Supplies one shared failure response for calls rejected by circuit breaking.
 */
package com.valdanix.tiexin.ui;

import com.valdanix.cloud.zhsw.tiexin.dto.RestResponse;

/**
 * 接口调用触发熔断时的回调
 */
public abstract class AbstractClientCallback {

    /**
     * Built once at class load and shared by all subclasses.
     */
    public static final RestResponse callbackResult = RestResponse.newFail(String.format("接口调用失败 %s", "触发熔断"));
}
