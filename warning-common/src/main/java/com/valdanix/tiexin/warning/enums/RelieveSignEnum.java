/*
 * Release modes, automatic coded 1 and manual coded 2, each with a Chinese label, plus a helper
 * that lists every code.
 */
package com.valdanix.tiexin.warning.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * 解除标志枚举类
 *
 */
public enum RelieveSignEnum {

    AUTO(1,"自动解除"),
    MANUAL(2,"手动解除")
    ;

    public String getName() {
        return name;
    }
    private Integer type;
    private String name;

    RelieveSignEnum(Integer type,String name){
        this.type=type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Builds a new list on each call, [1, 2] in declaration order, so one caller can add to it
     * without touching another caller's copy.
     */
    public static List<Integer> getAllType(){
        List<Integer> types = new ArrayList<>();
        RelieveSignEnum[] enums = RelieveSignEnum.values();
        for (RelieveSignEnum anEnum : enums) {
            types.add(anEnum.getType());
        }
        return types;
    }

}
