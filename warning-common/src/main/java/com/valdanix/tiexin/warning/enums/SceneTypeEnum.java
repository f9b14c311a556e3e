/*
 * AI detection scenes, each tying a string type, which also serves as its EnumCode code, to a
 * Chinese name, an Integer config type, a default AiWarningLevelEnum level and a second string
 * key, aiWarnType. Static lookups translate between these keys by scanning the constants in
 * declaration order and returning the first match or null.
 */
package com.valdanix.tiexin.warning.enums;

import com.valdanix.tiexin.warning.util.EnumCode;

import org.apache.commons.lang3.StringUtils;

/**
 * ai场景枚举
 *
 */
public enum SceneTypeEnum implements EnumCode<String> {
    //安全监管场景
    EARLY_WARN("invasion","违禁闯入",7, AiWarningLevelEnum.THREE,"person"),
    WARN("no_aqm","未戴安全帽",1,AiWarningLevelEnum.FOUR,"jyaqm"),
    DANGEROUS("fall","人员倒地",2,AiWarningLevelEnum.TWO,"humanpose"),
    CLIMING("climing","危险攀爬",4,AiWarningLevelEnum.TWO,"climing"),
    FIRE("fire","烟雾及明火识别",14,AiWarningLevelEnum.ONE,"snhj"),
    ;
    /**
     * Scene key such as "fire"; getType and getCode both return it.
     */
    private String type;
    private String name;
    /**
     * The config codes in use are 7, 1, 2, 4 and 14, one per scene.
     */
    private Integer configType;
    /**
     * A fixed level per scene; for example, FIRE carries ONE and WARN carries FOUR.
     */
    private AiWarningLevelEnum aiWarningLevel;
    /**
     * A separate key matched by getSceneTypeEnumByAiWarnType; it equals type only for CLIMING.
     */
    private String aiWarnType;

    SceneTypeEnum(String type,String name,Integer configType, AiWarningLevelEnum aiWarningLevel,String aiWarnType){

        this.type = type;
        this.name = name;
        this.configType = configType;
        this.aiWarningLevel = aiWarningLevel;
        this.aiWarnType = aiWarnType;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public Integer getConfigType() {
        return configType;
    }

    public AiWarningLevelEnum getAiWarningLevel() {
        return aiWarningLevel;
    }

    public String getAiWarnType() {
        return aiWarnType;
    }

    /**
     * Maps a config code to the scene key: 14 gives "fire", while 3 or null gives null.
     */
    public static String getTypeByConfigType(Integer configType) {

        String result = null;
        SceneTypeEnum[] sceneTypeEnums = SceneTypeEnum.values();
        for (int i = 0; i < sceneTypeEnums.length; i++) {
            SceneTypeEnum sceneTypeEnum = sceneTypeEnums[i];
            if (sceneTypeEnum.getConfigType().equals(configType)) {
                result = sceneTypeEnum.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Exact match on type: "no_aqm" gives its Chinese name, and an unknown key gives null.
     */
    public static String getNameByType(String type) {

        String result = null;
        SceneTypeEnum[] sceneTypeEnums = SceneTypeEnum.values();
        for (int i = 0; i < sceneTypeEnums.length; i++) {
            SceneTypeEnum sceneTypeEnum = sceneTypeEnums[i];
            if (sceneTypeEnum.getType().equals(type)) {
                result = sceneTypeEnum.getName();
                break;
            }
        }
        return result;
    }

    /**
     * Exact match on the Chinese name, returning the type key, or null if no scene has that name.
     */
    public static String getTypeByName(String name) {

        String result = null;
        SceneTypeEnum[] sceneTypeEnums = SceneTypeEnum.values();
        for (int i = 0; i < sceneTypeEnums.length; i++) {
            SceneTypeEnum sceneTypeEnum = sceneTypeEnums[i];
            if (sceneTypeEnum.getName().equals(name)) {
                result = sceneTypeEnum.getType();
                break;
            }
        }
        return result;
    }

    /**
     * A null, empty or whitespace-only argument returns null before any scan; otherwise "snhj"
     * gives FIRE and "person" gives EARLY_WARN.
     */
    public static SceneTypeEnum getSceneTypeEnumByAiWarnType(String aiWarnType) {
        if(StringUtils.isBlank(aiWarnType)){
            return null;
        }
        SceneTypeEnum result = null;
        SceneTypeEnum[] sceneTypeEnums = SceneTypeEnum.values();
        for (int i = 0; i < sceneTypeEnums.length; i++) {
            SceneTypeEnum sceneTypeEnum = sceneTypeEnums[i];
            if (sceneTypeEnum.getAiWarnType().equals(aiWarnType)) {
                result = sceneTypeEnum;
                break;
            }
        }
        return result;
    }

    /**
     * Lets EnumCode-based code identify a scene by the same key that getType returns.
     */
    @Override
    public String getCode() {
        return type;
    }


    /**
     * Returns the default level for a scene key: "no_aqm" gives FOUR, "fall" gives TWO, and an
     * unknown key gives null.
     */
    public static AiWarningLevelEnum  getAiWarningLevelByType(String type) {

        AiWarningLevelEnum result = null;
        SceneTypeEnum[] sceneTypeEnums = SceneTypeEnum.values();
        for (int i = 0; i < sceneTypeEnums.length; i++) {
            SceneTypeEnum sceneTypeEnum = sceneTypeEnums[i];
            if (sceneTypeEnum.getType().equals(type)) {
                result = sceneTypeEnum.getAiWarningLevel();
                break;
            }
        }
        return result;
    }


}
