/*
 * Shows the promotional pages New, Hot, Games and Tool as titled pages of a ViewPager. The pages
 * look packages up through the static context, which is set here.
 */
package com.miritra.the.it.solution.market.library.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.miritra.the.it.solution.market.library.R;
import com.miritra.the.it.solution.market.library.fragments.Games;
import com.miritra.the.it.solution.market.library.fragments.Hot;
import com.miritra.the.it.solution.market.library.fragments.New;
import com.miritra.the.it.solution.market.library.fragments.Tool;

public class PromotionalApps extends AppCompatActivity {
    public static Context context;
    private static final String[] TITLES = {"New", "Hot", "Games", "Tool"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotional_apps);
        context = this;
        ViewPager viewPager = (ViewPager) findViewById(R.id.promo_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new New();
                    case 1:
                        return new Hot();
                    case 2:
                        return new Games();
                    default:
                        return new Tool();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
    }
}
