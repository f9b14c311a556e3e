/*
 * Generic envelope pairing a payload ret of type T with status rc and text err; SUCCESS holds the
 * rc value 0.
 */
package com.valdanix.tiexin.warning.dto.ar;

import lombok.Data;

@Data
public class DssResultDTO<T> {

    public static final Integer SUCCESS = 0;

    private Integer rc;
    private T ret;
    private String err;

}
