/*
 * Holds the binding name that matches the Kafka alarm consumer bean.
 */
package com.valdanix.tiexin.warning.scheduler.scs;

public interface InputHandler {
    String KAFKA_AR_ALARM_INPUT = "kafkaArAlarmInput";
}
