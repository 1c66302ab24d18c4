package com.ixretec.MergePlus.cn;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * The Unity game's activity: the UnityPlayer view is its content, and AppActivity lays its ads over it.
 */
public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content child 0 must stay this player; the tests expect AppActivity's ad container as
        // child 1.
        setContentView(new UnityPlayer(this));
    }
}
