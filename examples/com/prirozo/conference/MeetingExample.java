package com.prirozo.conference;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prirozo.conference.chat.ChatService;
import com.prirozo.conference.common.CommonFactory;
import com.prirozo.conference.common.impl.BaseCommon;
import com.prirozo.conference.common.impl.ConferenceCommonImpl;
import com.prirozo.conference.common.impl.DocCommonImpl;
import com.prirozo.conference.common.impl.UserCommonImpl;
import com.prirozo.conference.confctrl.ConferenceCommon;
import com.prirozo.conference.domain.AnnotationBean;
import com.prirozo.conference.domain.DocBean;
import com.prirozo.conference.domain.LoginBean;
import com.prirozo.conference.domain.MessageBean;
import com.prirozo.conference.domain.PageBean;
import com.prirozo.conference.domain.UserBean;

import java.io.ByteArrayOutputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Example of the conference library, run by the phone (class name as its argument): it logs in to the conference
 * site as zhang, joins meeting 8001, prints the roster, chats in public, shares a page, draws on it and leaves,
 * printing each message the library hands to the screen's handlers. A refused join is printed and ends it, as on a
 * screen. The page width is the screen's, as the hosting app sets it.
 */
public class MeetingExample implements Runnable {

	@Override
	public void run() {
		final CommonFactory factory = CommonFactory.getInstance();
		final int[] joinAnswer = { -1 };
		Handler screen = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				System.out.println("message " + msg.what + (msg.obj == null ? "" : " " + describe(msg.obj)));
				// the join's answer: joined (0), or refused (1, 40200 wrong password, 40400 full)
				if (joinAnswer[0] < 0 && (msg.what == ConferenceCommon.RESULT_SUCCESS || msg.what == ConferenceCommon.RESULT_FAILURE
						|| msg.what == ConferenceCommon.BEYOUNGJIAMI || msg.what == ConferenceCommon.BEYOUNGMAXCOUNT)) {
					joinAnswer[0] = msg.what;
				}
			}
		};
		for (Object common : new Object[] { factory.getConferenceCommon(), factory.getUserCommon(),
				factory.getAudioCommon(), factory.getVideoCommon(), factory.getDocCommon() }) {
			((BaseCommon) common).setHandler(screen);
		}
		ConferenceCommonImpl conference = (ConferenceCommonImpl) factory.getConferenceCommon();
		conference.initSDK();
		LoginBean login = new LoginBean();
		login.setUsername("zhang");
		login.setPassword("secret1");
		System.out.println("site login uid: " + conference.checkUser(login).getUid());
		System.out.println("meeting 8001: " + conference.getConferenceByID("8001").getName());
		login.setConfId("8001");
		login.setConfPassword("pw8001");
		conference.initConfig(login);
		System.out.println("join parameter:\n" + conference.getParam());
		conference.joinConference(conference.getParam());
		ShadowLooper.idleMainLooper();
		if (joinAnswer[0] != ConferenceCommon.RESULT_SUCCESS) {
			System.out.println("the meeting refused the join (" + joinAnswer[0] + "): the example stops here");
			return;
		}

		UserCommonImpl users = (UserCommonImpl) factory.getUserCommon();
		for (UserBean user : users.getUserArrayList()) {
			System.out.println("attendee " + user.getUid() + " " + user.getUsername() + " role " + user.getRole());
		}
		MessageBean chat = new MessageBean();
		chat.setUsername(users.getSelf().getUsername());
		chat.setMessage("图纸已更新");
		chat.setPublic(true);
		ChatService.getInstance().chat_Send_ChatMsg(chat);
		ShadowLooper.idleMainLooper();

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
		AnnotationBean line = new AnnotationBean();
		line.setDocID(docId);
		line.setPageID(1);
		line.setColor("#FF0000");
		line.setLineWidth(2);
		line.addPoint(new com.prirozo.conference.domain.Point(1, 2));
		line.addPoint(new com.prirozo.conference.domain.Point(30, 40));
		docs.createPolyLine(line);
		ShadowLooper.idleMainLooper();
		System.out.println("annotations on the page: " + docs.getCurrentDoc().getPage().getAnnotations());

		conference.leaveConference();
		try {
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		ShadowLooper.idleMainLooper();
	}

	private static String describe(Object obj) {
		if (obj instanceof UserBean) {
			return ((UserBean) obj).getUsername();
		} else if (obj instanceof MessageBean) {
			return ((MessageBean) obj).getUsername() + ": " + ((MessageBean) obj).getMessage();
		} else if (obj instanceof DocBean) {
			return ((DocBean) obj).getTitle();
		}
		return String.valueOf(obj);
	}
}
