/*
 * Base type for stored rows; the public _id holds the row key that insert fills in and update
 * matches on.
 */
package com.mellerio.db;

public abstract class Table<T> {
    public int _id;

    public  abstract T get();
    public  abstract void save(T info);
}
