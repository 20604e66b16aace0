package bribefen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import bribefen.grid.WndGrid;
import bribefen.upload.Upload;
import bribefen.upload.UploadListener;
import bribefen.upload.Uploads;
import bribefen.utility.Common;
import host.Servers;
import host.UploadServer;

/** Uploads to the stand-in servers (stubs/host: UploadServer over HTTP and FTP), as a screen of the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

	private final List<String> results = Collections.synchronizedList(new ArrayList<String>());
	private long sent;
	private File dir;

	private final UploadListener listener = new UploadListener() {
		public void onUploadFinish(Upload upload) {
			results.add("finish " + upload.getFile() + " " + upload.getFileId());
		}

		public void onUploadStep(Upload upload, int transsize) {
			sent += transsize;
		}

		public void onUploadError(Upload upload, int code, String errmsg) {
			results.add("error " + upload.getFile() + " " + code);
		}
	};

	@Before
	public void servers() throws Exception {
		Servers.start();
		dir = Robolectric.buildActivity(WndGrid.class).setup().get().getFilesDir();
		Common.urlBase = "http://www.appserver.example/Service/app/mobile/";
	}

	private File file(String name, int size) throws Exception {
		byte[] data = new byte[size];
		for (int i = 0; i < size; i++) {
			data[i] = (byte) (i * 31 + size);
		}
		File f = new File(dir, name);
		Files.write(f.toPath(), data);
		return f;
	}

	private void await(int count) throws InterruptedException {
		for (int i = 0; i < 1000 && results.size() < count; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		ShadowLooper.idleMainLooper();
	}

	private byte[] stored(String id, String name) throws Exception {
		return Files.readAllBytes(new File(UploadServer.STORE, id + "/" + name).toPath());
	}

	@Test
	public void aCutUploadAppendsWhatIsMissingAndAChangedFileStartsAgain() throws Exception {
		File f = file("cut.bin", 10000);
		byte[] whole = Files.readAllBytes(f.toPath());
		new File(UploadServer.STORE, "cut1").mkdirs();
		Files.write(new File(UploadServer.STORE, "cut1/cut.bin").toPath(), Arrays.copyOf(whole, 6000));
		Upload upload = new Upload(f.getPath());
		upload.setFileId("cut1");
		upload.httpUpload(listener);
		await(1);
		assertEquals(4000, sent);
		assertArrayEquals(whole, stored("cut1", "cut.bin"));

		byte[] other = whole.clone();
		other[10] ^= 1;
		Files.write(new File(UploadServer.STORE, "cut1/cut.bin").toPath(), Arrays.copyOf(other, 6000));
		sent = 0;
		upload.httpUpload(listener);
		await(2);
		assertEquals(10000, sent);
		assertArrayEquals(whole, stored("cut1", "cut.bin"));
	}

	@Test
	public void aFileGoesUpOverFtpResumingWhereTheServerStopped() throws Exception {
		File f = file("drawing.bin", 9000);
		byte[] whole = Files.readAllBytes(f.toPath());
		new File(UploadServer.STORE, "ftp1").mkdirs();
		Files.write(new File(UploadServer.STORE, "ftp1/drawing.bin").toPath(), Arrays.copyOf(whole, 3000));
		Upload upload = new Upload(f.getPath());
		upload.setFileId("ftp1");
		upload.ftpUpload(listener);
		await(1);
		assertTrue(results.toString(), results.get(0).startsWith("finish"));
		assertEquals(6000, sent);
		assertArrayEquals(whole, stored("ftp1", "drawing.bin"));
	}

	@Test
	public void aBatchUploadsEachFileAndCancelStopsTheRest() throws Exception {
		ArrayList<String> files = new ArrayList<String>();
		files.add(file("a.bin", 5000).getPath());
		files.add(file("b.bin", 7000).getPath());
		Uploads batch = new Uploads(files);
		batch.httpUpload(listener);
		await(2);
		assertEquals(2, results.size());
		assertEquals(12000, sent);
		assertFalse(results.get(0).split(" ")[2].equals(results.get(1).split(" ")[2]));

		results.clear();
		files.add(file("c.bin", 3000).getPath());
		Uploads cancelled = new Uploads(files);
		cancelled.httpUpload(listener);
		cancelled.cancel();
		Thread.sleep(500);
		await(0);
		for (String result : results) {
			assertTrue(result, result.contains("a.bin"));
		}
	}
}
