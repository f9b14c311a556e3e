/*
 * Roles of an emergency team member, captain coded 1 and member coded 2, with a helper that lists
 * every code.
 */
package com.valdanix.tiexin.warning.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * 应急队伍人员职责
 *
 */
public enum EmergencyTroopDutiesEnum {

    CAPTAIN(1,"队长"),
    MEMBER(2,"队员")
    ;

    public String getName() {
        return name;
    }
    private Integer type;
    private String name;

    EmergencyTroopDutiesEnum(Integer type,String name){
        this.type=type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    /**
     * 获取所有职责类型
     * @return 所有职责类型值
     */
    public static List<Integer> getAllType(){
        // Builds a fresh ArrayList on each call in declaration order, so it returns [1, 2];
        // changing it does not affect other callers.
        List<Integer> types = new ArrayList<>();
        EmergencyTroopDutiesEnum[] enums = EmergencyTroopDutiesEnum.values();
        for (EmergencyTroopDutiesEnum anEnum : enums) {
            types.add(anEnum.getType());
        }
        return types;
    }


}
