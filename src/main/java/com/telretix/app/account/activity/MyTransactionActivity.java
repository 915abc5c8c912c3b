package com.telretix.app.account.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telretix.app.R;
import com.telretix.app.account.adapter.ViewPagerAdapter;
import com.telretix.app.account.fragment.MyCourseTransactionFragment;
import com.telretix.app.account.fragment.MyEbookTransactionFragment;
import com.telretix.app.account.fragment.MyMockTestTransactionFragment;

/**
 * The user's transactions in three tabs: courses, mock test packages and e-book packages.
 */
public class MyTransactionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_transaction);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.lbl_my_transactions);
        }

        ViewPager viewPager = findViewById(R.id.transaction_view_pager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new MyCourseTransactionFragment(), getString(R.string.tab_courses));
        adapter.addFragment(new MyMockTestTransactionFragment(), getString(R.string.tab_mock_tests));
        adapter.addFragment(new MyEbookTransactionFragment(), getString(R.string.tab_ebooks));
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(2);

        TabLayout tabLayout = findViewById(R.id.transaction_tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
