/*
 * Instrument kinds such as flow meters, level meters and water-quality analysers, each with an
 * Integer type code and a Chinese name, plus lookups between code and name and a list of all
 * names. Codes run 2, 3 and 5 to 12, so 1 and 4 match nothing.
 */
package com.valdanix.tiexin.warning.enums;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 *<p>文件名: InstrumentTypeEnum
 *<p>描述: 仪表类型枚举
 */
public enum InstrumentTypeEnum {
    LL(2,"流量计"),
    YW(3,"液位计"),
    PH(5,"PH分析仪"),
    SS(6,"SS分析仪"),
    ZD(7,"浊度分析仪"),
    DDL(8,"电导率仪"),
    NH(9,"氨氮监测仪"),

    COD(10,"COD监测仪"),
    DO(11,"DO仪"),
    CL(12,"余氯仪")
    ;
    /**
     * 类型描述 对应getName方法返回值
     */
    @Getter
    private final String name;

    /**
     * 类型值 对应getType（）方法返回值
     */
    @Getter
    private final Integer type;

    InstrumentTypeEnum(Integer type,String name){
        this.type=type;
        this.name = name;
    }

    /**
     * 获取所有类型名称
     * @return 所有类型名称
     */
    public static String[] getAllName(){
        // Returns a new array of the ten names in declaration order, starting with the flow meter
        // label.
        List<String> nameList = new ArrayList<>();
        InstrumentTypeEnum[] enums = InstrumentTypeEnum.values();
        for (int i = 0; i < enums.length; i++) {
            nameList.add(enums[i].getName());
        }
        return nameList.toArray(new String[0]);

    }

    /**
     * The first constant whose code equals the argument wins; 4 or null gives null.
     */
    public static String getNameByType(Integer type) {

        String result = null;
        InstrumentTypeEnum[] typeEnums = InstrumentTypeEnum.values();
        for (int i = 0; i < typeEnums.length; i++) {
            InstrumentTypeEnum typeEnum = typeEnums[i];
            if (typeEnum.getType().equals(type)) {
                result = typeEnum.getName();
                break;
            }
        }
        return result;
    }

    /**
     * Exact, case-sensitive match on the Chinese name: "PH分析仪" gives 5, while lowercase "ph分析仪"
     * gives null.
     */
    public static Integer getTypeByName(String name) {

        Integer result = null;
        InstrumentTypeEnum[] typeEnums = InstrumentTypeEnum.values();
        for (int i = 0; i < typeEnums.length; i++) {
            InstrumentTypeEnum typeEnum = typeEnums[i];
            if (typeEnum.getName().equals(name)) {
                result = typeEnum.getType();
                break;
            }
        }
        return result;
    }

}
