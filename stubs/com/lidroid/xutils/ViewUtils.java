/* Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only what this app calls. */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 注解注入：@ContentView 设置布局，@ViewInject 找控件，事件注解设置监听
 */
public class ViewUtils {

	public static void inject(Activity activity) {
		ContentView content = activity.getClass().getAnnotation(ContentView.class);
		if (content != null) {
			activity.setContentView(content.value());
		}
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(Object handler, View root) {
		for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				View view = inject == null ? null : root.findViewById(inject.value());
				if (view != null) {
					try {
						field.setAccessible(true);
						field.set(handler, view);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
			for (Method method : c.getDeclaredMethods()) {
				bind(handler, root, method);
			}
		}
	}

	/** 把方法设为注解里各控件的监听 */
	private static void bind(final Object handler, View root, final Method method) {
		OnClick click = method.getAnnotation(OnClick.class);
		OnRadioGroupCheckedChange radio = method.getAnnotation(OnRadioGroupCheckedChange.class);
		OnCompoundButtonCheckedChange compound = method.getAnnotation(OnCompoundButtonCheckedChange.class);
		int[] ids = click != null ? click.value() : radio != null ? radio.value()
				: compound != null ? compound.value() : new int[0];
		method.setAccessible(true);
		for (int id : ids) {
			View view = root.findViewById(id);
			if (view == null) {
				continue;
			}
			if (click != null) {
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						invoke(method, handler, v);
					}
				});
			} else if (radio != null) {
				((RadioGroup) view).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						invoke(method, handler, group, checkedId);
					}
				});
			} else {
				((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton button, boolean isChecked) {
						invoke(method, handler, button, isChecked);
					}
				});
			}
		}
	}

	private static void invoke(Method method, Object handler, Object... args) {
		try {
			method.invoke(handler, args);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
		}
	}
}
