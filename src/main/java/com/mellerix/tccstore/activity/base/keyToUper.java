/*
 * Text transformation that displays lowercase letters as uppercase while leaving the stored text
 * unchanged.
 */
package com.mellerix.tccstore.activity.base;

import android.text.method.ReplacementTransformationMethod;

/**
 * 車牌輸入：小寫字母顯示為大寫（只改顯示，內容由呼叫者自行轉大寫）
 */
public class keyToUper {

	public static class AllCapTransformationMethod extends ReplacementTransformationMethod {

		/**
		 * The two arrays are matched by index, so 'a' at index 0 shows as 'A' at index 0; their
		 * lengths must agree.
		 */
		private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
		private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

		@Override
		protected char[] getOriginal() {
			return LOWER;
		}

		@Override
		protected char[] getReplacement() {
			return UPPER;
		}
	}
}
