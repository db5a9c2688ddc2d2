/*
 * Stand-in for the xUtils library's ViewUtils (not served by any registry here):
 * fills @ViewInject and @ResInject fields and wires @OnClick methods by reflection.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtils {

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	/** Looks the ids up under root; fields and methods of the target's own classes are handled. */
	public static void inject(final Object target, View root) {
		Resources res = root.getContext().getResources();
		for (Class<?> c = target.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				ResInject resInject = field.getAnnotation(ResInject.class);
				try {
					if (viewInject != null) {
						View view = root.findViewById(viewInject.value());
						if (view != null) {
							field.setAccessible(true);
							field.set(target, view);
						}
					} else if (resInject != null) {
						field.setAccessible(true);
						switch (resInject.type()) {
						case String:
							field.set(target, res.getString(resInject.id()));
							break;
						}
					}
				} catch (IllegalAccessException e) {
					// A failed set throws here and stops the injection; xUtils logs the error and
					// goes on with the next field.
					throw new RuntimeException(e);
				}
			}
			for (final Method method : c.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick == null)
					continue;
				method.setAccessible(true);
				for (int id : onClick.value()) {
					View view = root.findViewById(id);
					if (view == null)
						continue;
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								method.invoke(target, v);
							} catch (Exception e) {
								throw new RuntimeException(e);
							}
						}
					});
				}
			}
		}
	}

	private static boolean isFramework(Class<?> c) {
		String name = c.getName();
		return name.startsWith("android.") || name.startsWith("java.");
	}
}
