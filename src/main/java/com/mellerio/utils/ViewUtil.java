/*
 * Helpers for reading field text with spaces removed, inflating a layout's children into an
 * existing container, and building a view reflectively. getViewClass picks a class per data object
 * and createView instantiates it with a Context, returning null on failure.
 */
package com.mellerio.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mellerio.model.ItemModel;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

/**
 * @Description 项目中常用的布局创建方法
 */
public class ViewUtil {
    /*
    获取EditText中的String
     */
    public static String getContent(EditText editText){
        // Every space is removed, inner ones too, so "a b" becomes "ab"; the TextView overload
        // does the same.
        String string=editText.getText().toString().trim().replaceAll(" ","");
        return string;
    }

    /*
    获取TextView中的String
     */
    public static String getContent(TextView editText){
        String string=editText.getText().toString().trim().replaceAll(" ","");
        return string;
    }



    /*
    加载布局
     */
    public static void loadLayout(ViewGroup viewGroup, int layoutId) {
        LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(layoutId, viewGroup);
    }
    /*
    替换布局
     */
    public static void replaceLayout(ViewGroup viewGroup, int layoutId) {
        LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with viewGroup as parent but not attached, so the layout root must be a
        // ViewGroup; its children are detached from that temporary root first because a view that
        // has a parent cannot be added to another, then appended after viewGroup's existing
        // children, and the root is dropped.
        ViewGroup newView = (ViewGroup) inflater.inflate(layoutId, viewGroup, false);
        ArrayList<View> views = new ArrayList<>();
        for (int i = 0; i <= newView.getChildCount() - 1; i += 1) {
            views.add(newView.getChildAt(i));
        }
        newView.removeAllViews();
        for (View view : views) {
            viewGroup.addView(view);
        }
    }

    /*
    通过反射调用以Context为参数的构造方法创建视图，失败时返回null
     */
    public static View createView(Class<?> _class, Context context) {
        View view = null;
        do {
            try {
                // Needs a public constructor taking only a Context; any failure, including a class
                // that is not a View, is printed and yields null.
                Constructor<?> constructor = _class.getConstructor(Context.class);
                view = (View) constructor.newInstance(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (false);
        return view;
    }

    public static Class<?> getViewClass(Object data) {
        Class<?> _class = null;
        if (data instanceof ItemModel) {
            _class = ((ItemModel) data).getItemClass();
        } else {
            _class = View.class;
        }
        return _class;
    }
}
