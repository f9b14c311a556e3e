/*
 * Defines a consumer bean for incoming Kafka alarm messages. Each message is logged, its JSON
 * payload is parsed into a DssDTO, and the result goes to AiAlarmRecordService with the tenant id
 * from TenantIdHolder.
 */
package com.valdanix.tiexin.warning.scheduler.scs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.tiexin.warning.dto.ar.DssDTO;
import com.valdanix.tiexin.warning.service.AiAlarmRecordService;
import com.valdanix.tiexin.warning.service.TenantIdHolder;

import jakarta.annotation.Resource;

import java.util.function.Consumer;

import lombok.extern.slf4j.Slf4j;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.messaging.Message;

@Configuration
@Slf4j
public class ScsListener {

    @Resource
    AiAlarmRecordService aiAlarmRecordService;
    @Resource
    TenantIdHolder tenantIdHolder;


    /**
     * Spring names the bean after this method, the same string as
     * InputHandler.KAFKA_AR_ALARM_INPUT.
     */
    @Bean
    public Consumer<Message<String>> kafkaArAlarmInput() {
        return (data) -> {
            log.info("consume kafka message:{}", JSON.toJSONString(data));
            log.info("consume kafka message type:{}", data.getPayload().getClass().getName());
            // Fastjson maps the payload's JSON fields onto DssDTO. Malformed JSON throws here,
            // before the service is called.
            DssDTO dssDTO = JSONObject.parseObject(data.getPayload().toString(), DssDTO.class);
            // The tenant id is read again for each message.
            aiAlarmRecordService.accept(tenantIdHolder.get(), dssDTO);
        };
    }

}
