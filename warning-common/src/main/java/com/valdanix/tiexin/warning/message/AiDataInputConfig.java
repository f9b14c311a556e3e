package com.valdanix.tiexin.warning.message;

import org.springframework.cloud.stream.annotation.EnableBinding;

/**
 * 输入入口
 */
@EnableBinding(AiDataInputHandler.class)
public class AiDataInputConfig {

}
