/*
 * A standalone client program that builds a non-web Spring context holding only the Feign client
 * for the warning service and its Resilience4j circuit breaker. It then calls five client methods
 * in a fixed order and prints each answer. The threshold and judge calls use the instrument code
 * and value taken from system properties. The list call covers the last 30 days, and its result
 * supplies the id to relieve when -Did is not given.
 */
package com.valdanix.tiexin.warning.example;

import com.valdanix.tiexin.warning.api.RestResponse;
import com.valdanix.tiexin.warning.api.WarningRecordListRes;
import com.valdanix.tiexin.warning.api.WarningReq;
import com.valdanix.tiexin.warning.api.WarningRelieveReq;
import com.valdanix.tiexin.warning.enums.WarningStatusEnum;
import com.valdanix.tiexin.warning.ui.WarningFallCallback;
import com.valdanix.tiexin.warning.ui.WarningFeignClient;

import io.github.resilience4j.springboot3.circuitbreaker.autoconfigure.CircuitBreakerAutoConfiguration;
import io.github.resilience4j.springboot3.timelimiter.autoconfigure.TimeLimiterAutoConfiguration;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.http.HttpMessageConvertersAutoConfiguration;
import org.springframework.boot.autoconfigure.jackson.JacksonAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.cloud.circuitbreaker.resilience4j.Resilience4JAutoConfiguration;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.cloud.openfeign.FeignAutoConfiguration;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Import;

/**
 * 示例: 通过 WarningFeignClient 调用运行中的报警服务 (-Dwarning.url, 默认 http://127.0.0.1:8080), 打印每个 RestResponse;
 * 服务不可达时熔断, WarningFallCallback 返回失败结果. 可选 -Dcode= -Dval= 仪表编码和值, -Did= 要解除的报警 (默认列表中第一条未解除的)
 */
@EnableFeignClients(clients = WarningFeignClient.class)
@ImportAutoConfiguration({JacksonAutoConfiguration.class, HttpMessageConvertersAutoConfiguration.class, CircuitBreakerAutoConfiguration.class,
        TimeLimiterAutoConfiguration.class, Resilience4JAutoConfiguration.class, FeignAutoConfiguration.class})
@Import(WarningFallCallback.class)
public class WarningClientExample {

    /** 只含客户端的 Spring 上下文: 服务地址是 Feign 客户端的 url 设置, 开启熔断 */
    public static ConfigurableApplicationContext start(String url, String... properties) {
        // spring.config.name makes Boot look for warning-client-example.* instead of application.*
        // files. The url is set under the client name tiexin-warning-webboot, so it only applies
        // to a client registered under that name. Turning off the time limiter leaves only the
        // breaker around each call. The caller's properties are added after the fixed ones.
        return new SpringApplicationBuilder(WarningClientExample.class).web(WebApplicationType.NONE)
                .properties("spring.config.name=warning-client-example", "spring.main.banner-mode=off",
                        "spring.cloud.openfeign.client.config.tiexin-warning-webboot.url=" + url,
                        "spring.cloud.openfeign.circuitbreaker.enabled=true",
                        "spring.cloud.circuitbreaker.resilience4j.disable-time-limiter=true")
                .properties(properties).run();
    }

    public static void main(String[] args) {
        String code = System.getProperty("code", "LL-001");
        // A value that is not a number throws NumberFormatException before any call is made.
        double val = Double.parseDouble(System.getProperty("val", "125.6"));
        // Same second-precision text format that the service uses for its time strings.
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        String monthAgo = LocalDateTime.now().minusDays(30).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // The context is closed when the block ends, and logging is held at warn so mostly the
        // printed lines appear.
        try (ConfigurableApplicationContext context = start(System.getProperty("warning.url", "http://127.0.0.1:8080"),
                "logging.level.root=warn")) {
            WarningFeignClient client = context.getBean(WarningFeignClient.class);
            print("queryThresholdSetting(" + code + ")", client.queryThresholdSetting(code));
            print("judgeIfWarn(" + code + ", " + val + ")", client.judgeIfWarn(code, val));
            print("judgeInstrumentsWarn({" + code + "=" + val + "})", client.judgeInstrumentsWarn(Map.of(code, val)));
            // getData() can be null, for example when the fallback answers, which the id selection
            // below guards against.
            RestResponse<List<WarningRecordListRes>> list = client.queryWarningList(WarningReq.builder().startTime(monthAgo).endTime(now).build());
            print("queryWarningList(" + monthAgo + " ~ " + now + ")", list);
            // Takes the first listed record whose status equals the WARN type, or "none" if there
            // is no data or no open record; -Did replaces it. The default expression is evaluated
            // even when -Did is set.
            String id = System.getProperty("id", list.getData() == null ? "none" : list.getData().stream()
                    .filter(r -> WarningStatusEnum.WARN.getType().equals(r.getStatus())).map(WarningRecordListRes::getId).findFirst().orElse("none"));
            print("relieve(" + id + ")", client.relieve(WarningRelieveReq.builder().id(id).build()));
        }
    }

    // Output relies on RestResponse's toString.
    private static void print(String call, RestResponse<?> response) {
        System.out.println(call + " -> " + response);
    }
}
