/*
 * Maps each navigable page to a factory that builds a fragment for it; PageManager.openFragment
 * and openFragmentByAdd call getPageFragmentFor and place the result in the main frame. Most
 * constants attach the given bundle as the fragment's arguments and set a fragment type of 0 or 1
 * before returning it. Every constant except MOST_PLAYED_ODDS constructs its fragment with new, so
 * those calls return a fresh object. Pages are revisited only through PageManager's history stack,
 * not through this enum.
 */
package com.company.betswall.pagemanager;

import android.os.Bundle;

import com.company.betswall.standing.StandingsCategoryFragment;
import com.company.betswall.standing.StandingsLeagueFragment;
import com.company.betswall.standing.StandingsPointTableFragment;
import com.company.betswall.standing.StandingsTabFragment;
import com.company.betswall.ui.BankoFragment;
import com.company.betswall.ui.BestTipstersFragment;
import com.company.betswall.ui.BwCoinFragment;
import com.company.betswall.ui.ContactFragment;
import com.company.betswall.ui.FeedDetailFragment;
import com.company.betswall.ui.FeedFragment;
import com.company.betswall.ui.HighLightsOfDayMatchesFragment;
import com.company.betswall.ui.LeaguesFragment;
import com.company.betswall.ui.ListsFragment;
import com.company.betswall.ui.LiveMatchesFragment;
import com.company.betswall.ui.MostPlayedOddsFragment;
import com.company.betswall.ui.MyCouponsFragment;
import com.company.betswall.ui.NotificationFragment;
import com.company.betswall.ui.RankingTableFragment;
import com.company.betswall.ui.TeamDetailFragment;
import com.company.betswall.ui.base.BaseFragment;

public enum PageManagerFragment {

    LIVE_MATCHES_PAGE{
        @Override
        public BaseFragment getPageFragmentFor(Bundle arguments) {
            // A null bundle is replaced with an empty one, so the live matches fragment gets
            // non-null arguments.
            if (arguments == null) {

                arguments = new Bundle();
            }

            LiveMatchesFragment fragment = new LiveMatchesFragment();
            fragment.setArguments(arguments);
            fragment.setFragmentType(0);
            return fragment;
        }
    },
    HIGHLIGHTS_OF_DAY_MATCHES {
        @Override
        public BaseFragment getPageFragmentFor(Bundle arguments) {

            // Same null-to-empty substitution as LIVE_MATCHES_PAGE.
            if (arguments == null) {

                arguments = new Bundle();
            }

            HighLightsOfDayMatchesFragment fragment = new HighLightsOfDayMatchesFragment();
            fragment.setArguments(arguments);
            fragment.setFragmentType(0);
            return fragment;
        }
    },
    RANKING_TABLE_PAGE {
        @Override
        public BaseFragment getPageFragmentFor(Bundle arguments) {
            // Passes the arguments through as given, including null. This page, TEAM_DETAIL_PAGE,
            // FEED_DETAIL_PAGE and some FEED_PAGE types use fragment type 1; the other typed pages
            // use 0.
            RankingTableFragment fragment= new RankingTableFragment();
            fragment.setArguments(arguments);
            fragment.setFragmentType(1);
            return fragment;
        }
    },
    NOTIFICATION_PAGE {
        @Override
        public BaseFragment getPageFragmentFor(Bundle arguments) {
            NotificationFragment fragment= new NotificationFragment();
            fragment.setArguments(arguments);
            fragment.setFragmentType(0);
            return fragment;
        }
    },
    ADCOLONY_FRAGMENT {
        @Override
        public BaseFragment getPageFragmentFor(Bundle arguments) {
            // This constant builds a BwCoinFragment.
            BwCoinFragment fragment= new BwCoinFragment();
            fragment.setArguments(arguments);
            fragment.setFragmentType(0);
            return fragment;
        }
    },
    MY_COUPONS_FRAGMENT {
        @Override
        public BaseFragment getPageFragmentFor(Bundle arguments) {
            MyCouponsFragment fragment= new MyCouponsFragment();
            fragment.setArguments(arguments);
            fragment.setFragmentType(0);
            return fragment;
        }
    },
    CONTACT_US {
        @Override
        public BaseFragment getPageFragmentFor(Bundle arguments) {
            ContactFragment fragment= new ContactFragment();
            fragment.setArguments(arguments);
            fragment.setFragmentType(0);
            return fragment;
        }
    },
    TEAM_DETAIL_PAGE {
        @Override
        public BaseFragment getPageFragmentFor(Bundle arguments) {
            TeamDetailFragment fragment= new TeamDetailFragment();
            fragment.setArguments(arguments);
            fragment.setFragmentType(1);
            return fragment;
        }
    },
    LIST_TABLE_PAGE{
        @Override
        public BaseFragment getPageFragmentFor(Bundle arguments) {
            ListsFragment fragment = new ListsFragment();
            fragment.setArguments(arguments);
            fragment.setFragmentType(0);
            return fragment;
        }
    },
    BEST_TIPSTERS{
        @Override
        public BaseFragment getPageFragmentFor(Bundle arguments) {


            // Ignores the arguments and sets no fragment type on the result.
            return new BestTipstersFragment();
        }
    },
    BANKO_MATCHES{
        @Override
        public BaseFragment getPageFragmentFor(Bundle arguments) {


            // Attaches the arguments but sets no fragment type.
            BankoFragment fragment = new BankoFragment();
            fragment.setArguments(arguments);
            return fragment;
        }
    },
    FEED_PAGE {
        @Override
        public BaseFragment getPageFragmentFor(Bundle arguments) {
            FeedFragment fragment = new FeedFragment();
            fragment.setArguments(arguments);
            // Requires a non-null bundle, since getInt is called on it directly. A missing "type"
            // key reads as 0, which leads to fragment type 0.
            int feedPageType = arguments.getInt("type");
            // Types 0, 5, 10, 15 and 16 get fragment type 0; for example, type 5 gives 0, while
            // type 3 or 20 gives 1.
            if (feedPageType == 0 || feedPageType == 5
                    || feedPageType == 10
                    || feedPageType == 15 || feedPageType == 16) {
                fragment.setFragmentType(0);
            } else {
                fragment.setFragmentType(1);
            }
            return fragment;
        }
    },
    FEED_DETAIL_PAGE {
        @Override
        public BaseFragment getPageFragmentFor(Bundle arguments) {
            FeedDetailFragment fragment = new FeedDetailFragment();
            fragment.setArguments(arguments);
            fragment.setFragmentType(1);

            return fragment;
        }
    },
    LEAGUES_PAGE{
        @Override
        public BaseFragment getPageFragmentFor(Bundle arguments) {
            LeaguesFragment fragment = new LeaguesFragment();
            fragment.setArguments(arguments);
            fragment.setFragmentType(0);
            return fragment;
        }
    },
    STANDINGS_CATEGORY_FRAGMENT {
        @Override
        public BaseFragment getPageFragmentFor(Bundle arguments) {

            StandingsCategoryFragment fragment= new StandingsCategoryFragment();
            fragment.setArguments(arguments);
            fragment.setFragmentType(0);
            return fragment;
        }
    },
    STANDINGS_LEAGUES_FRAGMENT {
        @Override
        public BaseFragment getPageFragmentFor(Bundle arguments) {
            StandingsLeagueFragment fragment= new StandingsLeagueFragment();
            fragment.setArguments(arguments);
            fragment.setFragmentType(0);
            return fragment;
        }
    },
    STANDINGS_TAB_FRAGMENT {
        @Override
        public BaseFragment getPageFragmentFor(Bundle arguments) {

            StandingsTabFragment fragment= new StandingsTabFragment();

            fragment.setArguments(arguments);
            fragment.setFragmentType(0);
            return fragment;
        }
    },

    STANDINGS_TABLE_FRAGMENT {
        @Override
        public BaseFragment getPageFragmentFor(Bundle arguments) {
            StandingsPointTableFragment fragment= new StandingsPointTableFragment();

            fragment.setArguments(arguments);
            fragment.setFragmentType(0);

           return fragment;
        }
    },

    MOST_PLAYED_ODDS{
        @Override
        public BaseFragment getPageFragmentFor(Bundle arguments) {
            // Built through the companion factory instead of new. The setArguments call that
            // follows replaces any arguments the factory attached.
            MostPlayedOddsFragment fragment= MostPlayedOddsFragment.Companion.newInstance();
            fragment.setArguments(arguments);
            fragment.setFragmentType(0);
            return fragment;
        }
    };

    /**
     * Every constant overrides this. PageManager checks the result for null before it pushes,
     * flags or places the fragment.
     */
    public abstract BaseFragment getPageFragmentFor(Bundle arguments);
}
