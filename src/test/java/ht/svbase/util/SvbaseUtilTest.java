package ht.svbase.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SvbaseUtilTest {

	@Test
	public void splitBitmapTilesInRowOrder() {
		Bitmap bitmap = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		int[] colors = { Color.RED, Color.GREEN, Color.BLUE, Color.WHITE };
		for (int i = 0; i < 4; i++) {
			int col = i % 2, row = i / 2;
			for (int x = col * 2; x < col * 2 + 2; x++) {
				bitmap.setPixel(x, row, colors[i]);
			}
		}
		List<Bitmap> tiles = ImageHelper.splitBitmap(bitmap, 2, 2);
		assertEquals(4, tiles.size());
		for (int i = 0; i < 4; i++) {
			assertEquals(2, tiles.get(i).getWidth());
			assertEquals(colors[i], tiles.get(i).getPixel(0, 0));
		}
	}
}
