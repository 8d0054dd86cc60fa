/*
 * Finds where a byte pattern first occurs in a byte array using Knuth-Morris-Pratt: computeFailure
 * records, for each pattern prefix, its longest proper prefix that is also a suffix. indexOf uses
 * this to fall back without rescanning data.
 */
package com.elvefen.gmplayer.util;

public class KMPMatch {

	public static int indexOf(byte[] data, byte[] pattern) {
		int[] failure = computeFailure(pattern);

		int j=0;
		if (data.length == 0) {
			return -1;
		}
		for (int i = 0; i < data.length; i++) {
			while (j > 0 && pattern[j] != data[i]) { 
				// j从右向左移动，依据失败函数不断向一个更短或者可能为0的前缀集移动
				j = failure[j - 1];
			}
			if (pattern[j] == data[i]) { 
				j++; // 记录匹配的个数
			} 
			if (j == pattern.length) {
				// Example: a 3-byte pattern completing at i = 7 starts at 7 - 3 + 1 = 5.
				return i - pattern.length + 1; // 已经移动到最右端，这种情况将匹配结束
			}
		}
		return -1;
	}
	private static int[] computeFailure(byte[] pattern) {
		int[] failure = new int[pattern.length];

		int j = 0;
		for (int i = 1; i < pattern.length; i++) {
			while (j > 0 && pattern[j] != pattern[i]) {
				j = failure[j - 1]; // 依据失败函数移动
			}
			if (pattern[j] == pattern[i]) {
				j++; // 更新前缀长度
			}
			failure[i] = j;
		}
		return failure;
	}
}
