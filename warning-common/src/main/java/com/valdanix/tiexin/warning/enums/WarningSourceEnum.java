/*
 * Lists the eight alarm sources with their codes and names and ties each source to the message
 * template variables its push notices may use. getNameByType and getVariablesByType both look
 * sources up through getByType. getVariablesByType joins the four common variables with the
 * source's own ones to build dropdown options.
 */
package com.valdanix.tiexin.warning.enums;

import com.valdanix.tiexin.warning.dto.response.BaseSelDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警来源（报警类型）枚举
 *
 */
public enum WarningSourceEnum {

    EQUIPMENT(1, "设备报警", MesVariableEnum.EXCEPTION_LEVEL),
    MONITOR_DATA(2, "监测数值报警", MesVariableEnum.WARN_LEVEL, MesVariableEnum.WARN_VALUE,
            MesVariableEnum.WARN_LEVEL_THRESHOLD),
    /**
     * Sources declared without extra variables get an empty varargs array, so only the common
     * variables apply to them.
     */
    OFFLINE(3, "离线报警"),
    BLOCK_CHAIN(4, "区块链报警"),
    AI(5, "AI报警", MesVariableEnum.AI_SCENE, MesVariableEnum.AI_WARNING_LEVEL),
    EQUIPMENT_HEALTH(6, "设备安康报警"),
    RUN_LOAD_RATE(7, "运行负荷率报警"),
    EQUIPMENT_MAINTAIN(8, "设备维养报警", MesVariableEnum.CYCLE_NUM, MesVariableEnum.TASK_NAME);

    /**
     * 每种报警都可使用的推送模板变量：名称、报警类型、报警位置、报警时间
     */
    private static final MesVariableEnum[] COMMON_VARIABLES = {
            MesVariableEnum.EQUIP_NAME, MesVariableEnum.WARN_TYPE,
            MesVariableEnum.WARN_LOCATION, MesVariableEnum.WARN_TIME};

    private Integer type;
    private String name;
    /**
     * 该报警类型在通用变量之外特有的推送模板变量
     */
    private MesVariableEnum[] variables;

    WarningSourceEnum(Integer type, String name, MesVariableEnum... variables) {
        this.type = type;
        this.name = name;
        this.variables = variables;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * 根据来源值获取名称，未知或为空时返回null
     */
    public static String getNameByType(Integer type) {
        WarningSourceEnum sourceEnum = getByType(type);
        return sourceEnum == null ? null : sourceEnum.getName();
    }

    /**
     * 根据来源值获取枚举，未知或为空时返回null
     */
    public static WarningSourceEnum getByType(Integer type) {
        // Scans values() in declaration order and compares against the constant's code, so a null
        // or unknown type returns null without an exception. values() copies the array on each
        // call.
        for (WarningSourceEnum sourceEnum : WarningSourceEnum.values()) {
            if (sourceEnum.getType().equals(type)) {
                return sourceEnum;
            }
        }
        return null;
    }

    /**
     * 获取所有来源名称，按声明顺序，每次返回新的可变列表
     *
     * @return 所有来源名称
     */
    public static List<String> getAllName() {
        List<String> names = new ArrayList<>();
        for (WarningSourceEnum sourceEnum : WarningSourceEnum.values()) {
            names.add(sourceEnum.getName());
        }
        return names;
    }

    /**
     * 获取报警类型可用的推送模板变量
     *
     * @param type 来源值
     * @return 变量列表：id为占位符（如${NAME}），name为变量说明；未知来源返回空列表
     */
    public static List<BaseSelDTO> getVariablesByType(Integer type) {
        List<BaseSelDTO> result = new ArrayList<>();
        WarningSourceEnum sourceEnum = getByType(type);
        // An unknown or null type returns the empty list, not null, so callers can iterate over it
        // without a check.
        if (sourceEnum == null) {
            return result;
        }
        // Common variables come first, then the source's own. For MONITOR_DATA that gives seven
        // options: the four common ones followed by WARN_LEVEL, WARN_VALUE and
        // WARN_LEVEL_THRESHOLD.
        for (MesVariableEnum variableEnum : COMMON_VARIABLES) {
            result.add(new BaseSelDTO(variableEnum.getVariableParam(), variableEnum.getName()));
        }
        for (MesVariableEnum variableEnum : sourceEnum.variables) {
            result.add(new BaseSelDTO(variableEnum.getVariableParam(), variableEnum.getName()));
        }
        return result;
    }

}
