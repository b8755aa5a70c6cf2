/*
 * Drives navigation between pages in the home activity's single content frame, R.id.frame_main,
 * through static state shared by every caller. Opening a page asks a PageManagerFragment constant
 * for a new fragment, starts a transaction on the stored activity's support fragment manager,
 * applies one of the ANIM_ codes, swaps or adds the fragment and records it as active. Pages
 * opened with keepHistory are pushed onto a stack. Going back pops the current page when it was
 * kept and shows the page now on top. When the stack runs out, it falls back to the live matches
 * page or finishes the activity. setActivity has to run before any open or back call.
 */
package com.company.betswall.pagemanager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.R;
import com.company.betswall.ui.LiveMatchesFragment;
import com.company.betswall.ui.base.BaseFragment;

import java.util.Stack;

public class PageManager {

    /**
     * ANIM_UNDEFINED and any code not handled in setAnimation leave the transaction's default
     * animations in place.
     */
    public static final int ANIM_UNDEFINED = -1;

    public static final int ANIM_OPEN_FROM_LEFT = 1;
    public static final int ANIM_OPEN_FROM_RIGHT = 2;
    public static final int ANIM_OPEN_FROM_BOTTOM = 3;
    public static final int ANIM_OPEN_FROM_TOP = 4;
    public static final int ANIM_FLIP_PAGE = 5;
    public static final int ANIM_CLOSE_TO_TOP = 6;
    public static final int ANIM_CLOSE_TO_BOTTOM = 7;
    public static final int ANIM_CLOSE_TO_RIGHT = 8;
    public static final int ANIM_OPEN_FROM_BOTTOM_AND_RIGHT = 9;
    public static final int ANIM_OPEN_TO_BOTTOM_AND_RIGHT = 10;


    /**
     * Both fields are rebuilt by every open or back call. setAnimation reads the transaction
     * field, so it only works after beginTransaction has stored a fresh transaction here.
     */
    private static FragmentTransaction transaction;
    private static FragmentManager fragmentManager;

    /**
     * Set and read only through setNextPageItem and getNextPageItem, and cleared by clearCache.
     */
    private static PageItem nextItem;

    /**
     * Back stack of kept pages. The bottom entry is the first page pushed since the last clear,
     * and the top is the page currently kept on screen.
     */
    public static Stack<BaseFragment> history = null;

    private static BaseFragment activeFragment;
    private static BetsWallHomeActivity activity;

    static {
        // Creates the stack when the class loads, so the clear, push and pop calls below start
        // from an empty stack.
        if (history == null) {
            history = new Stack<>();
        }
    }

    /**
     * Drops the active page, the pending page item and the whole back stack without touching the
     * fragments on screen.
     */
    public static void clearCache() {
        activeFragment = null;
        nextItem = null;
        clearHistory();
    }

    public static void clearHistory() {
        history.clear();
    }

    /**
     * Keeps only the bottom entry, the earliest page still kept; for example, [Live, Feed, Detail]
     * becomes [Live]. An empty stack stays empty.
     */
    public static void clearHistoryExceptHomePage() {
        if (!history.empty()) {
            BaseFragment lastFragment = history.firstElement();
            history.clear();
            history.push(lastFragment);
        }
    }

    public static BaseFragment getActiveFragment() {
        return activeFragment;
    }

    public static BetsWallHomeActivity getActivity() {
        return activity;
    }

    public static PageItem getNextPageItem() {
        return nextItem;
    }

    /**
     * Geri donulecek sayfa history den getiriliyor
     *
     * @param animation int
     * @param fragment  BaseFragment
     */
    @SuppressLint("Recycle")
    public static void getPageFromHistory(final int animation, BaseFragment fragment) {

        fragmentManager = activity.getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        setAnimation(animation);

        // Example with history [Live, Feed] and the current fragment Feed kept: the pop leaves
        // [Live], then Live is peeked and shown again. A fragment opened with keepHistory false
        // was never pushed, so nothing is popped and the top entry itself is shown.
        if (!history.isEmpty()) {
            if (fragment.isKeepHistory()) {
                history.pop();
            }

            // history bisi varmi kontroet et.
            if (!history.isEmpty()) {
                // history varsa onu activefragment yap.
                activeFragment = history.peek();
                // Clears the request flag that openFragment sets to true, which marks this page as
                // restored rather than freshly opened.
                activeFragment.setRequestNeeded(false);
                transaction.replace(R.id.frame_main, activeFragment);
                transaction.commitAllowingStateLoss();
            } else {
                // history bos; canli maclardaysak activity kapatiliyor.
                if (fragment instanceof LiveMatchesFragment) {
                    // Pushes the live matches page back before finishing, so the stack does not
                    // end up empty.
                    history.add(fragment);
                    getActivity().finish();
                } else {
                    // history bos maclar fragmentina atama yapiliyor.
                    new Handler().post(new Runnable() {

                        @Override
                        public void run() {
                            // Runs on a later pass of the current thread's message loop, after
                            // this call returns. openFragment begins its own transaction, clears
                            // history for live matches and does not push it because keepHistory is
                            // false.
                            PageManager.openFragment(PageManagerFragment.LIVE_MATCHES_PAGE, animation, false, null);
                        }
                    });
                }
            }
        } else {
            // With an empty stack from the start, the live matches page finishes the activity, and
            // any other page is replaced right away by a new, unkept live matches page.
            if (fragment instanceof LiveMatchesFragment) {
                history.add(fragment);
                getActivity().finish();
            } else {
                // history bos canli skorlar aciliyor, history e gitmemeli
                openFragment(PageManagerFragment.LIVE_MATCHES_PAGE, animation, false, null);
            }
        }
    }

    /**
     * Verilen bundle, history de olan sayfaya aktariliyor.
     *
     * @param animation int
     * @param fragment  BaseFragment
     * @param arguments Bundle
     */
    @SuppressLint("Recycle")
    public static void getPageFromHistory(int animation, BaseFragment fragment, Bundle arguments) {
        // Only this overload checks for a missing activity; it returns without any effect.
        if (activity == null) {
            return;
        }

        fragmentManager = activity.getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        setAnimation(animation);

        if (!history.isEmpty()) {
            if (fragment.isKeepHistory()) {
                history.pop();
            }

            if (!history.isEmpty()) {
                activeFragment = history.peek();
            } else {
                // In this overload, running out of history finishes the activity whatever page is
                // being left.
                activity.finish();
                return;
            }
            // Merges the new arguments into the restored page's bundle. Bundle.putAll overwrites
            // keys present in both, so a key already set takes the newly passed value.
            Bundle existing_arguments = activeFragment.getArguments();
            if (existing_arguments != null) {
                existing_arguments.putAll(arguments);
                activeFragment.setArguments(existing_arguments);
            } else {
                activeFragment.setArguments(arguments);
            }
            activeFragment.setRequestNeeded(false);
            transaction.replace(R.id.frame_main, activeFragment);
            // Uses commit(), which throws IllegalStateException if the activity has already saved
            // its state; the other paths use commitAllowingStateLoss.
            transaction.commit();

        }
    }

    /**
     * Pagemanager enumunda bulunan sayfalar icin fragment acan method
     *
     * @param pageManagerFragment PageManagerFragment
     * @param animation           int
     * @param keepHistory         boolean
     * @param arguments           Bundle
     */
    @SuppressLint("Recycle")
    public static void openFragment(PageManagerFragment pageManagerFragment, int animation, boolean keepHistory,
                                    Bundle arguments) {
        fragmentManager = activity.getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        setAnimation(animation);
        BaseFragment fragment = pageManagerFragment.getPageFragmentFor(arguments);
        if (fragment != null) {
            // Opening the live matches page empties the stack first, so if it is kept, it becomes
            // the only and bottom entry.
            if (fragment instanceof LiveMatchesFragment) {
                clearHistory();
            }
            if (keepHistory) {
                history.push(fragment);
            }
            // The flag lets getPageFromHistory decide whether to pop this page when leaving it.
            // setRequestNeeded(true) marks a fresh open as opposed to a restore.
            fragment.setKeepHistory(keepHistory);
            fragment.setRequestNeeded(true);
            activeFragment = fragment;
            transaction.replace(R.id.frame_main, fragment);
        }
        // Commits even when getPageFragmentFor returned null; the transaction then carries only
        // the animation setting.
        transaction.commitAllowingStateLoss();

    }

    /**
     * Places the new page over the current one with add instead of replace. Unlike openFragment,
     * it neither clears history for the live matches page nor sets the keep-history or request
     * flags on the fragment.
     */
    public static void openFragmentByAdd(PageManagerFragment pageManagerFragment, int animation, boolean keepHistory,
                                         Bundle arguments) {
        fragmentManager = activity.getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        setAnimation(animation);
        BaseFragment fragment = pageManagerFragment.getPageFragmentFor(arguments);
        if (fragment != null) {
            if (keepHistory) {
                history.push(fragment);
            }

            activeFragment = fragment;
            transaction.add(R.id.frame_main, fragment);
        }
        transaction.commitAllowingStateLoss();

    }

    /**
     * Pops the top entry without changing what is displayed; with an empty stack it finishes the
     * activity instead.
     */
    public static void removeFromHistory() {
        if (!history.isEmpty()) {
            history.pop();
        } else {
            activity.finish();
        }
    }

    /**
     * openFragment, openFragmentByAdd, removeFromHistory and the first getPageFromHistory overload
     * dereference this activity without a null check, so it must be set first.
     */
    public static void setActivity(BetsWallHomeActivity activity) {
        PageManager.activity = activity;
    }

    /**
     * animation gecisini belirleme
     *
     * @param animation int
     */
    private static void setAnimation(int animation) {
        // Each case passes an enter and an exit animation to setCustomAnimations on the
        // transaction begun by the caller. ANIM_UNDEFINED and unlisted codes change nothing.
        switch (animation) {
            case ANIM_UNDEFINED:

                break;
            case ANIM_OPEN_FROM_LEFT:
                transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
                break;
            case ANIM_OPEN_FROM_RIGHT:
                transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);

                break;
            case ANIM_OPEN_FROM_BOTTOM:
                transaction.setCustomAnimations(R.anim.slide_bottom_in, android.R.anim.fade_out);

                break;
            case ANIM_OPEN_FROM_TOP:
                transaction.setCustomAnimations(R.anim.slide_top_in, android.R.anim.fade_out);

                break;
            case ANIM_FLIP_PAGE:
                transaction.setCustomAnimations(R.anim.grow_from_middle_to_right, R.anim.shrink_to_middle_from_right);

                break;
            case ANIM_CLOSE_TO_TOP:

                transaction.setCustomAnimations(android.R.anim.fade_in, R.anim.slide_bottom_out);

                break;
            case ANIM_CLOSE_TO_BOTTOM:
                transaction.setCustomAnimations(android.R.anim.fade_in, R.anim.slide_top_out);

                break;
            case ANIM_CLOSE_TO_RIGHT:
                transaction.setCustomAnimations(android.R.anim.fade_in, R.anim.slide_right_out);

                break;
            case ANIM_OPEN_FROM_BOTTOM_AND_RIGHT:
                transaction.setCustomAnimations(R.anim.from_bottom_and_right, R.anim.no_anim);

                break;
            case ANIM_OPEN_TO_BOTTOM_AND_RIGHT:
                transaction.setCustomAnimations(R.anim.no_anim, R.anim.to_bottom_right);
                break;
        }
    }

    public static void setNextPageItem(PageItem item) {
        nextItem = item;
    }

}
