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
    public void coinsShowWholeCoinsWithGrouping() {
        assertEquals("4,050", BetsWallUtils.formatBwCoin("4050.0"));
        assertEquals("38", BetsWallUtils.formatBwCoin("38.55"));
        assertEquals("1,500", BetsWallUtils.formatBwCoin("1500"));
    }

    @Test
    public void pointsKeepUpToTwoDecimals() {
        assertEquals("1,234.5", BetsWallUtils.formatBwPoint("1234.5"));
        assertEquals("1,234", BetsWallUtils.formatBwPoint("1234.0"));
        assertEquals("12.35", BetsWallUtils.formatBwPoint("12.346"));
    }

    @Test
    public void missingOrNonNumericAmounts() {
        assertEquals("0", BetsWallUtils.formatBwCoin(null));
        assertEquals("0", BetsWallUtils.formatBwPoint(null));
        assertEquals("abc", BetsWallUtils.formatBwCoin("abc"));
    }

    @Test
    public void groupingFollowsTheDeviceLocale() {
        Locale.setDefault(new Locale("tr", "TR"));
        assertEquals("4.050", BetsWallUtils.formatBwCoin("4050.0"));
        assertEquals("1.234,5", BetsWallUtils.formatBwPoint("1234.5"));
    }

    @Test
    public void totalOddRoundsHalfUpToTwoDecimals() {
        assertEquals(4.05, BetsWallUtils.round(1.5 * 2.0 * 1.35, 2), 0.0);
        assertEquals(2.57, BetsWallUtils.round(2.565, 2), 0.0);
        assertEquals(3.0, BetsWallUtils.round(2.999, 2), 0.0);
    }
}
