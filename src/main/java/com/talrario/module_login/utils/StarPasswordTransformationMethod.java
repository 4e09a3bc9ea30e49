/*
 * Masks a password field with '*' by wrapping its text in a CharSequence whose charAt always
 * returns '*', while length and subSequence come from the source.
 */
package com.talrario.module_login.utils;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class StarPasswordTransformationMethod extends PasswordTransformationMethod {

	@Override
	public CharSequence getTransformation(CharSequence source, View view) {
		// The superclass result is discarded; only the wrapper is returned.
		super.getTransformation(source, view);
		return new PasswordCharSequence(source);
	}

	private class PasswordCharSequence implements CharSequence {

		private CharSequence mSource;

		private PasswordCharSequence(CharSequence source) {
			mSource = source;
		}

		@Override
		public int length() {
			return mSource.length();
		}

		@Override
		public CharSequence subSequence(int start, int end) {
			return mSource.subSequence(start, end);
		}

		@Override
		public char charAt(int index) {
			return '*';
		}
	}
}
