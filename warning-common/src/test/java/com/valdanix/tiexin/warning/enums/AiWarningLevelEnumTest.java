/*
 * Tests the bitmask round trip of AiWarningLevelEnum: a list of levels packs into an int, an int
 * unpacks back into a list in enum order, and a single level can be tested against a mask.
 */
package com.valdanix.tiexin.warning.enums;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * AI 报警等级的位掩码: 报警配置、驾驶舱弹窗和推送都依赖它
 */
class AiWarningLevelEnumTest {

    @Test
    void levelMaskPacksUnpacksAndTestsLevels() {
        // ONE gives 1 and THREE gives 4, so the mask is 5; the repeated THREE is not added a
        // second time.
        assertThat(AiWarningLevelEnum.toLevelsValue(List.of(AiWarningLevelEnum.ONE, AiWarningLevelEnum.THREE, AiWarningLevelEnum.THREE)))
                .isEqualTo(5);
        assertThat(AiWarningLevelEnum.toLevelsValue(List.of(AiWarningLevelEnum.FIVE))).isEqualTo(16);
        assertThat(AiWarningLevelEnum.toLevelsValue(null)).isZero();

        assertThat(AiWarningLevelEnum.toLevelList(5)).containsExactly(AiWarningLevelEnum.ONE, AiWarningLevelEnum.THREE);
        // 31 has all five low bits set, so every level comes back in declaration order.
        assertThat(AiWarningLevelEnum.toLevelList(31)).containsExactly(AiWarningLevelEnum.values());
        assertThat(AiWarningLevelEnum.toLevelList(0)).isEmpty();
        assertThat(AiWarningLevelEnum.toLevelList(null)).isEmpty();

        assertThat(AiWarningLevelEnum.hasLevel(5, AiWarningLevelEnum.THREE)).isTrue();
        assertThat(AiWarningLevelEnum.hasLevel(5, AiWarningLevelEnum.TWO)).isFalse();
        // -1 has every bit set, but the expected result is false, so a negative mask counts as
        // holding no level.
        assertThat(AiWarningLevelEnum.hasLevel(-1, AiWarningLevelEnum.ONE)).isFalse();

        List<AiWarningLevelEnum> levels = List.of(AiWarningLevelEnum.TWO, AiWarningLevelEnum.FOUR);
        // Packing and then unpacking must give back the same list.
        assertThat(AiWarningLevelEnum.toLevelList(AiWarningLevelEnum.toLevelsValue(levels))).isEqualTo(levels);
    }
}
