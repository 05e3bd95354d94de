/*
 * Prints one value from IdGenerator.next and one from nextBigId, both for the key "test".
 * ApplicationLocal.init receives a TestApplicationLocal before each test, and DbManager.destory
 * runs after it.
 */
package test;

import com.altratek.altraserver.extensions.db.DbManager;
import com.altratek.altraserver.extensions.db.IdGenerator;
import com.evderel.common.ApplicationLocal;

import junit.framework.TestCase;

public class IdGenTest extends TestCase {

	@Override
	protected void setUp() throws Exception {
		ApplicationLocal.init(new TestApplicationLocal());
	}

	@Override
	protected void tearDown() throws Exception {
		DbManager.destory();
	}

	public void testInt() {
		System.out.println(IdGenerator.instance().next("test"));
	}

	public void testLong() {
		System.out.println(IdGenerator.instance().nextBigId("test"));
	}
}
