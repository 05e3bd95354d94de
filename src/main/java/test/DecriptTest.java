/*
 * Prints SecurityHelper's decryption of one fixed colon-separated string.
 */
package test;

import com.evderel.common.config.SecurityHelper;

public class DecriptTest {

	public static void main(String[] args){
		System.out.println(SecurityHelper.Instance().decrypt("F7:FC:28:B9:DC:2B:07:4E:A5:22:D2:83:B4:52:72:F1"));
	}
}
