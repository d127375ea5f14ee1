/*
 * Drives CreateTextActivity's back handling and its rewarded-ad flow. Back presses close panes
 * innermost first, and only then show the exit dialog. That dialog advertises a promo app chosen
 * by the index kept in Prefs, passes over an installed package and stores the following index. The
 * reward test reaches the activity's private ad and the ad's listener by reflection, so it can
 * play a reward itself and check that the reward stickers unlock.
 */
package com.renlazo.litelogoart;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.renlazo.litelogoart.utils.AppConstants;
import com.renlazo.litelogoart.utils.AppUtils;
import com.renlazo.litelogoart.utils.Prefs;
import com.renlazo.litelogoart.views.PageIndicatorView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BackAndRewardTest extends EditorTestBase {

    /** Back closes the pane closed and leaves the pane open shown. */
    private static void backCloses(CreateTextActivity e, int closed, int open) {
        e.onBackPressed();
        assertEquals(View.GONE, e.findViewById(closed).getVisibility());
        assertEquals(View.VISIBLE, e.findViewById(open).getVisibility());
    }

    /** The exit dialog shows the promo app i and stores i + 1 as the next one. */
    private static Dialog assertExitDialog(CreateTextActivity e, int i) {
        // The exit dialog is the most recent dialog; the icon is matched by the resource it was
        // created from, so the test needs no image comparison.
        Dialog d = latestDialog();
        assertTrue(d.isShowing());
        ImageView ad = d.findViewById(R.id.exit_dialog_ad_image_view);
        assertEquals(AppConstants.PROMO_APP_ICONS[i], shadowOf(ad.getDrawable()).getCreatedFromResId());
        assertEquals(i + 1, Prefs.get(e, Prefs.KEY_PROMO_APP_INDEX));
        return d;
    }

    // Back closes 3D options, the tool pane, the filter tools, the filter screen; then the exit dialog
    @Test
    public void back() {
        CreateTextActivity e = startEditor();
        // Installing the package for index 3 makes the dialog pass over that app on the next back
        // press.
        Prefs.put(e, Prefs.KEY_PROMO_APP_INDEX, 3);
        PackageInfo installed = new PackageInfo();
        installed.packageName = AppConstants.PROMO_APP_PACKAGES[3];
        shadowOf(e.getPackageManager()).installPackage(installed);
        tap(e.findViewById(R.id.naBtnPaint));
        tap(e.findViewById(R.id.naBtn3D));
        backCloses(e, R.id.layoutFor3D, R.id.extraToolsParentlayout);
        backCloses(e, R.id.extraToolsParentlayout, R.id.toolsParentLayout);
        // Back presses are expected in this order: 3D options, then the extra tools, then the
        // filter tools and the filter screen; each press closes exactly one layer.
        toFilterScreen(e);
        e.findViewById(R.id.naFilterFilter).performClick();
        backCloses(e, R.id.filterFilterToolBottomLayout, R.id.filterScreenMainlayout);
        backCloses(e, R.id.filterScreenMainlayout, R.id.threeLayoutViewGroup1);

        e.onBackPressed();
        // index 3 is installed: the next one, wrapping to 0, is shown and 1 stored
        Dialog d = assertExitDialog(e, 0);
        // Yes dismisses the dialog and keeps the activity; only No finishes it, as the end of the
        // test checks.
        d.findViewById(R.id.yesButtonSureToExit).performClick();
        assertFalse(d.isShowing());
        assertFalse(e.isFinishing());
        // the top bar's back button shows it again with the next app
        ((ViewGroup) ((ViewGroup) e.findViewById(R.id.threeLayoutViewGroup1)).getChildAt(0)).getChildAt(0).performClick();
        assertExitDialog(e, 1);
        clickInDialog(R.id.noButtonSureToExit);
        assertTrue(e.isFinishing());
    }

    // The reward dialog's 7 pages and dots below them; no ad -> toast; a reward played by the test unlocks for a day
    @Test
    public void reward() throws Exception {
        CreateTextActivity e = startEditor();
        e.findViewById(R.id.rewardedVideoAdBtn).performClick();
        idle();
        Dialog d = latestDialog();
        ViewGroup pager = d.findViewById(R.id.reward_dialog_view_pager);
        // Inside the dialog's container the pager is the first child and the page indicator the
        // second.
        assertEquals(7, ((ViewPager) pager.getChildAt(0)).getAdapter().getCount());
        // 7 dots of 7 px with 6 gaps of 7 px, shown below the pages
        PageIndicatorView dots = (PageIndicatorView) pager.getChildAt(1);
        assertEquals(140, dots.getMeasuredWidth());
        // The dots must have height and sit between the pager's bottom and the container's bottom.
        assertTrue(dots.getHeight() > 0 && dots.getTop() >= pager.getChildAt(0).getBottom() && dots.getBottom() <= pager.getHeight());
        // No ad is loaded in the test, so watching only toasts, closes the dialog and leaves the
        // reward stickers locked.
        clickInDialog(R.id.reward_watch_ad_btn);
        assertEquals("Unable to Show Ad. Please Try Again Later.", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());
        assertTrue(AppUtils.isLocked(e, AppConstants.REWARD_STICKERS[0]));

        // Reflection reads the activity's private rewardedAd and then that ad's listener field,
        // giving the test the callbacks an ad would call.
        Field ad = CreateTextActivity.class.getDeclaredField("rewardedAd");
        ad.setAccessible(true);
        Field listener = RewardedVideoAd.class.getDeclaredField("listener");
        listener.setAccessible(true);
        RewardedVideoAdListener l = (RewardedVideoAdListener) listener.get(ad.get(e));
        // a reward earned while the brush styles show closes them and still unlocks
        tap(e.findViewById(R.id.naBtnMagicBrush));
        tap(e.findViewById(R.id.btn_magic_paint_brush_style_image));
        l.onRewarded(null);
        assertEquals(View.GONE, e.findViewById(R.id.magicBrushPaintBrushStyleOptions).getVisibility());
        // Closing follows the reward, in the order an ad reports them; the unlock and its toast
        // are checked only after both calls.
        l.onRewardedVideoAdClosed();
        for (int id : AppConstants.REWARD_STICKERS)
            assertFalse(AppUtils.isLocked(e, id));
        assertEquals("Congratulations, Stickers and Backgrounds are Unlocked For One Day. Enjoy!!", ShadowToast.getTextOfLatestToast());
    }
}
