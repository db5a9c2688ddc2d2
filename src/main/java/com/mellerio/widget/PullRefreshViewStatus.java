/*
 * Declares five constants, START, RELEASE, ISREFRESHING, FINISH and STOP, with no fields or
 * methods.
 */
package com.mellerio.widget;

public enum PullRefreshViewStatus {
    START,RELEASE,ISREFRESHING,FINISH,STOP
}
