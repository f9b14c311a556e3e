package com.valdanix.tiexin.warning.enums;

import javax.measure.Prefix;

public enum SquarePrefixEnum implements Prefix {
    /**
     * 二次方单位 前缀
     */
    M_SQUARE("m", 0),
    /**
     * Base 100 with exponent 3 gives a factor of 10^6, while M_SQUARE with exponent 0 gives 1.
     */
    KILO_SQUARE("k", 3),
    ;private final String symbol;

    private final int exponent;

    private SquarePrefixEnum(final String symbol, final int exponent) {
        this.symbol = symbol;
        this.exponent = exponent;
    }

    /**
     * Returns the symbol of this prefix.
     *
     * @return the symbol for this prefix.
     */
    public String getSymbol() {
        return symbol;
    }

    /**
     * Returns the base of this prefix, always 100 for square units.
     *
     * @return the base for this prefix.
     */
    @Override
    public Integer getValue() {
        // Square prefixes use base 100, since squaring a prefix of 10^n gives 100^n.
        return 100;
    }

    public int getExponent() {
        return exponent;
    }

    /**
     * Returns the name of this prefix.
     *
     * @return the name for this prefix.
     */
    public String getName() {
        // Returns the constant identifier, such as "KILO_SQUARE", not the symbol.
        return this.name();
    }
}
