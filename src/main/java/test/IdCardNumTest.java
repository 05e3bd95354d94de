/*
 * Checks IdCardNum.check against blank, short, bad-date, bad-check-character, bad-region and valid
 * inputs of both 15 and 18 characters. It then runs the check over a fixed list of valid ids and
 * over random one-character changes to them.
 */
package test;

import com.evderel.common.codes.IdCardNum;

import java.util.Random;

import junit.framework.Assert;
import junit.framework.TestCase;

public class IdCardNumTest extends TestCase {

	public void testNull() {
		Assert.assertFalse(IdCardNum.check(null));
	}

	public void testEmpty() {
		Assert.assertFalse(IdCardNum.check("   "));
	}

	public void testWrongBit() {
		Assert.assertFalse(IdCardNum.check("123456"));
	}

	public void testWrongBirthday() {
		// Day 30 in month 02 here, and day 78 in the next test, are both expected to fail.
		Assert.assertFalse(IdCardNum.check("220102200202303352"));
	}

	public void testWrongBirthday1() {
		Assert.assertFalse(IdCardNum.check("220102200202783352"));
	}

	public void testWrongFlag() {
		// This id differs from the valid one in testOk18_0 only in its last character.
		Assert.assertFalse(IdCardNum.check("440303201108297325"));
	}

	public void testOk18_0() {
		Assert.assertTrue(IdCardNum.check("440303201108297327"));
	}

	public void testOk15_0() {
		Assert.assertTrue(IdCardNum.check("440303750829732"));
	}

	public void testOkWrongProvinceCode() {
		// This is the same as testOk15_0 except for the first two digits.
		Assert.assertFalse(IdCardNum.check("990303750829732"));
	}

	/**
	 * All 30 entries are 18 characters long, which makeWrongId relies on when it picks a position.
	 */
	String[] ids = new String[]{
			"441702198403161010"
			,"420923198510021011"
			,"440981198502281013"
			,"441284198511031018"
			,"430527198209041019"
			,"371327198510031016"
			,"370304198411231017"
			,"440183198511251018"
			,"440681198606211013"
			,"430403198701311010"
			,"440181198610011017"
			,"441284198606111010"
			,"440785198209171012"
			,"440508198403291014"
			,"440102198104201015"
			,"441402198806111011"
			,"440103198708281016"
			,"430503198808271018"
			,"44512119800208101X"
			,"410381198410261017"
			,"610104198201131017"
			,"44011119860205101X"
			,"441426198501011010"
			,"440682198611091016"
			,"440105198503021010"
			,"440982198309161016"
			,"440921198511201015"
			,"441802198312091016"
			,"452123198301261012"
			,"440204198408081014"
	};
	public void testBatchOk() {
		for (String id : ids) {
			Assert.assertTrue(IdCardNum.check(id));
		}
	}

	public void testBatchFailed() {
		for (String id : ids) {
			String wrongId = makeWrongId(id);
			System.out.println(wrongId);
			Assert.assertFalse(IdCardNum.check(wrongId));
		}
	}

	/**
	 * Overwrites one random position from 0 to 17 with a random digit. If that digit was already
	 * there, a fixed 18-digit string is returned instead. The Random is unseeded, so each run
	 * tries different ids.
	 */
	private String makeWrongId(String okId) {
		Random r = new Random();
		int pos = r.nextInt(18);
		char[] chars = okId.toCharArray();
		chars[pos] = Character.forDigit(r.nextInt(10), 10);
		String wrongId = String.valueOf(chars);
		return wrongId.equals(okId) ? "123456789123456789" : wrongId;
	}
}
