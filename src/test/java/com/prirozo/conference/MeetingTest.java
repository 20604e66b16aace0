package com.prirozo.conference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;

import com.prirozo.conference.audio.AudioCtrl;
import com.prirozo.conference.audio.AudioService;
import com.prirozo.conference.callback.CallbackManager;
import com.prirozo.conference.chat.ChatService;
import com.prirozo.conference.common.CommonFactory;
import com.prirozo.conference.common.impl.AudioCommonImpl;
import com.prirozo.conference.common.impl.BaseCommon;
import com.prirozo.conference.common.impl.ConferenceCommonImpl;
import com.prirozo.conference.common.impl.DocCommonImpl;
import com.prirozo.conference.common.impl.ShareDtCommonImpl;
import com.prirozo.conference.common.impl.UserCommonImpl;
import com.prirozo.conference.common.impl.VideoCommonImpl;
import com.prirozo.conference.confctrl.ConfCtrlService;
import com.prirozo.conference.confctrl.ConferenceCommon;
import com.prirozo.conference.domain.AnnotationBean;
import com.prirozo.conference.domain.ContactBean;
import com.prirozo.conference.domain.DocBean;
import com.prirozo.conference.domain.LoginBean;
import com.prirozo.conference.domain.MessageBean;
import com.prirozo.conference.domain.PageBean;
import com.prirozo.conference.domain.Point;
import com.prirozo.conference.service.NetStateService;
import com.prirozo.conference.shareDoc.DocumentService;
import com.prirozo.conference.util.ContactsUtil;
import com.prirozo.conference.video.VideoService;

import host.PhoneContacts;
import host.Servers;
import host.conference.Meeting;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The conference library as a screen drives it, against the stand-in site and engine (stubs/host). */
@RunWith(RobolectricTestRunner.class)
public class MeetingTest {

	private final List<Message> messages = new ArrayList<Message>();
	/** The screen's handler: keeps a copy of each message. */
	private final Handler screen = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(Message.obtain(msg));
		}
	};
	private CommonFactory factory;
	private ConferenceCommonImpl conference;
	private UserCommonImpl users;

	@Before
	public void freshLibrary() throws Exception {
		Servers.start();
		for (Class<?> singleton : new Class<?>[] { CommonFactory.class, ConfCtrlService.class, AudioService.class,
				AudioCtrl.class, VideoService.class }) {
			ReflectionHelpers.setStaticField(singleton, "instance", null);
		}
		ReflectionHelpers.setStaticField(ChatService.class, "chatService", null);
		ReflectionHelpers.setStaticField(DocumentService.class, "instance", null);
		CallbackManager.IS_LEAVED = true;
		factory = CommonFactory.getInstance();
		ReflectionHelpers.setStaticField(ConferenceCommonImpl.class, "commonFactory", factory);
		for (Object common : new Object[] { factory.getConferenceCommon(), factory.getUserCommon(),
				factory.getAudioCommon(), factory.getVideoCommon(), factory.getDocCommon() }) {
			((BaseCommon) common).setHandler(screen);
		}
		conference = (ConferenceCommonImpl) factory.getConferenceCommon();
		users = (UserCommonImpl) factory.getUserCommon();
	}

	private List<Integer> whats() {
		ShadowLooper.idleMainLooper();
		List<Integer> whats = new ArrayList<Integer>();
		for (Message m : messages) {
			whats.add(m.what);
		}
		return whats;
	}

	private Message last(int what) {
		ShadowLooper.idleMainLooper();
		Message found = null;
		for (Message m : messages) {
			if (m.what == what) {
				found = m;
			}
		}
		return found;
	}

	private LoginBean login(String user, String password, String confId, String confPassword) {
		conference.initSDK();
		LoginBean bean = new LoginBean();
		bean.setUsername(user);
		bean.setPassword(password);
		conference.checkUser(bean);
		bean.setConfId(confId);
		bean.setConfPassword(confPassword);
		conference.initConfig(bean);
		return bean;
	}

	private void join() {
		login("zhang", "secret1", "8001", "pw8001");
		conference.joinConference(conference.getParam());
		messages.clear();
	}

	@Test
	public void theHostJoinsAndSeesTheRoster() {
		login("zhang", "secret1", "8001", "pw8001");
		login("小王", "", "8001", "pw8001");
		LoginBean bean = login("zhang", "secret1", "8001", "pw8001");
		assertEquals(101, bean.getUid());
		assertEquals("设计评审", conference.getConferenceByID("8001").getName());
		conference.joinConference(conference.getParam());
		List<Integer> whats = whats();
		assertEquals(Integer.valueOf(101), whats.get(0));
		assertEquals(Integer.valueOf(0), whats.get(1));
		assertTrue(users.isHost());
		assertEquals("张工", users.getSelf().getUsername());
		assertEquals("李工", users.getUser(900).getUsername());
		assertEquals(2, users.getUserCount());
		assertEquals("张工", users.getHost().getUsername());
		assertTrue(whats.contains(3102) && whats.contains(51) && whats.contains(4002));
		users.setUserName(101, "张总工");
		assertEquals("张总工", users.getSelf().getUsername());
		assertEquals("张总工", users.getHost().getUsername());
	}

	@Test
	public void theSiteAndTheEngineRefuseWhatIsWrong() {
		assertEquals(0, login("zhang", "wrong", "8001", "pw8001").getUid());
		assertNull(conference.getConferenceByID("9999"));
		login("zhang", "secret1", "9999", "pw8001");
		assertNull(conference.getParam());
		assertEquals("1", conference.getConfig().getConfigBean().getErrorCode());
		login("zhang", "secret1", "8001", "nope");
		conference.joinConference(conference.getParam());
		login("zhang", "secret1", "8002", "pw8002");
		conference.joinConference(conference.getParam());
		List<Integer> whats = whats();
		assertTrue(whats.contains(ConferenceCommon.BEYOUNGJIAMI) && whats.contains(ConferenceCommon.BEYOUNGMAXCOUNT));
		assertNull(users.getSelf());
	}

	@Test
	public void aGuestGetsTheMicrophoneWhenMadeSpeaker() {
		login("小王", "", "8001", "pw8001");
		conference.joinConference(conference.getParam());
		assertFalse(users.isHost());
		List<Integer> whats = whats();
		assertTrue(whats.contains(50) && whats.contains(4001) && whats.contains(3100));
		AudioCommonImpl audio = (AudioCommonImpl) factory.getAudioCommon();
		messages.clear();
		audio.openMyAudio(users.getSelf().getUid());
		assertEquals(Arrays.asList(0), whats());
		Meeting.role(users.getSelf().getUid(), 2);
		assertEquals(Integer.valueOf(users.getSelf().getUid()), last(3006).obj);
		assertTrue(whats().contains(51) && audio.isMICWork());
		messages.clear();
		audio.openMyAudio(users.getSelf().getUid());
		assertTrue(whats().contains(1));
		Meeting.role(users.getSelf().getUid(), 0);
		assertFalse(audio.isMICWork());
		audio.micOff();
	}

	@Test
	public void theServerCanPutThePhoneOut() {
		join();
		Meeting.end(ConferenceCommon.FORCELEAVE);
		assertEquals(Integer.valueOf(ConferenceCommon.FORCELEAVE), last(3005).obj);
		assertTrue(CallbackManager.IS_LEAVED);
		Meeting.shareDesktop(800, 600);
		assertNull(last(1));
	}

	@Test
	public void aSharedDesktopIsAnnounced() {
		join();
		((ShareDtCommonImpl) factory.getSdCommon()).setHandler(screen);
		Meeting.shareDesktop(800, 600);
		assertEquals(0, last(1).arg1);
		assertEquals(800, ShareDtCommonImpl.DT_WIDTH);
		Meeting.shareDesktop(0, 600);
		assertEquals(1, last(1).arg1);
	}

	@Test
	public void phoneContactsWithAMobileOrAMailAreListedWithTheirPinyin() {
		Context context = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		ContentResolver resolver = context.getContentResolver();
		String[][] rows = { { "1", "张伟", "86 138 0013 8000", "" }, { "2", "李娜", "010-6553", "lina@example.com" },
				{ "3", "无号码", "12345", "not-a-mail" } };
		for (String[] row : rows) {
			ContentValues contact = new ContentValues();
			contact.put("_id", row[0]);
			contact.put("display_name", row[1]);
			resolver.insert(ContactsContract.Contacts.CONTENT_URI, contact);
			ContentValues phone = new ContentValues();
			phone.put("contact_id", row[0]);
			phone.put("data1", row[2]);
			phone.put("data2", 2);
			resolver.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
			ContentValues mail = new ContentValues();
			mail.put("contact_id", row[0]);
			mail.put("data1", row[3]);
			resolver.insert(ContactsContract.CommonDataKinds.Email.CONTENT_URI, mail);
		}
		List<ContactBean> contacts = ContactsUtil.getContacts(context);
		assertEquals(2, contacts.size());
		assertEquals("13800138000", contacts.get(0).getPhone());
		assertEquals("zhangwei", contacts.get(0).getPyname());
		assertEquals("", contacts.get(1).getPhone());
		assertEquals("lina@example.com", contacts.get(1).getEmail());
	}

	@Test
	public void chatIsAnsweredInPublicAndInPrivate() {
		join();
		MessageBean hello = new MessageBean();
		hello.setUsername("张工");
		hello.setMessage("图纸已更新");
		hello.setPublic(true);
		ChatService.getInstance().chat_Send_ChatMsg(hello);
		MessageBean reply = (MessageBean) last(3003).obj;
		assertEquals("收到张工的5个字：图纸已更新", reply.getMessage());
		assertEquals(1, users.getMessageMap().get(0).size());
		MessageBean aside = new MessageBean();
		aside.setUsername("张工");
		aside.setMessage("请看第二页");
		aside.setUid(900);
		ChatService.getInstance().chat_Send_ChatMsg(aside);
		ShadowLooper.idleMainLooper();
		assertEquals("收到张工的5个字：请看第二页", users.getMessageMap().get(900).get(0).getMessage());
		assertEquals(1, users.getNotReadedMessage(900));
	}

	@Test
	public void theMicrophoneOpensForTheHost() {
		join();
		AudioCommonImpl audio = (AudioCommonImpl) factory.getAudioCommon();
		audio.openMyAudio(users.getSelf().getUid());
		assertTrue(whats().contains(1));
		assertTrue(audio.isRecording());
		audio.micOff();
		audio.destroy();
	}

	@Test
	public void videoOfTheAttendeeReachesItsSurface() throws Exception {
		join();
		VideoCommonImpl video = (VideoCommonImpl) factory.getVideoCommon();
		int channel = users.getUser(900).getChannelIds().get(0);
		HandlerThread thread = new HandlerThread("surface");
		thread.start();
		final List<Message> frames = new ArrayList<Message>();
		video.addSurfaceHanlder(thread, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				frames.add(Message.obtain(msg));
			}
		}, channel);
		video.setSyncVedio(channel, true);
		ShadowLooper.idleMainLooper();
		assertEquals(8888, frames.get(0).what);
		assertEquals(176 * 144 * 3 / 2, frames.get(0).arg1);
		assertEquals(900 & 0xFF, ((byte[]) frames.get(0).obj)[0] & 0xFF);
		video.initializeMyVideo(176, 144, 15);
		video.openMyVideo();
		assertEquals(Boolean.TRUE, last(5003).obj);
		assertTrue(users.getSelf().isVideoOpen());
		int mine = VideoCommonImpl.LOCAL_VIDEO_CHANNEL_ID;
		video.addSurfaceHanlder(thread, video.getSurfaceHandler().get(channel), mine);
		video.setSyncVedio(mine, true);
		video.sendMyVideoData(new byte[] { 1, 2, 3, 4, 5, 6 }, 6, 2, 2);
		assertArrayEquals(new int[] { 2, 2 }, (int[]) last(4004).obj);
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6 }, (byte[]) frames.get(frames.size() - 1).obj);
		assertEquals(mine, frames.get(frames.size() - 1).arg2);
		video.closeMyVideo();
		assertEquals(Boolean.FALSE, last(5003).obj);
		thread.quit();
	}

	@Test
	public void aSharedPageShowsWithTheLinesDrawnOnIt() {
		join();
		// the hosting app fits shared pages to its screen width
		DocCommonImpl.mWidth = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
		DocCommonImpl docs = (DocCommonImpl) factory.getDocCommon();
		DocBean doc = new DocBean();
		doc.setTitle("plan.png");
		doc.setPageCount(1);
		int docId = docs.shareDoc(doc);
		PageBean page = new PageBean();
		page.setDocID(docId);
		page.setPageID(1);
		page.setWidth(64);
		page.setHeight(48);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		page.setRawDate(png.toByteArray());
		page.setLength(png.size());
		docs.newPage(page);
		assertEquals(Integer.valueOf(docId), last(1001).obj);
		assertEquals(64, docs.getCurrentDoc().getPage().getData().getWidth());
		AnnotationBean line = new AnnotationBean();
		line.setDocID(docId);
		line.setPageID(1);
		line.setColor("#FF8000");
		line.setLineWidth(2);
		line.addPoint(new Point(1, 2));
		line.addPoint(new Point(30, 40));
		docs.createPolyLine(line);
		AnnotationBean drawn = (AnnotationBean) last(1).obj;
		assertEquals("#FF8000", drawn.getColor());
		assertEquals(30, drawn.getPoint(1).getX());
		assertEquals(1, docs.getCurrentDoc().getPage().getAnnotations().size());
		assertTrue(docs.removeOneAnno(drawn));
		assertTrue(whats().contains(2));
		assertEquals(0, docs.getCurrentDoc().getPage().getAnnotations().size());
	}

	@Test
	public void leavingIsReportedAndEmptiesTheRoster() throws Exception {
		join();
		conference.leaveConference();
		Thread.sleep(1500);
		assertEquals(Integer.valueOf(0), last(3005).obj);
		assertNull(users.getUser(900));
		assertTrue(CallbackManager.IS_LEAVED);
	}

	@Test
	public void theNetworkSpeedIsMeasuredFromTheConferenceHost() throws Exception {
		NetStateService service = new NetStateService(screen);
		service.start();
		service.join(500);
		service.stopService();
		service.join(5000);
		assertTrue(whats().contains(0));
		assertTrue((Integer) last(0).obj > 0);
	}
}
