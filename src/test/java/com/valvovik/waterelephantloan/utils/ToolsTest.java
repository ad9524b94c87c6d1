/*
 * Checks the validators in Tools with boundary cases: lengths one past each limit, wrong
 * characters, a changed check digit and null. Each of these must return false without throwing.
 */
package com.valvovik.waterelephantloan.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ToolsTest {

    @Test
    public void checksMobileAndPassword() {
        assertTrue(Tools.isMobile("13912345678") && Tools.isMobile("19912345678"));
        assertFalse(Tools.isMobile("12912345678") || Tools.isMobile("1391234567") || Tools.isMobile("139123456789")
                || Tools.isMobile("1391234567a") || Tools.isMobile(null));
        assertTrue(Tools.checkPassword("abc123") && Tools.checkPassword("ABCdef1234567890"));
        // Lengths 6 and 16 pass and 5 and 17 fail; letters only, digits only and an underscore
        // fail as well.
        assertFalse(Tools.checkPassword("abc12") || Tools.checkPassword("abcdef12345678901")
                || Tools.checkPassword("abcdef") || Tools.checkPassword("123456") || Tools.checkPassword("abc_123")
                || Tools.checkPassword(null));
    }

    @Test
    public void checksNameIdNumberWithItsCheckDigitAndCardNumber() {
        assertTrue(Tools.checkTrueName("张三") && Tools.checkTrueName("阿卜杜·买买提"));
        assertFalse(Tools.checkTrueName("张") || Tools.checkTrueName("Tom") || Tools.checkTrueName("张三·")
                || Tools.checkTrueName(null));
        assertTrue(Tools.checkIdentityCard("11010519491231002X") && Tools.checkIdentityCard("11010519491231002x")
                && Tools.checkIdentityCard("440301199003071230"));
        // The passing IDs fit the weighted mod-11 check: for 44030119900307123 the sum is 232, 232
        // mod 11 = 1, which gives check digit 0, so ending in 1 fails.
        assertFalse(Tools.checkIdentityCard("110105194912310020") || Tools.checkIdentityCard("440301199003071231")
                || Tools.checkIdentityCard("44030119900307123") || Tools.checkIdentityCard("4403011990030712X0")
                || Tools.checkIdentityCard(null));
        assertTrue(Tools.checkBankCard("6222021234567894") && Tools.checkBankCard("622202123452")
                && Tools.checkBankCard("6217001234567890122"));
        // 6222021234567894 passes the Luhn sum (60) and ending in 0 fails it; the 20-digit case
        // sums to 70, so it is rejected for its length alone.
        assertFalse(Tools.checkBankCard("6222021234567890") || Tools.checkBankCard("62220212345678901234")
                || Tools.checkBankCard("62220212345") || Tools.checkBankCard("6222 0212 3456 7894")
                || Tools.checkBankCard(null));
    }
}
