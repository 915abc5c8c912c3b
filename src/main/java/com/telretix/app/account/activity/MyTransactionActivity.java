/*
 * Builds one pager with a fragment per transaction type and ties the tab strip to it. The order of
 * addFragment calls sets both the page order and the tab order.
 */
package com.telretix.app.account.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telretix.app.R;
import com.telretix.app.account.adapter.ViewPagerAdapter;
import com.telretix.app.account.fragment.MyCourseTransactionFragment;
import com.telretix.app.account.fragment.MyEbookTransactionFragment;
import com.telretix.app.account.fragment.MyMockTestTransactionFragment;
import com.telretix.app.ui.activity.PathshalaActivity;

/**
 * The user's transactions in three tabs: courses, mock test packages and e-book packages.
 */
public class MyTransactionActivity extends PathshalaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_transaction);

        setUpToolBar(getString(R.string.lbl_my_transactions));

        ViewPager viewPager = findViewById(R.id.transaction_view_pager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new MyCourseTransactionFragment(), getString(R.string.tab_courses));
        adapter.addFragment(new MyMockTestTransactionFragment(), getString(R.string.tab_mock_tests));
        adapter.addFragment(new MyEbookTransactionFragment(), getString(R.string.tab_ebooks));
        viewPager.setAdapter(adapter);
        // A limit of 2 on each side keeps all three pages alive, so switching tabs does not
        // rebuild a fragment and reload its list.
        viewPager.setOffscreenPageLimit(2);

        TabLayout tabLayout = findViewById(R.id.transaction_tabs);
        // The tab labels come from the adapter's getPageTitle, that is, the titles given to
        // addFragment.
        tabLayout.setupWithViewPager(viewPager);
    }
}
