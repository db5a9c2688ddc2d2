package com.zero.tools.common;

import java.util.Random;

/**
 * 使用随机算法
 */
public class RandomUtils {

	private static final Random RANDOM = new Random();
	
	/**
	 * 通过指定的min和max获取一个随机数(min包含，max不包含)
	 * if min, max < 0 then return -1
	 * if min > max then return -1
	 * 
	 * @param min int 最小值
	 * @param max int 最大值
	 * @return int 
	 */
	public static int getRandomInt(int min, int max){
		// Returns -1 for negative bounds or min greater than max, so -1 never means a drawn value.
		if (min < 0 || min > max || max < 0) {
			return -1;
		}
		// 区间为空时直接返回min
		if (min == max) {
			return min;
		}
        // All calls draw from one shared generator.
        return RANDOM.nextInt(max-min)+min;  
    } 
}
