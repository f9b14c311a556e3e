/*
 * Builds typed success and failure responses on top of RestResultDTO through static factories, so
 * callers return a uniform result code, message, data and exception text. The newSuccess variants
 * set RESULT_SUCCESS and fill only the parts they are given. The newFail variants set RESULT_FAIL,
 * and the exception variant also logs the exception and records its text. The overridden
 * accessors, equals, canEqual, hashCode and toString only delegate to the superclass.
 */
package com.valdanix.tiexin.warning.api;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;

import java.util.Date;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;

@Slf4j
public class RestResponse<T> extends RestResultDTO<T> {

    public RestResponse(Integer result, String msg, T data, String exception) {
        super(result, msg, data, exception);
    }

    public static <T> RestResponse<T> newSuccess(){
        return new RestResponse<>(RESULT_SUCCESS, null, null, null);
    }
    public static <T> RestResponse<T> newSuccess(T data){
        return new RestResponse<>(RESULT_SUCCESS, null, data, null);
    }
    public static <T> RestResponse<T> newSuccess(String msg){
        return new RestResponse<>(RESULT_SUCCESS, msg, null, null);
    }

    public static <T> RestResponse<T> newSuccess(T data, String msg){
        return new RestResponse<>(RESULT_SUCCESS, msg, data, null);
    }


    public static <T> RestResponse<T> newFail(String msg){
        return new RestResponse<>(RESULT_FAIL, msg, null, null);
    }
    /**
     * A null exception gives a plain failure with a fixed message and no exception text.
     * IllegalArgumentException is logged at warn level and every other exception at error level,
     * and NullPointerException also has its stack trace printed to standard error.
     */
    public static <T> RestResponse<T> newFail(Exception exception, String message){
        if(Objects.isNull(exception)){
            return newFail("exception不能为空");
        }

        if(exception instanceof IllegalArgumentException){
            // Logging runs before the blank-message fallback, so the log gets the caller's message
            // exactly as passed.
            log.warn(message, exception);
        } else if(exception instanceof NullPointerException){
            log.error(message, exception);
            exception.printStackTrace();
        } else {
            log.error(message, exception);
        }
        // fall back to a generic message when none was given
        if(StringUtils.isBlank(message)){
            message = "操作失败";
        }
        // Exception text is the class name, a colon and the message, for example
        // java.lang.IllegalStateException:bad state; a null exception message shows up as "null"
        // after the colon.
        return new RestResponse<>(RESULT_FAIL, message, null, exception.getClass().getName() + ":" + exception.getMessage());
    }

    @Override
    public Integer getResult() {
        return super.getResult();
    }

    @Override
    public String getMsg() {
        return super.getMsg();
    }

    @Override
    public T getData() {
        return super.getData();
    }

    @Override
    public String getException() {
        return super.getException();
    }

    @Override
    public Date getTimestamp() {
        return super.getTimestamp();
    }

    @Override
    public void setResult(Integer result) {
        super.setResult(result);
    }

    @Override
    public void setMsg(String msg) {
        super.setMsg(msg);
    }

    @Override
    public void setData(T data) {
        super.setData(data);
    }

    @Override
    public void setException(String exception) {
        super.setException(exception);
    }

    @Override
    public void setTimestamp(Date timestamp) {
        super.setTimestamp(timestamp);
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    protected boolean canEqual(Object other) {
        return super.canEqual(other);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public RestResponse() {}
}
