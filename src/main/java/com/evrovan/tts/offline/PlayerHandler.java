/*
 * Dispatches messages from the offline TTS pipeline to a TTSPlayer on this handler's thread, keyed
 * by the what code. Codes 1, 2, 3, 4 and 9 become PlayerStatus notifications. Code 0 updates the
 * player with arg1 and then stops it, and code 10 forwards message 1 to the player's own handler.
 * Codes 16 and 17 clear and then set player.mSynthEnd while holding its lock to bracket a
 * synthesis run, and code 17 also passes the total time to the listener. Code 18 hands each
 * segment to the listener.
 */
package com.evrovan.tts.offline;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class PlayerHandler extends Handler {

    final TTSPlayer player;

    /**
     * super() binds the handler to the creating thread's Looper, so that thread must have one.
     */
    PlayerHandler(TTSPlayer player) {
        super();
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 0:
                this.player.update(msg.arg1);
                this.player.stop();
                break;

            case 8:
                this.player.handleMessageData(msg.obj);
                break;

            // on play
            case 1:
                this.player.notifyPlayerStatus(PlayerStatus.AUDIO_ON_PLAY);
                break;

            // on pause
            case 2:
                this.player.notifyPlayerStatus(PlayerStatus.AUDIO_ON_PAUSE);
                break;

            // on stop
            case 3:
                this.player.notifyPlayerStatus(PlayerStatus.AUDIO_ON_IDLE);
                break;

            // on resume
            case 4:
                this.player.notifyPlayerStatus(PlayerStatus.AUDIO_ON_PLAY);
                break;

            // on complete
            case 9:
                this.player.notifyPlayerStatus(PlayerStatus.AUDIO_ON_COMPLETE);
                break;

            // on error
            case 10:
                // Code 10 is forwarded only when the player has a handler.
                if (this.player.handler != null) {
                    Message newMsg = this.player.handler.obtainMessage(1);
                    newMsg.sendToTarget();
                }
                break;
            // synthesis end
            case 17: {
            	Log.w("offlinetts", "syn end");
                synchronized (this.player.mSynthEnd) {
                    this.player.mSynthEnd = true;

                    // msg.obj must be a Float here, or the cast throws.
                    this.player.sumTime = (Float) (msg.obj);
                    this.player.listener.onSynEnd(this.player.sumTime);
                    Log.d("segdebug", "seg end");
                }
                break;
            }

            //小段数据
            case 18: {
                // msg.obj must be a SynthesizerData here, or the cast throws.
                SynthesizerData data = (SynthesizerData) msg.obj;
                this.player.listener.onSegSyn(data.curChars, data.sylLenf, data.wavData);
                // Joins the characters for the log line, for example ["你","好"] gives "你好".
                String str = "";
                for (int i = 0; i < data.curChars.length; i++) {
                    str += data.curChars[i];
                }
                this.player.writeLog("receive data of char: " + str);
                break;
            }
            // synthesis start
            case 16: {
                synchronized (this.player.mSynthEnd) {
                    this.player.mSynthEnd = false;
                }
                break;
            }

            default:
                break;
        }
    }
}
