/*
 * Reads a single int through DbManager.executeScalarInt and prints it beside Integer.MAX_VALUE,
 * 2147483647, so the returned value can be compared by eye with the upper int bound.
 */
package test;

import com.altratek.altraserver.extensions.db.DbManager;
import com.evderel.common.ApplicationLocal;

import junit.framework.TestCase;

public class IntRangeTest extends TestCase {

	@Override
	protected void setUp() throws Exception {
		ApplicationLocal.init(new TestApplicationLocal());
	}

	@Override
	protected void tearDown() throws Exception {
		DbManager.destory();
	}
	
	public void test1(){
		String sql = "SELECT Test2 FROM AAA";
		int intVal = DbManager.instance().executeScalarInt(sql);
		System.out.println(intVal + ":" + Integer.MAX_VALUE);
	}
	
}
