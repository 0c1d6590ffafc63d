/*
 * Writes the decimal digits of value right-aligned into digits and returns the index of the most
 * significant digit written. For example, 407 into a length-5 array fills positions 2 to 4 with 4,
 * 0, 7 and returns 2.
 */
package com.caldaza.game.rate;

public final class DigitUtil {
	
	public static int splitDigits(int value, int[] digits) {
		int digitCount = digits.length;
		int digitValue = value;
		int lastDigit = value % 10;
		digits[digitCount - 1] = lastDigit;
		digitValue -= lastDigit;
		int divisor = 10;
		int modulus = 100;
		int remainDigits = digitCount - 2;
		while ((remainDigits >= 0) && (digitValue >= divisor)) {
			int digit = digitValue % modulus;
			digits[remainDigits] = (digit / divisor);
			digitValue -= digit;
			remainDigits--;
			divisor = modulus;
			modulus *= 10;
		}
		return remainDigits + 1;
		
	}
}
