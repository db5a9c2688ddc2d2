/*
 * Keeps one lazily created database manager on top of DBManager; it registers no model classes and
 * reports schema version 1.
 */
package com.ralvavio.formwork.db;

import android.content.Context;

import com.mellerio.db.DBManager;

import java.util.ArrayList;
import java.util.List;

public  class AppDbManager extends DBManager {


    private static AppDbManager instance;

    /**
     * Only the first call's context builds the instance; contexts passed on later calls are
     * ignored.
     */
    public static AppDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppDbManager(context);
        }
        return instance;
    }

    //**********************单例 end********************//

    /**
     * 这个函数用于注册model
     */
    @Override
    public List<Class<?>> onCreateTable() {
        // Returned empty, so no table classes are supplied.
        List<Class<?>> list = new ArrayList<Class<?>>();
        return list;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    public AppDbManager(Context context) {
        super(context);
    }

}
