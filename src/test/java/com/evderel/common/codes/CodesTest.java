/*
 * Encodes ids to codes and back through NumEncoder, AobiBankCode and InviteCode, checks that each
 * validate refuses malformed codes, and checks IdCardNum.check on good and bad identity numbers.
 */
package com.evderel.common.codes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CodesTest {

	@Test
	public void numEncoderCodeGivesTheIdBack() {
		// Zero, a middle value and a large value; NumEncoder is tried up to eight nines and the
		// other two codecs up to nine nines.
		for (int id : new int[] { 0, 1234, 99999999 }) {
			String code = NumEncoder.encodeId(id);
			assertTrue(code, NumEncoder.validate(code));
			assertEquals(id, NumEncoder.decodeId(code));
		}
	}

	@Test
	public void aobiBankCodeGivesTheIdBack() {
		for (int id : new int[] { 0, 1234, 999999999 }) {
			String code = AobiBankCode.encodeId(id);
			assertTrue(code, AobiBankCode.validate(code));
			assertEquals(id, AobiBankCode.decodeId(code));
		}
	}

	@Test
	public void inviteCodeGivesTheIdBack() {
		for (int id : new int[] { 0, 1234, 999999999 }) {
			String code = InviteCode.encodeId(id);
			assertTrue(code, InviteCode.validate(code));
			assertEquals(id, InviteCode.decodeId(code));
		}
		// A negative id gives the code "0" instead of failing.
		assertEquals("0", InviteCode.encodeId(-5));
	}

	@Test
	public void validateRefusesEmptyNonDigitAndWrongLength() {
		// Each codec gets an empty string, a code holding a letter, and a code of the wrong
		// length; for NumEncoder, "1234567" is one digit short of the eight in "1234567a".
		for (String code : new String[] { "", "1234567a", "1234567" }) {
			assertFalse(code, NumEncoder.validate(code));
		}
		for (String code : new String[] { "", "12345678a", "1234567890" }) {
			assertFalse(code, AobiBankCode.validate(code));
		}
		for (String code : new String[] { "", "12a", "1234567890" }) {
			assertFalse(code, InviteCode.validate(code));
		}
	}

	@Test
	public void idCardNumCheck() {
		assertTrue(IdCardNum.check("440303201108297327"));
		// Spaces around the number and a lowercase x as the last character are both accepted.
		assertTrue(IdCardNum.check(" 44512119800208101x "));

		// Each false case differs from a valid number in the one point its message names, such as
		// the check digit or a date of 2002-02-30.
		assertFalse("check digit", IdCardNum.check("440303201108297325"));
		assertFalse("February 30", IdCardNum.check("220102200202303356"));
		assertFalse("province 99", IdCardNum.check("990303201108297324"));
		assertFalse("15 digits", IdCardNum.check("440303750829732"));
		assertFalse("letters after 15 digits", IdCardNum.check("440303201108297ab7"));
		// Null and an all-blank string give false rather than an exception.
		assertFalse(IdCardNum.check(null));
		assertFalse(IdCardNum.check("   "));
	}
}
