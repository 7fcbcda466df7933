/*
 * Debug screen for trying parts of the app by hand. onCreate inflates activity_debug, binds views
 * and click listeners in initView, creates an AudioPlayer that logs each playback event, and
 * renders a nested markup sample through TagParser into the format view. Tapping text1 or text2
 * plays a remote audio file, tapping click_save loads a bitmap through ShareCacheOperator into the
 * imggg view, and a Glide request fills img_test at start.
 */
package com.evrovan.dictionary.test;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrovan.dictionary.AudioPlayer;
import com.evrovan.dictionary.R;
import com.evrovan.dictionary.bean.AudioBean;
import com.evrovan.dictionary.home.dict.DictUpdateChecker;
import com.evrovan.dictionary.translate.data.NewsRemoteSource;
import com.evrovan.dictionary.translate.data.richtext.TagParser;
import com.evrovan.dictionary.utils.cache.ShareCacheOperator;
import com.evrovan.dictionary.widgets.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class DebugActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mImgTest;

    private RecyclerView mCarRecyclerView;

    DictUpdateChecker mDataSource;
    AudioPlayer mPlayer;
    TextView mText1;
    TextView mText2;
    TextView mSave;
    TextView mGetdata;
    TextView mformatView;
    TagParser mFormatTabBuilder;
    private ClearEditText mEdittext;

    private TextView mFormatText;
    private TextView mShareQq;
    private TextView mShareWx;
    private TextView mShareFr;
    private TextView mDictEditTv;
    private ImageView mDictArrow;
    private TextView mDictTipsText;
    private RelativeLayout mDictTips;
    private ImageView mDictVoice;
    private ImageView mDictCamera;
    private LinearLayout mDictButtonWrapper;
    ShareCacheOperator mShareCacheOperator;

    private RelativeLayout mDictInput;


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text1: {
                AudioBean bean = new AudioBean();
                bean.setPath("http://translate.example/reventondc/microsoftGetSpeakFile?spokenDialect=en&media=mp3&text=%22we%20are%20family%22");
                mPlayer.play(bean);
                break;
            }
            case R.id.text2: {
                AudioBean bean = new AudioBean();
                bean.setPath("http://media.example/music/%E7%BA%A2%E8%B1%86.mp3");
                mPlayer.play(bean);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Runs on every click_save tap; loadBitmap gets null as its first argument, a loaded bitmap
     * goes into the imggg view, and a failure leaves that view unchanged.
     */
    private void initOOO() {

       mShareCacheOperator= ShareCacheOperator.getInstance();
        mShareCacheOperator.loadBitmap(null, new ShareCacheOperator.ShareCacheListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                ((ImageView) findViewById(R.id.imggg)).setImageBitmap(bitmap);
            }
            @Override
            public void onLoadFailed() {
            }
        });
        }

        private void initdata() {
    }

    private void initListView() {
        RecyclerView mListView = (RecyclerView)findViewById(R.id.list);
    }

    private void cardcard() {
    }



    private void initView() {
        cardcard();

        initdata();

        // click_save gets its own anonymous listener instead of the activity's onClick.
        TextView chosenText = (TextView) findViewById(R.id.click_save);
        chosenText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initOOO();
            }
        });

        mText1 = (TextView) findViewById(R.id.text1);
        mText1.setOnClickListener(this);
        mText2 = (TextView) findViewById(R.id.text2);
        mText2.setOnClickListener(this);
        mSave = (TextView) findViewById(R.id.save);
        mSave.setOnClickListener(this);
        mGetdata = (TextView) findViewById(R.id.getdata);
        mGetdata.setOnClickListener(this);

        mformatView = (TextView) findViewById(R.id.format_text);
        mformatView.setOnClickListener(this);
        mImgTest = (ImageView) findViewById(R.id.img_test);
        // Glide loads the remote image asynchronously, so img_test stays empty until it arrives
        // and also if loading fails.
        Glide.with(this).load("http://himg2.huanqiu.com/attachment2010/2017/1205/08/51/20171205085117810.jpg").into(mImgTest);


        List<String> mList = new ArrayList();
        // Builds ten labels numbered i + 1, so i = 0 yields the first and i = 9 the tenth.
        for (int i =0;i<10;i++){
            mList.add("第"+(i+1)+"张卡片wa oh~");
        }

        mEdittext = (ClearEditText) findViewById(R.id.edittext);
        mFormatText = (TextView)findViewById(R.id.format_text);

        mShareQq = (TextView)findViewById(R.id.share_qq);
        mShareWx = (TextView)findViewById(R.id.share_wx);
        mShareFr = (TextView)findViewById(R.id.share_fr);
        mDictEditTv =(TextView)findViewById(R.id.dict_edit_tv);
        mDictArrow =(ImageView)findViewById(R.id.dict_arrow);
        mDictTipsText =(TextView)findViewById(R.id.dict_tips_text);
        mDictTips =(RelativeLayout) findViewById(R.id.dict_tips);
        mDictVoice=(ImageView) findViewById(R.id.dict_voice);
        mDictCamera=(ImageView)findViewById(R.id.dict_camera);
        mDictButtonWrapper=(LinearLayout)findViewById(R.id.dict_button_wrapper);
        mImgTest=(ImageView)findViewById(R.id.img_test);
        mDictInput=(RelativeLayout)findViewById(R.id.dict_input);

    }




    /**
     * Static launcher that opens this screen from the given context with an explicit intent.
     */
    public static void startDebug(Context context){
        context.startActivity(new Intent(context,DebugActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        // initView runs before mPlayer is created; its listeners reach mPlayer only on a later
        // tap, by which time the player is set.
        initView();
        mPlayer = new AudioPlayer();
        // Each callback logs the bean at error level under the player tag, tracing prepare,
        // buffering, start, completion and error.
        mPlayer.addListener(new AudioPlayer.PlayerListener() {
            @Override
            public void onPrepare(AudioBean play) {
                Log.e("player", "onLoading=" + play);
            }

            @Override
            public void onBuffering(AudioBean play) {
                Log.e("player", "onBuffer=" + play);
            }

            @Override
            public void onStart(AudioBean play) {
                Log.e("player", "onStart=" + play);
            }

            @Override
            public void onComplete(AudioBean play) {
                Log.e("player", "onComplete=" + play);
            }

            @Override
            public void onError(AudioBean play) {
                Log.e("player", "onFailed=" + play);
            }
        });

        final ClearEditText mEdittext = (ClearEditText) findViewById(R.id.edittext);

        // TagParser comes from getInstance and parses the nested Bold and Italic sample; the
        // result goes straight onto the format view bound in initView, so initView must run first.
        mFormatTabBuilder=TagParser.getInstance();

        mformatView.setText(mFormatTabBuilder.parseMarkup("<Bold><Bold><Italic>Test</Italic>Italic</Bold></Bold>"));

        // Replaces the listener on share_wx with one that does nothing.
        findViewById(R.id.share_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // Created only for its constructor; the instance is not kept.
        new NewsRemoteSource();

    }



}
