/*
 * Warning text with its time, place, user id and recipient; Lombok supplies accessors, a builder
 * and both constructors.
 */
package com.valdanix.tiexin.warning.dto.ar;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ArWarnMessage {
    String message;
    String warningTime;
    String warningLocation;
    String userId;
    String recipient;
}
