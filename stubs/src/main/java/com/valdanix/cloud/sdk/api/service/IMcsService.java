// Stand-in: replaces the platform SDK's message-center (SMS) client.
package com.valdanix.cloud.sdk.api.service;

import java.util.Set;

/**
 * 短信发送。
 */
public interface IMcsService {

    void sendSms(Set<String> phones, String content);
}
