/*
 * Holds a byte count as an int and formats it as a short size string. Values given in KB, MB or GB
 * are scaled by powers of 1024 and truncated toward zero.
 */
package com.mellerio.utils;

/**
 * 获取文件大小，并转化为可读字符串
 * 
 */
public class FileSize {

	public enum Unit {
		Byte, KB, MB, GB
	}

	/**
	 * Size in bytes; the empty constructor leaves it 0.
	 */
	private int size;

	private static final int SIZE_KB = 1024;
	private static final int SIZE_MB = 1024 * 1024;
	private static final int SIZE_GB = 1024 * 1024 * 1024;

	public FileSize() {

	}

	public FileSize(int size) {
		this.size = size;
	}

	/**
	 * An unlisted unit is impossible, so one branch always sets size.
	 */
	public FileSize(double size, Unit unit) {
		if (unit == Unit.Byte) {
			this.size = (int) size;
		} else if (unit == Unit.KB) {
			this.size = (int) (size * SIZE_KB);
		} else if (unit == Unit.MB) {
			this.size = (int) (size * SIZE_MB);
		} else if (unit == Unit.GB) {
			// Java narrowing saturates, so 3.0 GB, about 3.2 billion bytes, is stored as
			// Integer.MAX_VALUE.
			this.size = (int) (size * SIZE_GB);
		}
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	@Override
	public String toString() {
		String total = null;
		// Below 1024 the bare number is returned with no unit, so 500 gives "500".
		if (size < SIZE_KB) {
			total = String.valueOf(size);
		} else {
			if (size < SIZE_MB) {
				// Truncated, not rounded: 1536 bytes gives "1KB".
				total = (int) (size / (double) SIZE_KB) + "KB";
			} else {
				if (size < SIZE_GB) {
					total = (int) (size / (double) SIZE_MB) + "MB";
				} else {
					total = (int) (size / (double) SIZE_GB) + "GB";
				}
			}
		}
		return total;
	}

}
