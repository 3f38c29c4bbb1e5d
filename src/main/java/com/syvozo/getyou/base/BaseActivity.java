package com.syvozo.getyou.base;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.syvozo.getyou.R;

/**
 * Base of every screen: gives the screens their context and colours the status bar.
 */
public class BaseActivity extends AppCompatActivity {

    protected BaseActivity context = this;

    protected void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
    }
}
