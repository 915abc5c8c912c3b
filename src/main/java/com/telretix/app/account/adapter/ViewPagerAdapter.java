/*
 * Keeps two parallel lists, fragments and titles, that addFragment always grows together. A
 * position therefore gives the page and its tab label from the same index. All pages must be added
 * before the adapter is set on a ViewPager, because adding later needs notifyDataSetChanged, which
 * is never called here.
 */
package com.telretix.app.account.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages over the fragments added to it, in the order they were added; each page's tab title is
 * the title given with it.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Same length and order as mFragmentTitleList.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public ViewPagerAdapter(@NonNull FragmentManager fm) {
        // With this behavior only the page on screen reaches the resumed state; the pages next to
        // it stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    public void addFragment(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }
}
