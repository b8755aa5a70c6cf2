package com.company.betswall;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.company.betswall.ui.base.BaseActionBarActivity;
import com.company.betswall.utils.TutorialHelper;

/**
 * The onboarding: a few pages in a ViewPager, with skip, next and done. Opening it marks the
 * pre-login tutorial as shown, and it always returns RESULT_OK to a caller that started it for a
 * result.
 */
public class TutorialActivity extends BaseActionBarActivity implements View.OnClickListener {

    private static final String DEBUG_TAG = "BetsWall" + TutorialActivity.class.getSimpleName();
    private static final String TRACKER_NAME = "Tutorial Activity";

    /**
     * One title and one text per page, in page order.
     */
    private static final int[] PAGE_TITLES = new int[]{R.string.tutorial_title_1, R.string.tutorial_title_2,
            R.string.tutorial_title_3, R.string.tutorial_title_4};
    private static final int[] PAGE_TEXTS = new int[]{R.string.tutorial_text_1, R.string.tutorial_text_2,
            R.string.tutorial_text_3, R.string.tutorial_text_4};

    private ViewPager tutorialPager;
    private TextView tutorialPageTV;
    private Button skipBtn;
    private Button nextBtn;

    @Override
    public String getName() {
        return DEBUG_TAG;
    }

    @Override
    protected String getTrackerName() {
        return TRACKER_NAME;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        TutorialHelper.setPreLoginTutorialShown(this, true);
        setResult(RESULT_OK);

        setViews();
    }

    private void setViews() {
        tutorialPager = (ViewPager) findViewById(R.id.tutorialPager);
        tutorialPageTV = (TextView) findViewById(R.id.tutorialPageTV);
        skipBtn = (Button) findViewById(R.id.skipBtn);
        nextBtn = (Button) findViewById(R.id.nextBtn);
        skipBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        tutorialPager.setAdapter(new TutorialPagerAdapter());
        tutorialPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setPageState(position);
            }
        });
        setPageState(0);
    }

    /**
     * Shows "n/total" and turns next into done on the last page.
     */
    private void setPageState(int position) {
        tutorialPageTV.setText((position + 1) + "/" + PAGE_TITLES.length);
        boolean last = position == PAGE_TITLES.length - 1;
        nextBtn.setText(last ? R.string.tutorial_done : R.string.tutorial_next);
        skipBtn.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == skipBtn) {
            finish();
        } else if (v == nextBtn) {
            int next = tutorialPager.getCurrentItem() + 1;
            if (next < PAGE_TITLES.length)
                tutorialPager.setCurrentItem(next);
            else
                finish();
        }
    }

    private class TutorialPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGE_TITLES.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.tutorial_page, container, false);
            ((TextView) page.findViewById(R.id.tutorialTitleTV)).setText(PAGE_TITLES[position]);
            ((TextView) page.findViewById(R.id.tutorialTextTV)).setText(PAGE_TEXTS[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
