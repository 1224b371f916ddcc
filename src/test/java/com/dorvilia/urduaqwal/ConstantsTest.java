/*
 * Checks that Constants.IMAGES holds 1852 serverURL links: indices 0-50 name files 1801-1851, and
 * each later index i names file i-51, so index 51 is 0.jpg.
 */
package com.dorvilia.urduaqwal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConstantsTest {

	@Test
	public void imagesHoldFiles1801To1851ThenFiles0To1800()
	{
		assertEquals(1852, Constants.IMAGES.length);
		for(int i=0;i<Constants.IMAGES.length;i++)
		{
			int file=i<51 ? 1801+i : i-51;
			assertEquals(Constants.serverURL+file+".jpg", Constants.IMAGES[i]);
		}
	}
}
