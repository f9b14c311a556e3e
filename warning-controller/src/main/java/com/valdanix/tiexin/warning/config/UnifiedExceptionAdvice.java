/*
 * Catches UnifiedException and BindException from any controller and turns each into a failed
 * RestResponse that carries a readable message. Business exceptions are also logged at warn level.
 */
package com.valdanix.tiexin.warning.config;

import com.valdanix.tiexin.warning.api.RestResponse;
import com.valdanix.tiexin.warning.exception.UnifiedException;

import lombok.extern.slf4j.Slf4j;

import org.springframework.validation.BindException;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 业务异常和参数校验失败统一转为失败的 RestResponse
 */
@Slf4j
@RestControllerAdvice
public class UnifiedExceptionAdvice {

    @ExceptionHandler(UnifiedException.class)
    public RestResponse<Object> handleUnifiedException(UnifiedException e) {
        log.warn("业务异常: {}", e.getMessage());
        return RestResponse.newFail(e.getMessage());
    }

    @ExceptionHandler(BindException.class)
    public RestResponse<Object> handleBindException(BindException e) {
        // Only the first field error is reported; when there are only object-level errors this is
        // null and the exception's own message is used.
        FieldError fieldError = e.getFieldError();
        return RestResponse.newFail(fieldError != null ? fieldError.getDefaultMessage() : e.getMessage());
    }
}
