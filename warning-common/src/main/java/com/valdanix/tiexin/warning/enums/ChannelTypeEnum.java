/*
 * Two monitoring channel kinds, each with an Integer code and a Chinese label, with lookups in
 * each direction by a linear scan over the constants.
 */
package com.valdanix.tiexin.warning.enums;

/**
 *<p>文件名: ChannelTypeEnum
 *<p>描述: 监测通道类型枚举
 */
public enum ChannelTypeEnum {
    HK(0,"海康"),
    DJ(1,"大疆")
    ;
    public String getName() {
        return name;
    }
    private Integer type;
    private String name;

    ChannelTypeEnum(Integer type,String name){
        this.type=type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Returns the label of the first constant whose code equals the argument, or null when none
     * does, a null argument included; for example, 1 gives the second label.
     */
    public static String getNameByType(Integer type) {

        String result = null;
        ChannelTypeEnum[] channelTypeEnums = ChannelTypeEnum.values();
        for (int i = 0; i < channelTypeEnums.length; i++) {
            ChannelTypeEnum channelTypeEnum = channelTypeEnums[i];
            if (channelTypeEnum.getType().equals(type)) {
                result = channelTypeEnum.getName();
                break;
            }
        }
        return result;
    }

    /**
     * The reverse lookup needs an exact, case-sensitive label match; an unknown or null label
     * gives null.
     */
    public static Integer getTypeByName(String name) {

        Integer result = null;
        ChannelTypeEnum[] channelTypeEnums = ChannelTypeEnum.values();
        for (int i = 0; i < channelTypeEnums.length; i++) {
            ChannelTypeEnum channelTypeEnum = channelTypeEnums[i];
            if (channelTypeEnum.getName().equals(name)) {
                result = channelTypeEnum.getType();
                break;
            }
        }
        return result;
    }

}
