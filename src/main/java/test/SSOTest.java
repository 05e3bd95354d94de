/*
 * Generates a key from a numeric id, the sid string and a game name with an SSOValidator and
 * prints it. It then prints whether validateKey accepts the same inputs with that key. No
 * assertion is made.
 */
package test;

import com.altratek.altraserver.extensions.db.DbManager;
import com.evderel.common.ApplicationLocal;
import com.jalsania.common.security.SSOValidator;

import junit.framework.TestCase;

public class SSOTest extends TestCase {

	@Override
	protected void setUp() throws Exception {
		ApplicationLocal.init(new TestApplicationLocal());
	}

	@Override
	protected void tearDown() throws Exception {
		DbManager.destory();
	}

	public void test1(){
		int duoduoId = 150;
		String sid = "123456789963258741";
		String game = "aobi";

		SSOValidator ssov = SSOValidator.createInstance("<sso-secret>");
		String dtext = ssov.genKey(duoduoId, sid, game);
		System.out.println(dtext);

		boolean result = ssov.validateKey(duoduoId, sid, game, dtext);
		System.out.println(result);
	}
}
