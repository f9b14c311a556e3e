package com.valdanix.tiexin.warning.message;

import org.springframework.cloud.stream.annotation.EnableBinding;

/**
 * 输出入口
 */
@EnableBinding(AiDataOutputHandler.class)
public class AiDataOutputConfig {

}
