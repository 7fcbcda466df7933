/*
 * Keeps a single registry of players and moves their display views on screen. When a player whose
 * item has a nonzero isOverlap comes forward, moveView pushes each other active player's view
 * aside by raising its left margin. restoreView sets those margins back to 0. A per-player isMove
 * flag keeps moveView from moving again until resetMoveState or restoreView clears it. setContext
 * must run before moveView, which needs the context to read the screen orientation and does
 * nothing without it.
 */
package com.sohu.player;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class TeaPlayerManager {
    private static final String TAG = "TeaPlayerManager";

    /**
     * Static and shared. Only moveView needs it, and it returns early while this is null.
     */
    private static Context context;
    private static TeaPlayerManager mInstance;
    /**
     * Holds players in the order they were added. Duplicates are allowed.
     */
    private ArrayList<SohuMediaPlayer> playerList = new ArrayList<>();
    
    /**
     * Creates the instance on first use. The second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static TeaPlayerManager getInstance() {
        if (mInstance == null) {
            synchronized (TeaPlayerManager.class) {
                if (mInstance == null) {
                    DLog.v(TAG, "TeaPlayerManager: new instance");
                    mInstance = new TeaPlayerManager();
                }
            }
        }
        return mInstance;
    }

    public void addPlayer(SohuMediaPlayer player) {
        
        if (playerList == null) {
            return;
        }
        // There is no duplicate check: adding the same player twice lists it twice, and
        // removePlayer takes out only the first occurrence.
        playerList.add(player);
    }
    
    public void moveView(SohuMediaPlayer player) {
        // Nothing moves without a context, without an item, or when the item's isOverlap is 0.
        if (context == null || player.playerItem == null || player.playerItem.isOverlap == 0) {
            return;
        }
        for(int i = 0; i < playerList.size(); i ++) {
            SohuMediaPlayer mPlayer = playerList.get(i);
            if (mPlayer == player) {
                continue;
            }
                    
            // This returns rather than continues. As soon as any other player already has isMove
            // set to 1, the whole pass stops, and players later in the list are left untouched.
            if(mPlayer.isMove == 1) {
                return;
            }
            // The flag is set before the state check, so a player outside the active range is
            // still marked and will stop a later moveView pass.
            mPlayer.isMove = 1;

            int curState = mPlayer.getPlayerState();
            // Only players in states 3 to 8 (opened, seeking, buffering, paused, play wait,
            // playing) have their views shifted.
            if (curState < SohuMediaPlayerConstants.PlayerState.STATE_OPENED || curState > SohuMediaPlayerConstants.PlayerState.STATE_PLAYING) {
                continue;
            }
            // 将其他播放器的视图移出可见区域（左边距为初始宽度减1，横屏时取初始高度）
            int moveValue = mPlayer.mInitWidth;
            if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                DLog.v(TAG, "orientation == Configuration.ORIENTATION_PORTRAIT");
            }else {
                moveValue = mPlayer.mInitHeight;
                DLog.v(TAG, "orientation != Configuration.ORIENTATION_PORTRAIT");
            }
            DLog.v(TAG, "moveView: width = " + moveValue);
            ViewGroup.LayoutParams layoutParams = null;
            // Uses the texture view's params when the player has no display view.
            if (mPlayer.getDisplayView() == null) {
                layoutParams = mPlayer.getDisplayTextureView().getLayoutParams();
            }else {
                layoutParams = mPlayer.getDisplayView().getLayoutParams();
            }

            // Only these three LayoutParams types get the new margin. Params of any other type are
            // set back unchanged.
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layoutParams;
                // For example, in portrait with mInitWidth 1080 the margin becomes 1079. In
                // landscape with mInitHeight 720 it becomes 719.
                linearParams.leftMargin = moveValue - 0 - 1;
                DLog.v(TAG, "moveView: LinearLayout linearParams.leftMargin = " + linearParams.leftMargin);
            }else if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) layoutParams;
                linearParams.leftMargin = moveValue - 0 - 1;
                DLog.v(TAG, "moveView: FrameLayout linearParams.leftMargin = " + linearParams.leftMargin);
            }else if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) layoutParams;
                linearParams.leftMargin = moveValue - 0 - 1;
                DLog.v(TAG, "moveView: RelativeLayout linearParams.leftMargin = " + linearParams.leftMargin);
            }

            // The params are set back on the same view that supplied them, and requestLayout makes
            // the new margin take effect.
            if (mPlayer.getDisplayView() == null) {
                mPlayer.getDisplayTextureView().setLayoutParams(layoutParams);
                mPlayer.getDisplayTextureView().requestLayout();
            }else {
                mPlayer.getDisplayView().setLayoutParams(layoutParams);
                mPlayer.getDisplayView().requestLayout();
            }

        }
        
    }
    
    public void removePlayer(SohuMediaPlayer player) {
        
        if (playerList == null) {
            return;
        }

        if (playerList.contains(player)) {
            playerList.remove(player);
        }
    }
    
    /**
     * Clears isMove on every other player so the next moveView can act again. The given player's
     * own flag is left as it is.
     */
    public void resetMoveState(SohuMediaPlayer player) {
        
        for(int i = 0; i < playerList.size(); i ++) {
            SohuMediaPlayer mPlayer = playerList.get(i);
            if (mPlayer != player) {
                mPlayer.isMove = 0;
            }
        }
    }
    
    public void restoreView(SohuMediaPlayer player) {
        // Unlike moveView, this needs no context. It clears isMove on each other player even when
        // that player's state is outside the active range.
        if (player.playerItem == null || player.playerItem.isOverlap == 0) {
            return;
        }
        for(int i = 0; i < playerList.size(); i ++) {
            SohuMediaPlayer mPlayer = playerList.get(i);
            if (mPlayer == player) {
                continue;
            }
            mPlayer.isMove = 0;
            
            int curState = mPlayer.getPlayerState();
            if (curState < SohuMediaPlayerConstants.PlayerState.STATE_OPENED || curState > SohuMediaPlayerConstants.PlayerState.STATE_PLAYING) {
                continue;
            }
            ViewGroup.LayoutParams layoutParams = null;
            if (mPlayer.getDisplayView() == null) {
                layoutParams = mPlayer.getDisplayTextureView().getLayoutParams();
            }else {
                layoutParams = mPlayer.getDisplayView().getLayoutParams();
            }

            if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layoutParams;
                // A margin of 0 puts the view back at its layout position.
                linearParams.leftMargin = 0;
            }else if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) layoutParams;
                linearParams.leftMargin = 0;
            }else if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) layoutParams;
                linearParams.leftMargin = 0;
            }

            if (mPlayer.getDisplayView() == null) {
                mPlayer.getDisplayTextureView().setLayoutParams(layoutParams);
                mPlayer.getDisplayTextureView().requestLayout();
            }else {
                mPlayer.getDisplayView().setLayoutParams(layoutParams);
                mPlayer.getDisplayView().requestLayout();
            }
        }
    }
    
    /**
     * 设置Context给封装处理使用
     */
    public void setContext(Context mContext){
        // Stored in the static field that moveView reads for orientation.
        context = mContext;
    }
}
