/*
 * Hosts an authorization screen whose fragment class and platform name come from the launching
 * intent's "class" and "name" extras. If either extra is missing, it finishes at once. Otherwise
 * it creates the fragment by reflection into R.id.fragment_container and titles the screen with
 * the authorization label followed by the platform name.
 */
package cn.ixvito.common.garble.share;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import cn.ixvito.common.notgarble.r.base.BaseTitleActivity;

import net.tsz.afinal.log.Logger;

public class OAuthV2Activity extends BaseTitleActivity {

    @Override
    public void onClick(View v) {
    }

    @Override
    protected String getTitleString() {
        return null;
    }

    @Override
    protected boolean isReturn() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oauth_v2);
        
        Intent intent = getIntent();
        Class<?> classname = (Class<?>) intent.getSerializableExtra("class");
        String platformName = intent.getStringExtra("name");
        if (classname == null || platformName == null) {
            finish();
        } else {
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = fm.findFragmentById(R.id.fragment_container);
            // After a configuration change the fragment manager already holds the fragment, so a
            // new instance is made only when none is found.
            if (fragment == null) {
                try {
                    fragment = (Fragment) classname.newInstance();
                    fm.beginTransaction().add(R.id.fragment_container, fragment).commit();
                } catch (Exception e) {
                    // A failed reflective creation is only logged, and the activity stays open
                    // with an empty container and the title still set.
                    Logger.e("OAuthV2Activity", e);
                }
            }
            setTitle(getString(R.string.view_authorization).concat(platformName));
        }
    }

}
