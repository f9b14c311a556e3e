/*
 * Two data categories, plain alarm and smart dosing, coded 1 and 2, with a lookup from code to
 * Chinese label.
 */
package com.valdanix.tiexin.warning.enums;

/**
 * 数据类型
 *
 */
public enum DataTypeEnum {

    WARNING(1, "普通报警"),
    DOSING(2, "智能加药");

    private Integer type;
    private String name;

    DataTypeEnum(Integer type,String name){
        this.type=type;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Integer getType() {
        return type;
    }

    /**
     * A linear scan returns the first matching label; 1 gives the plain alarm label, and any code
     * other than 1 or 2, or null, gives null.
     */
    public static String getNameByType(Integer type) {

        String result = null;
        DataTypeEnum[] dataTypeEnums = DataTypeEnum.values();
        for (int i = 0; i < dataTypeEnums.length; i++) {
            DataTypeEnum dataTypeEnum = dataTypeEnums[i];
            if (dataTypeEnum.getType().equals(type)) {
                result = dataTypeEnum.getName();
                break;
            }
        }
        return result;
    }


}
