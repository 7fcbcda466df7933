/*
 * Wraps WebView upkeep for the app's web screens: resume, pause and destroy calls that ignore a
 * null view, a test for URLs outside a fixed set of schemes, and cookie writing. The three public
 * cookie setters all delegate to writeCookie. writeCookie builds a cookie string by hand, passes
 * it to CookieManager and then syncs through CookieSyncManager. Any Throwable from a WebView or
 * cookie call is printed rather than rethrown.
 */
package com.evrovan.dictionary.widgets.webview;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.evrovan.dictionary.MainApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class WebViewHelper {

    /**
     * 恢复WebView的执行
     */
    public static void resumeWebView(CustomWebView webView){
        // A null view is skipped and any Throwable is printed, so lifecycle callbacks need no
        // checks of their own; pausing and destroying below work the same way.
        if(webView != null){
            try{
                webView.onResume();
            }catch(Throwable e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 暂停WebView的执行
     */
    public static void pauseWebView(CustomWebView webView){
        if(webView != null){
            try{
                webView.onPause();
            }catch(Throwable e){
                e.printStackTrace();
            }
        }
    }

    /**
     * WebView的释放操作
     */
    public static void destroyWebView(CustomWebView webView){
        if(webView != null){
            try{
                webView.destroy();
            }catch(Throwable e){
                e.printStackTrace();
            }
        }
    }

    public static boolean isKitKatOrLater(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isCustomScheme(String url){
        if(!TextUtils.isEmpty(url)
                && !url.startsWith("wtai://wp/mc;")
                && !url.startsWith("tel:")
                && !url.matches("^(https?|ftp)://.*")
                && !url.equalsIgnoreCase("about:blank")
                && !url.startsWith("sogoucreditsutil://opencreditscenter")){

            return true;
        }else{
            return false;
        }
    }

    /**
     * 设置cookie
     */
    public static void setCookie(String url,String path,String name,String value){
        // With no flags the string ends at the path: name "a", value "b" and path "/" give
        // "a=b;domain=<url>;path=/" with no expires attribute.
        setCookieWithOptions(url,path,name,value,false,false,false);
    }

    /**
     * 设置带有可选项的cookie（不带expires）
     */
    public static void setCookieWithOptions(String url,String path,String name,String value,boolean secure,boolean httpOnly,boolean nameValueOnly){
        // The url is used both as the target and as the domain attribute, and sessionCookie true
        // means no expires attribute is written.
        writeCookie(url,url,path,name,value,true,0L,secure,httpOnly,nameValueOnly);
    }

    /**
     * 写入值为"empty"、expires为时间0的cookie
     */
    public static void setSessionCookie(String url,String path,String name){
        // Because sessionCookie is false, an expires attribute formatted from 0 milliseconds in
        // GMT is appended.
        writeCookie(url,url,path,name,"empty",false,0L,false,false,false);
    }

    private static void writeCookie(String webUrl,String domain,String path,
                                    String name,String value,boolean sessionCookie,long expires,boolean secure,boolean httpOnly,boolean nameValueOnly){
        // Nothing is written when name, value or domain is null or empty; a null path becomes an
        // empty path attribute.
        if(!TextUtils.isEmpty(name)
                && !TextUtils.isEmpty(value)
                && !TextUtils.isEmpty(domain)){
            String tmpPath = path == null?"":path;
            try{
                CookieSyncManager.createInstance(MainApplication.getInstance());
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                //key=value
                StringBuilder cookie = new StringBuilder().append(name).append("=").append(value).append(";");
                //设置cookie的domain域名
                cookie.append("domain=").append(domain).append(";");
                //设置cookie的path路径
                cookie.append("path=").append(tmpPath).append((sessionCookie && !secure && !httpOnly)?"":";");
                // A separator is added only when another attribute follows. A session cookie with
                // neither flag ends right after path; otherwise ';' precedes expires, and after
                // expires one is added only if secure or HttpOnly comes next, giving for example
                // "a=b;domain=u;path=/;secure;HttpOnly".
                if(!sessionCookie){
                    SimpleDateFormat sdf = new SimpleDateFormat("E,dd-MMM-yy HH:mm:ss 'GMT'", Locale.US);
                    TimeZone gmt = TimeZone.getTimeZone("GMT");
                    sdf.setTimeZone(gmt);
                    Calendar calendar = new GregorianCalendar(gmt);
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    cookie.append("expires=").append(sdf.format(expires)).append((!secure && !httpOnly)?"":";");
                }
                //设置cookie的secure值
                cookie.append(secure?new StringBuilder().append("secure").append(httpOnly?";":"").toString():"");
                //设置cookie的httponly值
                cookie.append(httpOnly?"HttpOnly":"");
                String c = cookie.toString();
                // With nameValueOnly the built attribute string is ignored and only "name=value;"
                // is set for the URL.
                if(!nameValueOnly){
                    cookieManager.setCookie(webUrl,c);
                }else{
                    cookieManager.setCookie(webUrl,name+"="+value+";");
                }
                CookieSyncManager.getInstance().sync();
            }catch(Throwable e){
                e.printStackTrace();
            }
        }
    }

}
