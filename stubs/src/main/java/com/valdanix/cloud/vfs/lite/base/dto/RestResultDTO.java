// Stand-in: replaces the platform SDK's RestResultDTO (the common remote-call result); only what this project calls.
package com.valdanix.cloud.vfs.lite.base.dto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 远程调用统一返回结果：result 为 0 成功、1 失败。
 */
@Data
@NoArgsConstructor
public class RestResultDTO<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final Integer RESULT_SUCCESS = 0;

    public static final Integer RESULT_FAIL = 1;

    private Integer result;

    private String msg;

    private T data;

    private String exception;

    private Date timestamp;

    public RestResultDTO(Integer result, String msg, T data, String exception) {
        this.result = result;
        this.msg = msg;
        this.data = data;
        this.exception = exception;
        this.timestamp = new Date();
    }
}
