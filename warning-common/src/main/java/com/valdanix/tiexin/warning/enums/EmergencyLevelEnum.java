/*
 * Two emergency levels, coded 1 and 2, whose names are the Roman numerals shown to users, with a
 * lookup from code to numeral.
 */
package com.valdanix.tiexin.warning.enums;

/**
 *<p>文件名: EmergencyLevelEnum
 *<p>描述: 应急等级
 */
public enum EmergencyLevelEnum {
    ONE(1,"I"),
    TWO(2,"II")
    ;
    public String getName() {
        return name;
    }
    private Integer type;
    private String name;

    EmergencyLevelEnum(Integer type,String name){
        this.type=type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Returns "I" for 1 and "II" for 2; any other code, or null, returns null after both constants
     * are scanned.
     */
    public static String getNameByType(Integer type) {

        String result = null;
        EmergencyLevelEnum[] levelEnums = EmergencyLevelEnum.values();
        for (int i = 0; i < levelEnums.length; i++) {
            EmergencyLevelEnum levelEnum = levelEnums[i];
            if (levelEnum.getType().equals(type)) {
                result = levelEnum.getName();
                break;
            }
        }
        return result;
    }

}
