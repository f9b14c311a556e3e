/*
 * Placeholders for SMS templates: each constant links a code string, a Chinese label and the
 * ${...} token used in a template. Lookups scan the constants in declaration order and return the
 * first match or null. WARN_LEVEL and EXCEPTION_LEVEL share the code "warningLevelName", so every
 * code-based lookup resolves that code to WARN_LEVEL, and EXCEPTION_LEVEL is reached only from its
 * token "${EXCEPTION_LEVEL}".
 */
package com.valdanix.tiexin.warning.enums;

import java.util.ArrayList;
import java.util.List;

/**
 *<p>文件名: MesVariableEnum
 *<p>描述: 短信模板变量枚举
 */
public enum MesVariableEnum {
    EQUIP_NAME("name","设备名称", "${NAME}"),
    WARN_TYPE("sourceName","报警类型","${TYPE}"),
    WARN_LOCATION("location","报警位置", "${LOCATION}"),
    WARN_TIME("dataTime","报警时间", "${DATA_TIME}"),
    WARN_LEVEL("warningLevelName","报警级别", "${WARN_LEVEL}"),
    EXCEPTION_LEVEL("warningLevelName","异常等级", "${EXCEPTION_LEVEL}"),
    AI_SCENE("sceneTypeName","ai场景","${AI_SCENE}"),
    CYCLE_NUM("cycleNum","执行周期","${CYCLE_NUM}"),
    TASK_NAME("taskName","计划名称","${TASK_NAME}"),
    AI_WARNING_LEVEL("aiWarningLevel","ai报警等级","${AI_WARNING_LEVEL}"),
    WARN_VALUE("warningValueWithUnit","报警数值","${WARN_VALUE}"),
    WARN_LEVEL_THRESHOLD("warningLevelNameWithThreshold","报警级别（阈值）","${WARN_LEVEL_THRESHOLD}"),
    ;

    /**
     * Key for getVariableByCode, getNameByCode and getByCode; it is not unique across constants.
     */
    private String code;
    private String name;
    /**
     * The token exactly as it appears in a template, for example "${NAME}"; each constant has a
     * different one.
     */
    private String variableParam;

    MesVariableEnum(String code,String name,String variableParam){
        this.code = code;
        this.name = name;
        this.variableParam = variableParam;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
    public String getVariableParam() {
        return variableParam;
    }

    /**
     * Returns all twelve tokens in declaration order in a new list, from "${NAME}" through
     * "${WARN_LEVEL_THRESHOLD}".
     */
    public static List<String> getVariableList(){
        List<String> params = new ArrayList<>();
        MesVariableEnum[] variableEnums = MesVariableEnum.values();
        for (MesVariableEnum variableEnum : variableEnums) {
            params.add(variableEnum.variableParam);
        }
        return params;
    }

    /**
     * "warningLevelName" yields "${WARN_LEVEL}", never "${EXCEPTION_LEVEL}"; an unknown or null
     * code yields null.
     */
    public static String getVariableByCode(String code) {

        String result = null;
        MesVariableEnum[] variableEnums = MesVariableEnum.values();
        for (int i = 0; i < variableEnums.length; i++) {
            MesVariableEnum variableEnum = variableEnums[i];
            if (variableEnum.getCode().equals(code)) {
                result = variableEnum.getVariableParam();
                break;
            }
        }
        return result;
    }
    /**
     * Inverse of getVariableByCode: "${EXCEPTION_LEVEL}" gives "warningLevelName", while a token
     * without the ${} wrapper, such as "NAME", gives null.
     */
    public static String getCodeByVariableParam(String variableParam) {

        MesVariableEnum[] variableEnums = MesVariableEnum.values();
        for (int i = 0; i < variableEnums.length; i++) {
            MesVariableEnum variableEnum = variableEnums[i];
            if (variableEnum.getVariableParam().equals(variableParam)) {
                return variableEnum.getCode();
            }
        }
        return null;
    }

    /**
     * Same scan as getVariableByCode, but returns the Chinese label.
     */
    public static String getNameByCode(String code) {

        String result = null;
        MesVariableEnum[] variableEnums = MesVariableEnum.values();
        for (int i = 0; i < variableEnums.length; i++) {
            MesVariableEnum variableEnum = variableEnums[i];
            if (variableEnum.getCode().equals(code)) {
                result = variableEnum.getName();
                break;
            }
        }
        return result;
    }
    /**
     * Returns the whole constant so callers can read all three fields at once; returns null when
     * nothing matches.
     */
    public static MesVariableEnum getByCode(String code) {

        MesVariableEnum[] variableEnums = MesVariableEnum.values();
        for (int i = 0; i < variableEnums.length; i++) {
            MesVariableEnum variableEnum = variableEnums[i];
            if (variableEnum.getCode().equals(code)) {
                return variableEnum;
            }
        }
        return null;
    }

}
