package com.net.rest.util;

import android.annotation.SuppressLint;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;

@SuppressLint("NewApi")
public class ReflectUtils {
	/**
	 * 反射方法
	 * 
	 * @param clazz
	 *            类类型
	 * @param methodName
	 *            方法名
	 * @param object
	 *            实例, 调用静态方法时可设置为null或类类型.class
	 * @param parameterTypes
	 *            方法参数类型
	 * @param args
	 *            方法参数值
	 * @return 返回方法的返回值
	 */
	public static Object invokeMethod(Class clazz, String methodName,
			Object object, Class[] parameterTypes, Object... args)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		// getMethod finds only public methods, inherited ones included, and parameterTypes must
		// match the declared signature exactly; failures propagate as the checked exceptions.
		return clazz.getMethod(methodName, parameterTypes).invoke(object, args);
	}

	/**
	 * 反射方法
	 * 
	 * @param className
	 *            类名
	 * @param methodName
	 *            方法名
	 * @param parameterTypes
	 *            方法参数类型
	 * @param args
	 *            方法参数值
	 * @return 返回方法的返回值
	 */
	public static Object invokeMethodByClassName(String className,
			String methodName, Class[] parameterTypes, Object... args)
			throws ClassNotFoundException, IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		// The instance is always null, so only static methods can be invoked this way; an instance
		// method throws NullPointerException.
		return invokeMethod(Class.forName(className), methodName, null,
				parameterTypes, args);
	}

	/**
	 * 获取WebSettings.getDefaultUserAgent
	 * 
	 * @param context
	 *            上下文
	 * @return UA字符串
	 */
	public static String getWebViewUserAgent(Context context)
			throws ClassNotFoundException, IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		if (Class.forName("android.webkit.WebSettings") != null) {
			// On platform versions without a static getDefaultUserAgent(Context), the lookup
			// throws NoSuchMethodException to the caller.
			return (String) invokeMethodByClassName(
					"android.webkit.WebSettings", "getDefaultUserAgent",
					new Class[] { Context.class }, context);
		}

		return "";
	}

}
