/*
 * Checks ValidUtil's input rules at their edges. Mobile numbers need eleven digits and a prefix
 * starting 13 passes where 12 fails. A six-character password passes while five and twenty-one
 * fail. Numbers may carry a minus sign or a trailing dot, but not a leading dot.
 */
package com.biz.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ValidUtilTest {

    @Test
    public void mobile() {
        assertTrue(ValidUtil.phoneNumberValid("13800138000"));
        assertFalse(ValidUtil.phoneNumberValid("12800138000"));
        assertFalse(ValidUtil.phoneNumberValid("1380013800"));
        assertFalse(ValidUtil.phoneNumberValid("138001380001"));
        // A null number is rejected rather than thrown on.
        assertFalse(ValidUtil.phoneNumberValid(null));
    }

    @Test
    public void password() {
        assertTrue(ValidUtil.pwdValid("123456"));
        assertFalse(ValidUtil.pwdValid("12345"));
        assertFalse(ValidUtil.pwdValid("123456789012345678901"));
    }

    @Test
    public void numeric() {
        assertTrue(ValidUtil.isNumeric("-3"));
        assertTrue(ValidUtil.isNumeric("50.00"));
        assertTrue(ValidUtil.isNumeric("50."));
        assertFalse(ValidUtil.isNumeric(""));
        assertFalse(ValidUtil.isNumeric("5a"));
        assertFalse(ValidUtil.isNumeric(".5"));
    }
}
