/*
 * Checks PriceUtil's conversions with worked amounts. 115 cents is 1.15, the minus sign goes
 * before the ¥ symbol, formatInteger drops trailing zeros, and toPrice parses text back to cents.
 */
package com.biz.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Amounts are cents; each text form and the way back from a typed yuan amount. */
public class PriceUtilTest {

    @Test
    public void centsToText() {
        assertEquals("1.15", PriceUtil.format(115));
        assertEquals("0.05", PriceUtil.format(5));
        assertEquals("-1.15", PriceUtil.format(-115));
        assertEquals("¥1.15", PriceUtil.formatRMB(115));
        assertEquals("-¥0.50", PriceUtil.formatRMB(-50));
        assertEquals("+1.15", PriceUtil.formatRMBNoSymbolPlusOrMinus(115));
        assertEquals("-1.15", PriceUtil.formatRMBNoSymbolPlusOrMinus(-115));
        assertEquals("1.5", PriceUtil.formatInteger(150));
        assertEquals("2", PriceUtil.formatInteger(200));
    }

    @Test
    public void textToCents() {
        assertEquals(115, PriceUtil.toPrice("1.15"));
        assertEquals(200, PriceUtil.toPrice("2"));
        assertEquals(-115, PriceUtil.toPrice("-1.15"));
        // Text that is not a number gives 0 rather than an exception.
        assertEquals(0, PriceUtil.toPrice("abc"));
        // The text formatInteger gives for 115 is turned back into 115 by toPrice.
        assertEquals(115, PriceUtil.toPrice(PriceUtil.formatInteger(115)));
    }
}
