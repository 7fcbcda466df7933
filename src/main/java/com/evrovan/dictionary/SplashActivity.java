/*
 * A launch screen that asks for storage and phone-state permissions through SplashPermissions,
 * then opens the home screen after one second. enter runs whether the permissions are granted,
 * denied or set to never ask again; the last two also show a long toast. If the launch intent
 * carries a URI with a non-empty "key" query parameter, it opens the main screen with the text
 * translator for that word on top. Otherwise it opens only the main screen.
 */
package com.evrovan.dictionary;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrovan.dictionary.base.BaseActivity;
import com.evrovan.dictionary.home.MainActivity;
import com.evrovan.dictionary.translate.TextTranslatorActivity;
import com.evrovan.dictionary.utils.cache.DiskCacheManager;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class SplashActivity extends BaseActivity {

    @Override
    protected void onBaseCreateDone(Bundle savedInstanceState) {
        SplashPermissions.requestPermissions(this);
    }

    private void enter() {
        Handler handler = new Handler(Looper.getMainLooper());
        // All routing waits 1000 ms on the main looper and then reads the launch intent's data.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Uri data = getIntent().getData();
                if (data != null) {
                    enterThroughHtml(data);
                } else {
                    enterDirectly();
                }
            }
        }, 1000);
    }

    private void enterDirectly() {
        // The disk cache is initialized before the main screen opens on both routes.
        DiskCacheManager.initDefault();
        MainActivity.goMain(this);
        finish();
    }

    private void enterThroughHtml(Uri uri) {
        // A URI with no "key" or an empty "key" falls back to the plain route.
        String word = uri.getQueryParameter("key");

        if (TextUtils.isEmpty(word)) {
            enterDirectly();
        } else {
            DiskCacheManager.initDefault();
            // startActivities builds a back stack with the translator on top of the main screen,
            // so Back from the translator lands on the main screen. The main intent gets NEW_TASK
            // and CLEAR_TOP.
            startActivities(new Intent[] {
                    MainActivity.getMainIntent(this).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP),
                    TextTranslatorActivity.getTextTransIntent(this, 1, word, "")
            });
            finish();
        }
    }

    @Override
    protected int getLayouId() {
        return R.layout.activity_splash;
    }

    @Override
    protected String canceRequestTag() {
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result must go to the dispatcher, or none of the permission callbacks run.
        SplashPermissions.onPermissionResult(this,requestCode,grantResults);
    }

    /**
     * Called when both permissions are granted.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void enterHomeActivity() {
        enter();
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void showDenied() {
        Toast.makeText(this,"您关闭了一些权限,需要打开才能正常使用~",Toast.LENGTH_LONG).show();
        enter();
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    void showNeverAsk() {
        Toast.makeText(this,"您需要在设置中打开相关权限才能正常使用哟~",Toast.LENGTH_LONG).show();
        enter();
    }
}
