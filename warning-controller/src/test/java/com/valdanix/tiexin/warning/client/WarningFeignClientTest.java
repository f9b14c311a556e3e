/*
 * Checks the Feign client built by WarningClientExample in two cases. Against the running service
 * it must return the service's own answers from seeded SQL and Mongo data. Against a port with
 * nothing listening it must return the fallback failure instead of throwing.
 */
package com.valdanix.tiexin.warning.client;

import static org.assertj.core.api.Assertions.assertThat;

import com.valdanix.tiexin.warning.AbstractWarningTest;
import com.valdanix.tiexin.warning.api.RestResponse;
import com.valdanix.tiexin.warning.api.WarningRecordListRes;
import com.valdanix.tiexin.warning.api.WarningReq;
import com.valdanix.tiexin.warning.example.WarningClientExample;
import com.valdanix.tiexin.warning.ui.WarningFeignClient;

import java.net.ServerSocket;
import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.context.ConfigurableApplicationContext;

/** WarningFeignClient: 服务按其数据作答; 服务不可达时熔断, 返回 WarningFallCallback 的失败结果 */
class WarningFeignClientTest extends AbstractWarningTest {

    /**
     * The random port of the application started by the base class.
     */
    @LocalServerPort
    private int port;

    /**
     * Nanoseconds are dropped so the formatted times hold whole seconds.
     */
    private final LocalDateTime now = LocalDateTime.now().withNano(0);

    /**
     * Covers the hour before now; used by both tests.
     */
    private final WarningReq lastHour = WarningReq.builder().startTime(time(now.minusHours(1))).endTime(time(now)).build();

    @Test
    void clientGetsTheServiceAnswers() {
        // Threshold row for LL-001 with condition 4 and threshold 80, against which 125.6 is
        // expected to warn.
        jdbcTemplate.update("INSERT INTO serv_warning_setting (instrument_code, one_max_condition, one_max_threshold, create_time, update_time)"
                + " VALUES ('LL-001', 4, 80, NOW(), NOW())");
        // Five minutes ago falls inside lastHour; the YW-001 record one day ago does not, so only
        // LL-001 is listed.
        mongoTemplate.insert(record(2, 1, "LL-001", time(now.minusMinutes(5))), COLLECTION);
        mongoTemplate.insert(record(2, 1, "YW-001", time(now.minusDays(1))), COLLECTION);
        // The example context is closed by try-with-resources, so each test builds and discards
        // its own client.
        try (ConfigurableApplicationContext context = WarningClientExample.start("http://127.0.0.1:" + port)) {
            WarningFeignClient client = context.getBean(WarningFeignClient.class);
            assertThat(client.judgeIfWarn("LL-001", 125.6).getData()).isTrue();
            assertThat(client.queryWarningList(lastHour).getData()).extracting(WarningRecordListRes::getCode).containsExactly("LL-001");
        }
    }

    @Test
    void clientFallsBackWhenTheServiceIsDown() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket at once leaves a port number with nothing
        // listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        try (ConfigurableApplicationContext context = WarningClientExample.start("http://127.0.0.1:" + closedPort)) {
            WarningFeignClient client = context.getBean(WarningFeignClient.class);
            // Both calls are checked the same way: result 1, the fallback message and no data.
            for (RestResponse<?> response : new RestResponse<?>[]{client.judgeIfWarn("LL-001", 125.6), client.queryWarningList(lastHour)}) {
                assertThat(response.getResult()).isEqualTo(1);
                assertThat(response.getMsg()).isEqualTo("接口调用失败 触发熔断");
                assertThat(response.getData()).isNull();
            }
        }
    }
}
