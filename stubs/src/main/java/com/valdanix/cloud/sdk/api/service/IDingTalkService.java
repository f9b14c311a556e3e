// Stand-in: replaces the platform SDK's DingTalk client.
package com.valdanix.cloud.sdk.api.service;

import java.util.List;

/**
 * 钉钉工作通知。
 */
public interface IDingTalkService {

    /** 按手机号发送工作通知，返回钉钉的响应体，如 {"errcode":0,"errmsg":"ok","task_id":1}。 */
    String sendWorkNotice(List<String> phones, String content);
}
