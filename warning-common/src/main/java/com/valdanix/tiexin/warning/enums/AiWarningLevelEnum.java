/*
 * Five AI alarm levels, with helpers that pack a set of levels into one int bitmask and unpack it.
 * Level n owns bit 1<<(n-1): toLevelsValue ORs the bits together, hasLevel tests one bit, and
 * toLevelList applies hasLevel to each constant to rebuild the list.
 */
package com.valdanix.tiexin.warning.enums;

import com.google.common.collect.Lists;
import com.valdanix.tiexin.warning.dto.response.AiWarningLevelDTO;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.util.CollectionUtils;

/**
 * ai报警等级
 *
 */
public enum AiWarningLevelEnum {

    ONE(1,"等级1"),
    TWO(2,"等级2"),
    THREE(3,"等级3"),
    FOUR(4,"等级4"),
    FIVE(5,"等级5")
    ;

    private int value;

    private String name;


    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    private AiWarningLevelEnum(int value,String name){
        this.value = value;
        this.name = name;
    }

    public static List<AiWarningLevelDTO> getAll() {
        return Arrays.stream(values()).map(e->new AiWarningLevelDTO(e,e.getValue())).collect(Collectors.toList());
    }

    /**
     * A null or non-positive mask gives an empty list; mask 5 gives [ONE, THREE], always in
     * declaration order.
     */
    public static List<AiWarningLevelEnum> toLevelList(Integer levelsValue){
        if(levelsValue==null || levelsValue<=0){
            return Lists.newArrayList();
        }
        return Arrays.stream(values()).filter(e->hasLevel(levelsValue,e)).collect(Collectors.toList());
    }

    /**
     * Duplicates add nothing, so [THREE, ONE, ONE] gives 4|1 = 5; a null or empty list gives 0.
     */
    public static int toLevelsValue(List<AiWarningLevelEnum> levelList){
        int levelsValue = 0;
        if(!CollectionUtils.isEmpty(levelList)) {
            Set<AiWarningLevelEnum> levelSet = levelList.stream().collect(Collectors.toSet());
            for (AiWarningLevelEnum levelEnum : levelSet) {
                levelsValue|=levelEnum.getRealValue();
            }
        }
        return levelsValue;
    }

    /**
     * For mask 5, THREE gives 5&4 == 4, so true; TWO gives 5&2 = 0, so false.
     */
    public static boolean hasLevel(Integer levelsValue,AiWarningLevelEnum levelEnum){
        if(levelsValue==null || levelsValue<=0){
            return false;
        }
        int realValue = levelEnum.getRealValue();
        return (realValue) == ((levelsValue) & (realValue));
    }

    /**
     * Values 1 to 5 map to bits 1, 2, 4, 8 and 16.
     */
    private int getRealValue(){
        return 1<<(getValue()-1);
    }
}
