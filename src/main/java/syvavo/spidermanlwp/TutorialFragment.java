/*
 * Hosts the six-page tutorial pager and keeps its left and right arrows in step with the selected
 * page. onCreateView builds the adapter and pager and draws the arrows once. After that,
 * TutorialPageListener posts ArrowRefreshRunnable on each selection, which calls updateArrows
 * again with the fragment's view. Arrow clicks set ignorePageChange before moving the pager, and
 * the page listener clears it and records lastPosition.
 */
package syvavo.spidermanlwp;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Calendar;

import syvavo.spidermanlwp.fragment.PageFragment;
import syvavo.spidermanlwp.market.StoreSection;

/**
 * Tutorial page holding a six-page pager with previous and next arrows. It also owns an announcer
 * from onActivityCreated until onDestroy.
 */
public class TutorialFragment extends PageFragment {

    protected ViewPager tutorialPager;
    protected TutorialPagerAdapter pagerAdapter;
    protected SpidermanAnnouncer announcer = null;
    /**
     * updateArrows stores the adapter's page count here, not a page index, and switches on it to
     * place the right arrow.
     */
    protected int lastSelectedPage = -1;
    /**
     * Set by arrow click listeners just before they move the pager and cleared by
     * TutorialPageListener when a page is selected.
     */
    protected boolean ignorePageChange = false;
    protected int lastPosition = 0;

    @Override
    public void onPageSelected() {
        if (tutorialPager != null) {
            // Returns to the first page without a scroll animation each time this tutorial page is
            // shown.
            tutorialPager.setCurrentItem(0, false);
        }
    }

    public void refreshClock() {
        if (announcer != null) {
            // Speaks a random category for the current time; does nothing before onActivityCreated
            // or after onDestroy, while the announcer is null.
            announcer.speakRandomCategory(Calendar.getInstance(), StoreSection.None);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tutorial_pager_layout, null);

        tutorialPager = (ViewPager) v.findViewById(R.id.tutorial_pager);
        pagerAdapter = new TutorialPagerAdapter(this, getFragmentManager());

        // Pages 0 to 5; a count of six selects case 6 in updateArrows, so adding or removing pages
        // needs a matching case there.
        pagerAdapter.addPage(0);
        pagerAdapter.addPage(1);
        pagerAdapter.addPage(2);
        pagerAdapter.addPage(3);
        pagerAdapter.addPage(4);
        pagerAdapter.addPage(5);

        tutorialPager.setAdapter(pagerAdapter);
        tutorialPager.setOnPageChangeListener(new TutorialPageListener(this));

        // The pager is still on page 0 here, so the left arrow starts hidden.
        updateArrows(v);

        return v;
    }

    protected void updateArrows(View v) {
        // A null view, as getView can return, leaves both arrows untouched.
        if (v != null) {
            final int pageCount = pagerAdapter.getCount();
            final int selectedPage = tutorialPager.getCurrentItem();
            if (pageCount != lastSelectedPage) {
                lastSelectedPage = pageCount;
            }

            ImageView left = (ImageView) v.findViewById(R.id.tutorial_arrow_left);
            // No left arrow on the first page; elsewhere its listener captures the current page
            // and moves back one.
            if (selectedPage <= 0) {
                left.setVisibility(View.INVISIBLE);
                left.setOnClickListener(null);
            } else {
                left.setVisibility(View.VISIBLE);
                left.setOnClickListener(new PrevArrowClickListener(this, selectedPage));
            }

            // The case is the page count, and the right arrow hides on the last page, index count
            // - 1. Example: six pages on page 2 shows it wired to move to page 3, while on page 5
            // it hides. A count outside 1 to 6 leaves the right arrow as it was.
            switch (lastSelectedPage) {
                case 1: {
                    ImageView right = (ImageView) v.findViewById(R.id.tutorial_arrow_right);
                    right.setVisibility(View.INVISIBLE);
                    right.setOnClickListener(null);

                    break;
                }
                case 2: {
                    ImageView right = (ImageView) v.findViewById(R.id.tutorial_arrow_right);
                    if (selectedPage >= 1) {
                        right.setVisibility(View.INVISIBLE);
                        right.setOnClickListener(null);
                    } else {
                        right.setVisibility(View.VISIBLE);
                        right.setOnClickListener(new NextArrowFromPage1Listener(this, selectedPage));
                    }
                    break;
                }

                case 3: {
                    ImageView right = (ImageView) v.findViewById(R.id.tutorial_arrow_right);
                    if (selectedPage >= 2) {
                        right.setVisibility(View.INVISIBLE);
                        right.setOnClickListener(null);
                    } else {
                        right.setVisibility(View.VISIBLE);
                        right.setOnClickListener(new NextArrowFromPage2Listener(this, selectedPage));
                    }

                    break;
                }

                case 4: {
                    ImageView right = (ImageView) v.findViewById(R.id.tutorial_arrow_right);
                    if (selectedPage >= 3) {
                        right.setVisibility(View.INVISIBLE);
                        right.setOnClickListener(null);
                    } else {
                        right.setVisibility(View.VISIBLE);
                        right.setOnClickListener(new NextArrowFromPage3Listener(this, selectedPage));
                    }

                    break;
                }
                case 5: {
                    ImageView right = (ImageView) v.findViewById(R.id.tutorial_arrow_right);
                    if (selectedPage >= 4) {
                        right.setVisibility(View.INVISIBLE);
                        right.setOnClickListener(null);
                    } else {
                        right.setVisibility(View.VISIBLE);
                        right.setOnClickListener(new NextArrowFromPage4Listener(this, selectedPage));
                    }

                    break;
                }
                case 6: {
                    ImageView right = (ImageView) v.findViewById(R.id.tutorial_arrow_right);
                    if (selectedPage >= 5) {
                        right.setVisibility(View.INVISIBLE);
                        right.setOnClickListener(null);
                    } else {
                        right.setVisibility(View.VISIBLE);
                        right.setOnClickListener(new NextArrowFromPage5Listener(this, selectedPage));
                    }

                    break;
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created only once the activity exists, since the announcer is given it.
        announcer = new SpidermanAnnouncer(getActivity());
    }

    @Override
    public void onDestroy() {
        if (announcer != null) {
            // Reset and cleared before super.onDestroy so that refreshClock becomes a no-op.
            announcer.reset();
            announcer = null;
        }
        super.onDestroy();
    }
}
