// Stand-in for the EasySplashScreen library: a view with a logo in the middle and a footer text at
// the bottom, that opens the target activity once the timeout has passed.
package gr.net.maroulis.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class EasySplashScreen
{
    private final Activity activity;
    private final FrameLayout root;
    private final ImageView logo;
    private final TextView footer;
    private long timeOutMillis;
    private Class<?> targetActivity;

    public EasySplashScreen(Activity activity)
    {
        this.activity = activity;
        root = new FrameLayout(activity);
        logo = new ImageView(activity);
        footer = new TextView(activity);
        footer.setGravity(Gravity.CENTER);
        root.addView(logo, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(footer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public EasySplashScreen withFullScreen()
    {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return this;
    }

    public EasySplashScreen withBackgroundColor(int color)
    {
        root.setBackgroundColor(color);
        return this;
    }

    public EasySplashScreen withBackgroundResource(int resId)
    {
        root.setBackgroundResource(resId);
        return this;
    }

    public EasySplashScreen withLogo(int resId)
    {
        logo.setImageResource(resId);
        return this;
    }

    public EasySplashScreen withFooterText(String text)
    {
        footer.setText(text);
        return this;
    }

    public EasySplashScreen withSplashTimeOut(int millis)
    {
        timeOutMillis = millis;
        return this;
    }

    public EasySplashScreen withTargetActivity(Class<?> target)
    {
        targetActivity = target;
        return this;
    }

    public TextView getFooterTextView()
    {
        return footer;
    }

    public View create()
    {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            activity.startActivity(new Intent(activity, targetActivity));
            activity.finish();
        }, timeOutMillis);
        return root;
    }
}
