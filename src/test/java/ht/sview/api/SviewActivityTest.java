package ht.sview.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SviewActivityTest extends SviewActivityTestBase {

	@Test
	public void openingFromTheIntentIsRefusedByTheLicence() {
		assertEquals("授权无效", ShadowToast.getTextOfLatestToast());
		assertNull(sView.getRootModel());
	}
}
