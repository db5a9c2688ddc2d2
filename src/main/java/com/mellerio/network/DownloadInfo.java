/*
 * Empty class with no fields or methods.
 */
package com.mellerio.network;

public class DownloadInfo {
}
