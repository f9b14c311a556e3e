/*
 * Kinds of offline record, equipment coded 1 and instrument coded 2, with a helper that lists
 * every code.
 */
package com.valdanix.tiexin.warning.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线信息类型枚举类
 *
 */
public enum OfflineTypeEnum {

    EQUIPMENT(1,"设备"),
    INSTRUMENT(2,"仪表")
    ;

    public String getName() {
        return name;
    }
    private Integer type;
    private String name;

    OfflineTypeEnum(Integer type,String name){
        this.type=type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Returns a new list [1, 2] in declaration order on every call.
     */
    public static List<Integer> getAllType(){
        List<Integer> types = new ArrayList<>();
        OfflineTypeEnum[] enums = OfflineTypeEnum.values();
        for (OfflineTypeEnum anEnum : enums) {
            types.add(anEnum.getType());
        }
        return types;
    }

}
