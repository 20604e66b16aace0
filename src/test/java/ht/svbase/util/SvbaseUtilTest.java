package ht.svbase.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SvbaseUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void realPathIsThePlainPathOrNothing() {
		assertEquals("/abs/path/part.stl", FileHelper.getRealPathFromURI(RuntimeEnvironment.getApplication(), Uri.parse("/abs/path/part.stl")));
		assertEquals("/abs/b.obj", FileHelper.getRealPathFromURI(RuntimeEnvironment.getApplication(), Uri.parse("file:///abs/b.obj")));
		assertEquals("nothing", FileHelper.getRealPathFromURI(RuntimeEnvironment.getApplication(), Uri.parse("http://host.example/a.stl")));
		assertEquals("nothing", FileHelper.getRealPathFromURI(RuntimeEnvironment.getApplication(), null));
	}

	@Test
	public void svpPackageUnzipsAndItsModelIsFound() throws Exception {
		File svp = folder.newFile("pump.svp");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(svp));
		zip.putNextEntry(new ZipEntry("model/pump.stl"));
		zip.write("solid pump\nendsolid pump\n".getBytes("UTF-8"));
		zip.closeEntry();
		zip.close();

		String dest = folder.getRoot() + "/pump/";
		ZipUtil.upZipFile(svp, dest);
		List<File> files = FileHelper.getFiles(dest);
		assertEquals(1, files.size());
		assertEquals("pump.stl", files.get(0).getName());
		assertEquals("solid pump\nendsolid pump\n", new String(FileHelper.getByte(files.get(0).getPath()), "UTF-8"));
		FileHelper.deleteDirectory(dest);
		assertTrue(!new File(dest).exists());
	}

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
