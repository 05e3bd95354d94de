/*
 * Writes a single key through the id2name cache node and, after every step, reads it back from
 * both that node and the slave node, expecting the same value on each. In TestApplicationLocal the
 * id2name entry lists the slave endpoint after a slash, so matching reads show that writes reach
 * both. The steps run in one fixed order, each building on the value left by the one before.
 */
package test;

import com.altratek.altraserver.extensions.db.DbManager;
import com.evderel.common.ApplicationLocal;
import com.evderel.common.mc.MemcachedNode;

import java.util.Date;

import junit.framework.Assert;
import junit.framework.TestCase;

public class McTest extends TestCase {

	@Override
	protected void setUp() throws Exception {
		ApplicationLocal.init(new TestApplicationLocal());
	}

	@Override
	protected void tearDown() throws Exception {
		DbManager.destory();
	}

    public void testAllUpdate() {

	    MemcachedNode mn = MemcachedNode.getMcNode("id2name");
	    MemcachedNode ms = MemcachedNode.getMcNode("slave");

		String key = "k";

		// Clearing first makes the null checks below hold whatever earlier runs left behind.
		mn.flushAll();
		Assert.assertNull(mn.get(key));
		Assert.assertNull(ms.get(key));

		mn.add(key, 1, new Date(1296000000L));
		Assert.assertEquals(Integer.valueOf(1), mn.get(key));
		Assert.assertEquals(Integer.valueOf(1), ms.get(key));

		mn.delete(key);
		Assert.assertNull(mn.get(key));
		Assert.assertNull(ms.get(key));

		mn.set(key, Integer.valueOf(1));
		Assert.assertEquals(Integer.valueOf(1), mn.get(key));
		Assert.assertEquals(Integer.valueOf(1), ms.get(key));

		mn.set(key, Integer.valueOf(2), new Date(1296000000L));
		Assert.assertEquals(Integer.valueOf(2), mn.get(key));
		Assert.assertEquals(Integer.valueOf(2), ms.get(key));

		mn.delete(key);
		Assert.assertNull(mn.get(key));
		Assert.assertNull(ms.get(key));

		// The counter goes as follows: stored 1, incr to 2, incr by 2 to 4, decr by 2 to 2, decr
		// to 1, addOrIncr 2 to 3, addOrDecr 3 to 0.
		mn.storeCounter(key, 1L);
		Assert.assertEquals(1L, mn.getCounter(key));
		Assert.assertEquals(1L, ms.getCounter(key));

		mn.incr(key);
		Assert.assertEquals(2L, mn.getCounter(key));
		Assert.assertEquals(2L, ms.getCounter(key));

        mn.incr(key, 2L);
        Assert.assertEquals(4L, mn.getCounter(key));
        Assert.assertEquals(4L, ms.getCounter(key));

        mn.decr(key, 2L);
        Assert.assertEquals(2L, mn.getCounter(key));
        Assert.assertEquals(2L, ms.getCounter(key));

        mn.decr(key);
        Assert.assertEquals(1L, mn.getCounter(key));
        Assert.assertEquals(1L, ms.getCounter(key));

        mn.addOrIncr(key, 2L);
        Assert.assertEquals(3L, mn.getCounter(key));
        Assert.assertEquals(3L, ms.getCounter(key));

        mn.addOrDecr(key, 3L);
        Assert.assertEquals(0L, mn.getCounter(key));
        Assert.assertEquals(0L, ms.getCounter(key));
        
        // A counter at 0 still counts as present.
        Assert.assertTrue(mn.keyExists(key));
        Assert.assertTrue(ms.keyExists(key));
        
        Assert.assertEquals(mn.getMultiCounters(new String[]{key}).get(key).longValue(), 0L);
        Assert.assertEquals(ms.getMultiCounters(new String[]{key}).get(key).longValue(), 0L);
    }
}
