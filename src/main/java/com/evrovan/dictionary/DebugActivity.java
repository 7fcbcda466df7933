/*
 * A debug screen whose buttons try out audio playback, word storage and tag formatting. onCreate
 * lays out the screen and binds views and the onViewClicked handler through ButterKnife. It then
 * builds the AudioPlayer with a logging listener and writes a formatted sample into mformatView.
 * The text1 and text2 clicks play fixed remote paths through the shared mPlayer, save inserts a
 * fixed WordInfo under key "11111", and getdata queries that same key. share builds a share object
 * from a type code and hands both to ShareHelper.shareTo.
 */
package com.evrovan.dictionary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirotix.ShareHelper;
import com.evrovan.dictionary.bean.AudioBean;
import com.evrovan.dictionary.bean.WordInfo;
import com.evrovan.dictionary.callback.DataCallback;
import com.evrovan.dictionary.translate.format.ExampleBuilder;
import com.evrovan.dictionary.translate.format.builder.FormatTabBuilder;
import com.evrovan.dictionary.utils.db.WordDbManager;
import com.evrovan.dictionary.widgets.ClearEditText;
import com.evrovan.dictionary.widgets.ShareImageUtils;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.share.entity.BaseShareObject;

import org.json.JSONObject;

public class DebugActivity extends AppCompatActivity {

    @BindView(R.id.text1)
    TextView mText1;
    @BindView(R.id.text2)
    TextView mText2;
    @BindView(R.id.save)
    TextView mSave;
    @BindView(R.id.getdata)
    TextView mGetdata;
    @BindView(R.id.format_text)
    TextView mformatView;

    /**
     * Set in onCreate; the text1 and text2 click branches call play on it, so they depend on
     * onCreate having run first.
     */
    AudioPlayer mPlayer;

    /**
     * Starts this screen with an explicit intent that carries no extras.
     */
    public static void startDebug(Context context) {
        context.startActivity(new Intent(context, DebugActivity.class));
    }

    /**
     * One handler serves four views and picks the branch by view id; an id outside the switch does
     * nothing.
     */
    @OnClick({R.id.text1, R.id.text2, R.id.save, R.id.getdata})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text1: {
                // A fresh AudioBean with only its path set is built on every click, so each tap
                // starts a new play request.
                AudioBean audio = new AudioBean();
                audio.setPath("http://media.example/music/光辉岁月.mp3");
                mPlayer.play(audio);
                break;
            }
            case R.id.text2: {
                AudioBean audio = new AudioBean();
                // This path is written percent-encoded, while the text1 path above is written with
                // unescaped characters.
                audio.setPath("http://media.example/music/%E7%BA%A2%E8%B1%86.mp3");
                mPlayer.play(audio);
                break;
            }
            case R.id.save: {
                // test insert
                WordInfo info = new WordInfo();
                info.setWord("adad");
                info.setMeaning("asdfasdfad");
                info.setExtra("asdfasdfwqw11");
                info.setPhonetic("asdas");
                info.setType("2");
                // Key "11111" matches the getdata query below, so a save followed by getdata reads
                // back this same record.
                WordDbManager.getInstance().insertWord("11111", info);
                break;
            }
            case R.id.getdata: {
                // test get word info
                WordDbManager.getInstance().queryWord("11111", new DataCallback<Object>() {
                    @Override
                    public void onSuccess(@NonNull Object data) {

                        // The cast assumes the callback delivers a WordInfo; any other type would
                        // throw ClassCastException inside onSuccess.
                        WordInfo info = (WordInfo) data;
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        //ignore
                    }
                });
                break;
            }
        }
    }

    /**
     * type picks the share form: 1 and 3 send the link to WeChat with the image bytes as its
     * thumbnail and a different scene flag, 2 sends it to QQ with a fixed logo, and any other value
     * passes a null share object on to ShareHelper.shareTo.
     */
    public void share(String title, String content,
                      String url, int type) {

        // Stays null unless type is 1, 2 or 3.
        BaseShareObject shareParam = null;
        // Fetched before the switch for every type, although only branches 1 and 3 pass it on.
        byte[] imageBytes = ShareImageUtils.getShareImageBytes();
        switch (type) {
            case 1:
                shareParam = ShareHelper.createWeChatWebpageShareObject(false, url, title,
                        content, imageBytes);
                break;
            case 2:
                shareParam = ShareHelper.createQQImageTextShareObject(this, url, title,
                        content, "http://cdn.example/phonetic/transapp_channel/cidian/share_logo.png");

                break;
            case 3:
                shareParam = ShareHelper.createWeChatWebpageShareObject(true, url, title,
                        content, imageBytes);
                break;
            default:
                break;
        }
        // The raw type is passed along with the built object, so shareTo receives both the code
        // and the share object.
        ShareHelper.shareTo(this, type, shareParam, new IResponseUIListener() {

            @Override
            public void onSuccess(JSONObject response) {

            }

            @Override
            public void onFail(int code, String msg) {

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        ButterKnife.bind(this);
        // The player must exist before addListener; the listener is attached before any click can
        // reach play.
        mPlayer = new AudioPlayer();
        // The listener is added before any click can call play, so every playback event is logged
        // under the "player" tag.
        mPlayer.addListener(new AudioPlayer.PlayerListener() {
            @Override
            public void onStart(AudioBean audio) {
                Log.e("player", "onStart=" + audio);
            }

            @Override
            public void onError(AudioBean audio) {
                Log.e("player", "onFailed=" + audio);
            }

            @Override
            public void onComplete(AudioBean audio) {
                Log.e("player", "onComplete=" + audio);
            }

            @Override
            public void onBuffering(AudioBean audio) {
                Log.e("player", "onBuffer=" + audio);
            }

            @Override
            public void onPrepare(AudioBean audio) {
                Log.e("player", "onLoading=" + audio);
            }
        });
        // The cast throws ClassCastException if the layout's edittext view is not a ClearEditText.
        ClearEditText editText = (ClearEditText) findViewById(R.id.edittext);

        // Taken from getInstance instead of constructed here; it is stored in the field declared
        // at the end of the class.
        mFormatTabBuilder = FormatTabBuilder.getInstance();

        // The sample nests Bold twice with an Italic inside, so build must close the inner Italic
        // before the outer Bold tags.
        mformatView.setText(mFormatTabBuilder.build(
                "<Bold><Bold><Italic>Test</Italic>Italic</Bold></Bold>"));

        findViewById(R.id.share_wx).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });

        ExampleBuilder mExampleBuilder = new ExampleBuilder();
    }

    /**
     * Assigned in onCreate before its one use in the same method.
     */
    private FormatTabBuilder mFormatTabBuilder;

}
