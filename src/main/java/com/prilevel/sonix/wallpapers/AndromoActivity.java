package com.prilevel.sonix.wallpapers;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * The base of the app's screens: it sets the screen's layout, makes the layout's Toolbar the
 * action bar and offers Up to the first parent class that the screen names.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Tells whether the platform supports a theme.
     */
    public static class ThemeChecker {
        public boolean supports(Context context, String theme) {
            return "material".equals(theme)
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        }
    }

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    /**
     * Sets the screen's layout; called from onCreate, before the subclass looks up its views.
     */
    protected abstract void setContentView();

    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();

        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            Intent intent = new Intent().setClassName(this, getParentClassNamesArray()[0]);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int titleResId) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleResId);
        }
    }
}
