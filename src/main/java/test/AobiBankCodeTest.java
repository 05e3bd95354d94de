/*
 * Prints encoded forms of a range of ids and checks String.hashCode against a hand-written
 * 31-multiplier hash loop. Each test is bracketed by ApplicationLocal.init and DbManager.destory.
 */
package test;

import com.altratek.altraserver.extensions.db.DbManager;
import com.evderel.common.ApplicationLocal;
import com.evderel.common.codes.AobiBankCode;

import junit.framework.Assert;
import junit.framework.TestCase;

public class AobiBankCodeTest extends TestCase {

	@Override
	protected void setUp() throws Exception {
		ApplicationLocal.init(new TestApplicationLocal());
	}

	@Override
	protected void tearDown() throws Exception {
		DbManager.destory();
	}


	public void testGenCode() {
		// Both bounds are inclusive, so 5000 lines are printed.
		for (int i = 2001; i <= 7000; i++) {
			System.out.println(String.format("%s %s", i, AobiBankCode.encodeId(i)));
		}
	}
	
	public void testHashCode() {
		String s = "bigid4";
		System.out.println(s.hashCode());
		
		int h = 0;
		for (int i = 0; i < s.length(); i++) {
			// This is Horner form. For "ab" it gives 31*97 + 98 = 3105.
			h = 31 * h + s.charAt(i);
		}
		System.out.println(h);
		
		Assert.assertTrue(s.hashCode() == h);
	}
}
