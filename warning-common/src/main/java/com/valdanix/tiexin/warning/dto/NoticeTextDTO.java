package com.valdanix.tiexin.warning.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

/**
 * 工作通知（文本消息）内容
 */
@Data
@Schema(description = "工作通知文本消息")
public class NoticeTextDTO {

    @Schema(description = "接收人手机号")
    private List<String> phones;

    @Schema(description = "消息内容")
    private String msg;
}
