/*
 * Shows an intro carousel whose pages come from the adapter, animated by a page transformer, with
 * a dots indicator that follows the current page. Tapping the sign-in text opens Loginpage and
 * closes this screen.
 */
package com.selvino;

import common.ImagePagerAdapter;
import common.IntroPageTransformer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

public class MainActivity extends AppCompatActivity {

    SharedPreferences preferences;
    TextView signInView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because asking for a window feature after content has
        // been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);

        SpringDotsIndicator springDotsIndicator = (SpringDotsIndicator) findViewById(R.id.spring_dots_indicator);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);



        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Passing true draws pages from last to first, so earlier pages render on top of later
        // ones during the transition.
        viewPager.setPageTransformer(true, new IntroPageTransformer());

        // The indicator reads the pager's adapter to build one dot per page, so the adapter is
        // attached first.
        springDotsIndicator.setViewPager(viewPager);

        signInView = (TextView) findViewById(R.id.signin);
        signInView.setOnClickListener(new View.OnClickListener() {@Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, Loginpage.class);
                intent.putExtra("login_type", "login");
                startActivity(intent);
                // Finishing removes the intro from the back stack, so Back from the login screen
                // does not return here.
                finish();
            }
        });
    }
}
