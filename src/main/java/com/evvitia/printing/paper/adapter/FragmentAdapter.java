/*
 * Supplies a fixed list of fragments, with optional tab titles, to a ViewPager through
 * FragmentPagerAdapter. A null fragment list is replaced by an empty one, so getCount returns 0
 * instead of failing.
 */
package com.evvitia.printing.paper.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evvitia.printing.paper.base.BaseFragment;

import java.util.ArrayList;

/**
 * Fragment适配器
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseFragment> fragments;
    /**
     * Null when the adapter is built with the two-argument constructor.
     */
    private ArrayList<String> titles;

    public FragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> fragmentLists) {
        super(fm);
        fragments = fragmentLists;
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
    }

    public FragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> fragmentLists,
                           ArrayList<String> titleList) {
        super(fm);
        fragments = fragmentLists;
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        titles = titleList;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are used only when their count matches the fragment count; for example, three
        // fragments with two titles fall back to the superclass title for every page.
        if (titles != null && titles.size() == fragments.size()) {
            return titles.get(position);
        } else {
            return super.getPageTitle(position);
        }
    }
}
