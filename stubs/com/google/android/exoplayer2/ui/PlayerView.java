// Stand-in for ExoPlayer's PlayerView: it draws no video. Its controller is one button over the
// bottom of the view that pauses or plays the player; a tap on the view shows a hidden
// controller and hides a shown one, while the controller is in use.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout
{
    public interface VisibilityListener
    {
        void onVisibilityChange(int visibility);
    }

    private final Button controller;
    private Player player;
    private boolean useController;
    private VisibilityListener visibilityListener;

    public PlayerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        controller = new Button(context);
        controller.setVisibility(View.GONE);
        controller.setOnClickListener(v -> player.setPlayWhenReady(!player.getPlayWhenReady()));
        addView(controller, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setPlayer(Player player)
    {
        this.player = player;
        updateLabel();
        // Each call adds one more listener and never removes the one on an earlier player, unlike
        // ExoPlayer's view. A null player also throws here, where ExoPlayer's view accepts null.
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
            {
                updateLabel();
            }
        });
    }

    public Player getPlayer()
    {
        return player;
    }

    public void setUseController(boolean useController)
    {
        this.useController = useController;
        if (!useController)
            hideController();
    }

    public void setControllerVisibilityListener(VisibilityListener listener)
    {
        visibilityListener = listener;
    }

    public void showController()
    {
        // A shown controller stays shown here until it is hidden; ExoPlayer's controller also
        // hides itself after a timeout.
        setControllerVisibility(View.VISIBLE);
    }

    public void hideController()
    {
        setControllerVisibility(View.GONE);
    }

    public boolean isControllerVisible()
    {
        return controller.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!useController)
            return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (isControllerVisible())
                hideController();
            else
                showController();
        }
        return true;
    }

    private void setControllerVisibility(int visibility)
    {
        if (controller.getVisibility() == visibility)
            return;
        controller.setVisibility(visibility);
        if (visibilityListener != null)
            visibilityListener.onVisibilityChange(visibility);
    }

    private void updateLabel()
    {
        controller.setText(player.getPlayWhenReady() ? "Pause" : "Play");
    }
}
