// Stand-in: in-process replacement of the platform's DingTalk client (IDingTalkService): keeps and logs the work notices it is asked to send.
package com.valdanix.stub;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IDingTalkService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

/**
 * 钉钉工作通知：按手机号找到数据中的用户，记入 {@link #getSent()}，返回钉钉式响应体；
 * 没有任何已知手机号时返回错误响应，不记录。
 */
@Slf4j
public class StubDingTalkService implements IDingTalkService {

    /** 一次通知：收件手机号（已知用户）、内容、任务 id。 */
    public record Notice(List<String> phones, String content, long taskId) {
    }

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final StubData data;

    private final List<Notice> sent = new CopyOnWriteArrayList<>();

    private final AtomicLong taskIds = new AtomicLong();

    public StubDingTalkService(StubData data) {
        this.data = data;
    }

    @Override
    public String sendWorkNotice(List<String> phones, String content) {
        List<String> known = data.getUsers().stream().map(UserStaffDetailDTO::getPhone).collect(Collectors.toList());
        List<String> receivers = phones == null ? List.of()
                : phones.stream().filter(known::contains).distinct().collect(Collectors.toList());
        Map<String, Object> body = new LinkedHashMap<>();
        if (receivers.isEmpty()) {
            body.put("errcode", 1);
            body.put("errmsg", "no valid receiver");
            log.info("[stub] DingTalk notice refused, no known phone in {}", phones);
        } else {
            Notice notice = new Notice(receivers, content, taskIds.incrementAndGet());
            // Nothing is delivered to DingTalk here, unlike a real DingTalk client: the notice is
            // only kept in sent and logged, and task_id comes from a local counter starting at 1.
            sent.add(notice);
            body.put("errcode", 0);
            body.put("errmsg", "ok");
            body.put("task_id", notice.taskId());
            log.info("[stub] DingTalk notice {} to {}: {}", notice.taskId(), receivers, content);
        }
        try {
            return MAPPER.writeValueAsString(body);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 已“发送”的工作通知，按发送顺序。 */
    public List<Notice> getSent() {
        return sent;
    }
}
