/*
 * Declares four constants, NORMAl, START, LOAD and FINISH, with no fields or methods.
 */
package com.mellerio.widget;

public enum LoadMoreViewStatus {
    NORMAl,START,LOAD,FINISH
}
