package com.valdanix.tiexin.warning.message;

import org.springframework.cloud.stream.annotation.EnableBinding;

/**
 * 输出入口
 */
@EnableBinding(DataOutputHandler.class)
public class DataOutputConfig {

}
