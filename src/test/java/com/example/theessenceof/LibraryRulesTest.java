/*
 * Checks, without Android, the rules behind the input controls: IdCardUtil.isValidIdcard on 18-
 * and 15-digit ID numbers, and StringUtil.formatCardNum's grouping of card numbers.
 */
package com.example.theessenceof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.theessenceof.util.IdCardUtil;
import com.example.theessenceof.util.StringUtil;

import org.junit.Test;

/** The rules under the input controls: ID numbers and card number grouping. */
public class LibraryRulesTest {

	@Test
	public void idNumbersNeedTheirCheckCharacterAndARealBirthDate() {
		// Upper and lower case x both pass as a check character. Each rejected 18-character number
		// breaks one rule: a wrong check character, an impossible day, a birth year still ahead,
		// only 16 characters, or a letter in front. Null gives false rather than an exception.
		assertTrue(IdCardUtil.isValidIdcard("11010519491231002X"));
		assertTrue(IdCardUtil.isValidIdcard("11010519491231002x"));
		assertTrue(IdCardUtil.isValidIdcard("440524188001010014"));
		assertFalse(IdCardUtil.isValidIdcard("110105194912310021"));
		assertFalse(IdCardUtil.isValidIdcard("110105194902300020"));
		assertFalse(IdCardUtil.isValidIdcard("110105209912310029"));
		assertFalse(IdCardUtil.isValidIdcard("1101051949123100"));
		assertFalse(IdCardUtil.isValidIdcard("X10105194912310021"));
		assertFalse(IdCardUtil.isValidIdcard(null));
	}

	@Test
	public void oldFifteenDigitNumbersNeedARealBirthDate() {
		// The 15-digit form has a two-digit year and no check character, so an X at the end is
		// refused.
		assertTrue(IdCardUtil.isValidIdcard("110105491231002"));
		assertFalse(IdCardUtil.isValidIdcard("110105490230002"));
		assertFalse(IdCardUtil.isValidIdcard("11010549123100X"));
	}

	@Test
	public void cardNumbersAreGroupedByFours() {
		assertEquals("6222 0212 34", StringUtil.formatCardNum("6222021234"));
		// Spaces in the input are dropped before regrouping, so the 19 digits become four groups
		// of four and one of three.
		assertEquals("6222 0212 3456 7890 123", StringUtil.formatCardNum("6222 02123 4567890123"));
		assertEquals("6222", StringUtil.formatCardNum("6222"));
		assertEquals("", StringUtil.formatCardNum(""));
	}
}
