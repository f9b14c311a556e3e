/*
 * Holds one device report whose payload is a list of factor maps, each pairing a factorCode with a
 * value. getValue looks up a value by its code, and the public constants name the codes that can
 * be looked up. getAllKey joins most of those codes into a single comma-separated string.
 */
package com.valdanix.tiexin.warning.dto.ar;

import java.util.List;
import java.util.Map;

import lombok.Data;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

@Data
public class DssDTO {

    /**
     * Keys read inside each entry of values: the code compared against the lookup key, and the
     * value returned for it.
     */
    private static final String FACTOR_CODE = "factorCode";
    private static final String VALUE = "value";

    public static final String ID = "id";
    public static final String CHANNEL_ID = "channelId";
    public static final String CHANNEL_NUM = "channelNum";
    public static final String CHANNEL_TYPE = "channelType";
    public static final String CAPTURED_IMAGE_FILE_ID_LIST = "capturedImageFileIdList";
    public static final String PICTURE_CLASS_CODE = "pictureClassCode";
    public static final String VIOLATION_CODE = "violationCode";
    public static final String WARN_TYPE = "warnType";

    public static final String PIC = "pic";
    public static final String BOX_MAP = "boxMap";

    public static final String START_TIME = "startTime";
    public static final String END_TIME = "endTime";
    public static final String UPDATE_TIME = "updateTime";

    public static final String CHECK_WAY = "checkWay";
    public static final String CHECK_STATE = "checkState";
    public static final String RELIEVE_SIGN = "relieveSign";

    public static final String FIRST_PIC_ID = "firstPicId";
    public static final String LAST_PIC_ID = "lastPicId";

    private String id;
    private Long datetime;
    private Long createTime;
    private Long occurTime;
    private String deviceCode;
    private String deviceType;
    private String deviceId;
    private List<Map<String, Object>> values;

    /**
     * Joins 15 codes in fixed order, giving "id,channelId,channelNum,..." and ending in
     * "warnType,pic"; relieveSign, firstPicId and lastPicId are left out.
     */
    public static String getAllKey() {
        return String.join(",",
                ID, CHANNEL_ID, CHANNEL_NUM, CHANNEL_TYPE, CAPTURED_IMAGE_FILE_ID_LIST, PICTURE_CLASS_CODE,
                VIOLATION_CODE, BOX_MAP, START_TIME, END_TIME, UPDATE_TIME, CHECK_WAY, CHECK_STATE, WARN_TYPE, PIC);
    }

    /**
     * Returns the value of the first entry whose factor code equals the given key.
     */
    public Object getValue(String key) {
        // A null or empty list, or a blank key, returns null without scanning, the same result as
        // finding no match.
        if (CollectionUtils.isEmpty(values) || StringUtils.isBlank(key)) {
            return null;
        }

        // Matches by exact equals on factorCode read as a string; findFirst keeps list order, so
        // with duplicate codes only the earliest entry's value is returned.
        return values.stream()
                .filter(m -> key.equals(MapUtils.getString(m, FACTOR_CODE)))
                .map(m -> MapUtils.getObject(m, VALUE))
                .findFirst()
                .orElse(null);
    }
}
