/*
 * Supplies tutorial pages to a ViewPager. addPage appends page types in order. getItem builds a
 * new TutorialPageFragment for a position, with that type in its arguments and the host
 * TutorialFragment as its target.
 */
package syvavo.spidermanlwp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

public class TutorialPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter{

	final TutorialFragment host;
	/**
	 * Index in this list is the pager position, and getCount returns its size.
	 */
	protected final ArrayList<Integer> pageTypes = new ArrayList<Integer>();
	public TutorialPagerAdapter(TutorialFragment host, FragmentManager fm) {
		super(fm);
		this.host = host;
		
	}

	@Override
	public Fragment getItem(int position) {
		
		Fragment fragment = new TutorialPageFragment();
		
		Bundle args = new Bundle();
		// A position outside 0 to size-1 throws from ArrayList.get.
		int pageType = pageTypes.get(position);
		// This key must match the one read back in TutorialPageFragment.onCreate.
		args.putInt("tutorialfragment_pagetype", pageType);
		
		fragment.setArguments(args);
		// The listen button finds this tutorial through its target.
		fragment.setTargetFragment(host, 0);

		return fragment;
	}

	@Override
	public int getCount() {
		return pageTypes.size();
	}

	

	/**
	 * A pager already using this adapter sees pages added later only after notifyDataSetChanged.
	 */
	public void addPage(int pageType) {
		pageTypes.add(pageType);
	}
	
	

}
