/*
 * Checks under Robolectric that two players initialised at 1080x1920 succeed and a third is
 * refused. Releasing the refused player must leave the shared slot array showing both slots taken.
 * The finally block frees both held players even when an assertion fails, so later tests find the
 * slots free.
 */
package com.sohu.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The decoder's player slots under the video players: a player made while both are held takes none. */
@RunWith(RobolectricTestRunner.class)
public class SohuMediaPlayerTest {

    @Test
    public void aPlayerWithNoFreeSlotIsRefusedAndLeavesTheOthersTheirSlots() {
        SohuMediaPlayer.loadSo();
        SohuMediaPlayer first = new SohuMediaPlayer();
        SohuMediaPlayer second = new SohuMediaPlayer();
        try {
            assertTrue(first.init(1080, 1920));
            assertTrue(second.init(1080, 1920));

            SohuMediaPlayer third = new SohuMediaPlayer();
            assertFalse(third.init(1080, 1920));
            // A refused player never took a slot, so its release must not free one; the array
            // check below confirms both entries stay 1.
            third.release();
            assertArrayEquals(new int[]{1, 1}, SohuMediaPlayerConstants.MultiPlayerConfig.player);
            assertTrue(SohuMediaPlayer.isSupportSohuPlayer());
        } finally {
            first.release();
            second.release();
        }
    }
}
