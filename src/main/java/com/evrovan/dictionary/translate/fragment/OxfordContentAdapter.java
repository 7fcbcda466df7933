/*
 * Pages through a list of TranslateBasic entries, giving each page a new OxfordDetailFragment that
 * holds one entry.
 */
package com.evrovan.dictionary.translate.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.evrovan.dictionary.translate.model.TranslateBasic;

import java.util.List;

class OxfordContentAdapter extends FragmentStatePagerAdapter {

	private List<TranslateBasic> basics;

	OxfordContentAdapter(FragmentManager fm, List<TranslateBasic> basic) {
		super(fm);
		this.basics = basic;
	}

	@Override
	public Fragment getItem(int position) {
		OxfordDetailFragment s = OxfordDetailFragment.newInstance();
		s.setBean(basics.get(position));
		return s;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are just the page index as text, for example "2" for the third page.
		return "" + position;
	}

	@Override
	public int getCount() {
		// A null list counts as no pages.
		return basics == null ? 0 : basics.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager drop and rebuild its pages on
		// notifyDataSetChanged, so a changed list is redrawn.
		return POSITION_NONE;
	}
}
