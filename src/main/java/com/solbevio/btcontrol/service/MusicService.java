/*
 * Plays the default alarm sound on a loop, falling back to the notification sound, from the first
 * start until the service is destroyed.
 */
package com.solbevio.btcontrol.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.IBinder;

/**
 * 称重提醒铃声，循环播放直到服务被停止
 */
public class MusicService extends Service {
    private MediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands reuse the existing player, so only one sound plays at a time; if
        // neither sound can be created, nothing plays.
        if (player == null) {
            player = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            if (player == null) {
                player = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            if (player != null) {
                player.setLooping(true);
                player.start();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping and releasing frees the media resources, and clearing the field lets a later
        // start create a new player.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
