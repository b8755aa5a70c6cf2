/*
 * Checks BetsWallUtils.canAddCoupons against the shared application state: the user and logged-in
 * flag in appData, and the static matchsInCoupon map keyed by match id. Each refusal is checked
 * through the text of the latest toast.
 */
package com.company.betswall.utils;

import android.content.Context;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.R;
import com.company.betswall.beans.classes.BasicUser;
import com.company.betswall.beans.classes.CouponLine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Coupon rules of BetsWallUtils.canAddCoupons: a logged-in user, at most 10 matches, one line per
 * match.
 */
@RunWith(RobolectricTestRunner.class)
public class BetsWallUtilsCouponTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    private void logIn() {
        // Puts appData into the logged-in state that the coupon checks need: a user with an id and
        // the logged-in flag.
        BetsWallApplication.appData.basicUser = new BasicUser();
        BetsWallApplication.appData.basicUser.userId = "7";
        BetsWallApplication.appData.userLoggedIn = true;
    }

    /**
     * Adds matchCount lines with the ids m0, m1 and so on. A test can then pick an id inside the
     * coupon (m3) or one outside it (new).
     */
    private void fillCoupon(int matchCount) {
        for (int i = 0; i < matchCount; i++) {
            CouponLine line = new CouponLine();
            line.matchId = "m" + i;
            BetsWallApplication.matchsInCoupon.put(line.matchId, line);
        }
    }

    @Test
    public void loggedOutUserCannotPickAndIsTold() {
        assertFalse(BetsWallUtils.canAddCoupons(context, "m1"));
        assertEquals(context.getString(R.string.coupon_login_required), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullCouponRefusesANewMatchButLetsAMatchInItChangeItsPick() {
        logIn();
        fillCoupon(BetsWallUtils.MAX_COUPON_MATCH_COUNT);

        // m3 is already one of the lines, so changing its pick does not add a match and passes at
        // full size. "new" would be one match over the limit, so it is refused with the limit in
        // the message.
        assertTrue(BetsWallUtils.canAddCoupons(context, "m3"));
        assertFalse(BetsWallUtils.canAddCoupons(context, "new"));
        assertEquals(context.getString(R.string.coupon_match_limit, BetsWallUtils.MAX_COUPON_MATCH_COUNT),
                ShadowToast.getTextOfLatestToast());
    }
}
