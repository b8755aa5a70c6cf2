/*
 * Sets the default locale to US before each test, because the expected strings use comma grouping
 * and dot decimals. The previous default is restored afterwards.
 */
package com.company.betswall.utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

/**
 * Number rules of BetsWallUtils: coin and point display, odd rounding.
 */
public class BetsWallUtilsFormatTest {

    private Locale defaultLocale;

    @Before
    public void setUp() {
        defaultLocale = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void coinsAreWholeAndPointsKeepTwoDecimals() {
        // 4050.75 shows as 4,050, so the coin fraction is dropped rather than rounded up.
        assertEquals("4,050", BetsWallUtils.formatBwCoin("4050.75"));
        assertEquals("1,234.57", BetsWallUtils.formatBwPoint("1234.567"));
    }

    @Test
    public void missingOrNonNumericAmounts() {
        // A null amount gives "0", while text that is not a number comes back unchanged.
        assertEquals("0", BetsWallUtils.formatBwCoin(null));
        assertEquals("abc", BetsWallUtils.formatBwCoin("abc"));
    }

    @Test
    public void totalOddRoundsHalfUpToTwoDecimals() {
        // The zero delta makes this an exact check that the written decimal 2.565 rounds half up
        // to 2.57.
        assertEquals(2.57, BetsWallUtils.round(2.565, 2), 0.0);
    }
}
