// Stand-in: in-process replacement of the platform's message center (IMcsService): keeps and logs the SMS it is asked to send.
package com.valdanix.stub;

import com.valdanix.cloud.sdk.api.service.IMcsService;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import lombok.extern.slf4j.Slf4j;

/**
 * 短信：不外发，记入 {@link #getSent()} 并打日志。
 */
@Slf4j
public class StubMcsService implements IMcsService {

    /** 一次发送：号码与内容。 */
    public record Sms(Set<String> phones, String content) {
    }

    private final List<Sms> sent = new CopyOnWriteArrayList<>();

    @Override
    public void sendSms(Set<String> phones, String content) {
        Sms sms = new Sms(phones == null ? Set.of() : new TreeSet<>(phones), content);
        sent.add(sms);
        log.info("[stub] SMS to {}: {}", sms.phones(), content);
    }

    /** 已“发送”的短信，按发送顺序。 */
    public List<Sms> getSent() {
        return sent;
    }
}
