/*
 * Kinds of monitored object, keyed by the short string codes "d", "s" and "all", with a list of
 * every code and a lookup from code to Chinese name.
 */
package com.valdanix.tiexin.warning.enums;

import java.util.ArrayList;
import java.util.List;

/**
 *<p>文件名: MonitorObjectTypeEnum
 *<p>描述: 监测对象类型
 */
public enum MonitorObjectTypeEnum {
    EQUIPMENT("d","设备"),
    INSTRUMENT("s","仪表"),
    ALL("all","所有"),
    ;

    public String getName() {
        return name;
    }
    private String type;
    private String name;
    MonitorObjectTypeEnum(String type,String name){
        this.type=type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns a new list ["d", "s", "all"], so the catch-all code is included alongside the two
     * concrete kinds.
     */
    public static List<String> getAllType(){
        List<String> types = new ArrayList<>();
        MonitorObjectTypeEnum[] enums = MonitorObjectTypeEnum.values();
        for (MonitorObjectTypeEnum anEnum : enums) {
            types.add(anEnum.getType());
        }
        return types;
    }

    /**
     * Exact string match; "D" or null gives null.
     */
    public static String getNameByType(String type){
        String name = null;
        for (MonitorObjectTypeEnum t :MonitorObjectTypeEnum.values()
             ) {
            if(t.type.equals(type)){
                name = t.name;
                break;
            }
        }
        return name;
    }

}
