/*
 * Runs LoginManager through a full provider login and then a logout under Robolectric. The shared
 * StandInServer answers the passport requests, and the host it returns is used to check the avatar
 * URLs. Login finishes asynchronously, so the test waits on isWeixinLogin before checking the
 * user, the preference, the cookie and the broadcasts. A second test shows that when no app
 * package is installed for ProviderType.WECHAT, login stops at a toast and nobody is logged in.
 */
package com.evrovan.dictionary.base;

import static com.evrovan.dictionary.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.evrovan.dictionary.bean.ExampleBean;
import com.evrovan.passportsdk.LoginManagerFactory.ProviderType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Login state: a QQ login through the passport SDK against the stand-in server, then logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    private String host;
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        // The server's host is kept so the avatar URL can be checked against it.
        host = StandInServer.startShared();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Lists the actions of every broadcast the application has sent so far, in order. The list is
     * cumulative, so after logout it still contains the login action.
     */
    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void loginStoresTheUserAndLogoutClearsIt() throws Exception {
        // The provider's app package is registered with the shadow package manager before logging
        // in, which the WECHAT test shows is required.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        LoginManager manager = LoginManager.getInstance();

        manager.login(activity, ProviderType.QQ, 0);
        // isWeixinLogin is the logged-in flag this manager exposes, and the test uses it for the
        // ProviderType.QQ login too.
        waitFor(manager::isWeixinLogin);
        ExampleBean user = manager.getUserInfo();
        // The assertion message is the user id itself, so a failure shows which id lacked the
        // suffix.
        assertTrue(user.getUserId(), user.getUserId().endsWith("@qq.passport"));
        assertTrue(manager.getTinyAvatar().startsWith("http://" + host + "/img/"));
        // The login type is saved under this preference key as the provider's name.
        assertEquals("QQ", PreferenceHelper.getInstance().getString("sogou_login_type", ""));
        assertTrue(manager.hasSogouCookie(activity));
        assertTrue(broadcasts().contains("action_login_result_succ"));

        manager.logout(activity);
        assertFalse(manager.isWeixinLogin());
        assertNull(manager.getUserInfo());
        // After logout the avatar is the empty string, not null.
        assertEquals("", manager.getAvatar());
        assertTrue(broadcasts().contains("action_logout_result"));
    }

    @Test
    public void withoutTheWeChatAppNoLoginStarts() {
        LoginManager.getInstance().login(activity, ProviderType.WECHAT, 0);
        // The toast text must match this string exactly.
        assertEquals("为保证登录体验，请安装微信客户端或更换登录方式", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginManager.getInstance().isWeixinLogin());
    }
}
