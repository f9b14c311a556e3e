/*
 * Warning text, time and place plus an integer source, built through Lombok's builder or either
 * constructor; time stays a string.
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
public class ArWarnMessageEvent {
    String message;
    String warningTime;
    String warningLocation;
    Integer warningSource;
}
