/*
 * Four threshold comparison operators, each stored as an Integer type from 1 to 4 with its
 * operator symbol as the name, plus lookups between the two.
 */
package com.valdanix.tiexin.warning.enums;

/**
 * 报警条件类型
 *
 */
public enum ConditionEnum {

    LESS_THAN(1, "<"),
    EQUAL_OR_LESS_THAN(2, "<="),
    GREATER_THAN(3, ">"),
    EQUAL_OR_GREATER_THAN(4, ">=");

    private Integer type;
    private String name;

    ConditionEnum(Integer type,String name){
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
     * Scans in declaration order and returns the symbol of the match: 2 gives "<=", while 5 or
     * null gives null.
     */
    public static String getNameByType(Integer type) {

        String result = null;
        ConditionEnum[] conditionEnums = ConditionEnum.values();
        for (int i = 0; i < conditionEnums.length; i++) {
            ConditionEnum conditionEnum = conditionEnums[i];
            if (conditionEnum.getType().equals(type)) {
                result = conditionEnum.getName();
                break;
            }
        }
        return result;
    }

    /**
     * Needs the exact symbol: ">=" gives 4, but "=>" or " >=" with a leading space gives null.
     */
    public static Integer getTypeByName(String name) {

        Integer result = null;
        ConditionEnum[] conditionEnums = ConditionEnum.values();
        for (int i = 0; i < conditionEnums.length; i++) {
            ConditionEnum conditionEnum = conditionEnums[i];
            if (conditionEnum.getName().equals(name)) {
                result = conditionEnum.getType();
                break;
            }
        }
        return result;
    }


}
