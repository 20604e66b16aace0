package host.conference;

import com.prirozo.conference.callback.CallbackManager;

import host.Servers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Stand-in for libAndroidAdapter, the conference engine (the shadows in this package hand it the natives): one
 * meeting from stubs/host/server/conferences.properties ("id=name,password,capacity,host login,attendee"), whose
 * attendee (uid 900) is already in and answers chat with what it was sent; the voice loops back what the phone
 * records; shared pages and annotations are stored and sent back as a server would; video frames sent to a synced
 * channel come back on it, and the attendee's camera sends frames made from its uid.
 */
public class Meeting {

	public static final int PEER = 900;

	static CallbackManager callbacks;
	static int selfId, selfRole, peerChannel, myChannel, myWidth, myHeight, nextId = 1;
	static String confId, peerName;
	static final Map<Integer, String> roster = new LinkedHashMap<Integer, String>();
	static final ArrayDeque<byte[]> audio = new ArrayDeque<byte[]>();
	static final Set<Integer> synced = new HashSet<Integer>();
	/** docId -> title; "docId/pageId" -> page bytes; annId -> "docId/pageId/userId". */
	static final Map<Integer, String> docs = new HashMap<Integer, String>();
	static final Map<String, byte[]> pages = new HashMap<String, byte[]>();
	static final Map<String, int[]> sizes = new HashMap<String, int[]>();
	static final Map<Integer, String> annotations = new LinkedHashMap<Integer, String>();

	static synchronized int init(CallbackManager manager) {
		callbacks = manager;
		selfId = 0;
		myChannel = 0;
		roster.clear();
		audio.clear();
		synced.clear();
		docs.clear();
		pages.clear();
		sizes.clear();
		annotations.clear();
		return 0;
	}

	/** The meeting's row: name, password, capacity, host login, attendee; null if there is none. */
	public static String[] conference(String id) throws IOException {
		Properties conferences = new Properties();
		InputStreamReader in = new InputStreamReader(
				new FileInputStream(new File(Servers.DATA, "conferences.properties")), StandardCharsets.UTF_8);
		conferences.load(in);
		in.close();
		String row = id == null ? null : conferences.getProperty(id);
		return row == null ? null : row.split(",");
	}

	/** Joins with the site's key=value string: unknown meeting 1, wrong password 40200, full 40400, else 0 and the roster. */
	static synchronized int join(String param) throws IOException {
		Properties p = new Properties();
		p.load(new java.io.StringReader(param));
		String[] conf = conference(p.getProperty("confId"));
		if (conf == null) {
			callbacks.getConfCallback().onJoinConference(1);
			return 1;
		}
		if (!conf[1].equals(p.getProperty("confPassword"))) {
			callbacks.getConfCallback().onJoinConference(40200);
			return 40200;
		}
		if (Integer.parseInt(conf[2]) < 2) {
			callbacks.getConfCallback().onJoinConference(40400);
			return 40400;
		}
		confId = p.getProperty("confId");
		selfId = Integer.parseInt(p.getProperty("userId"));
		selfRole = Integer.parseInt(p.getProperty("role"));
		peerName = conf[4];
		roster.put(selfId, p.getProperty("userName"));
		roster.put(PEER, peerName);
		callbacks.getConfCallback().onJoinConference(0);
		callbacks.getConfCallback().onRosterUpdate(0, selfId, roster.get(selfId), selfRole);
		callbacks.getConfCallback().onRosterUpdate(0, PEER, peerName, 0);
		boolean host = selfRole == 1;
		for (int type : new int[] { 1, 2, 3, 5, 6 }) {
			callbacks.getConfCallback().onUpdateUserPriviledge(type, host || type == 1 || type == 2 || type == 5);
		}
		callbacks.getAudioCallback().onUpdateDeviceStatus(PEER, true, true);
		peerChannel = nextId++;
		callbacks.getVideoCallback().onVideoInfo(PEER, peerChannel, false);
		callbacks.getAudioCallback().onSyncVoipCodec(1);
		return 0;
	}

	static synchronized void leave() {
		if (selfId != 0) {
			end(0);
		}
	}

	/** The server ends the meeting for the phone: 40300 the host closed it, 40500 the phone was put out. */
	public static synchronized void end(int reason) {
		roster.clear();
		selfId = 0;
		callbacks.getConfCallback().onConferenceLeave(reason);
	}

	/** The host gives a role to an attendee (0 other, 1 host, 2 speaker). */
	public static void role(int uid, int role) {
		if (uid == selfId) {
			selfRole = role;
		}
		callbacks.getConfCallback().onUserRole(uid, role);
	}

	/** An attendee shares its desktop, width x height. */
	public static void shareDesktop(int width, int height) {
		callbacks.getSdCallback().onStartDeskTop_Browser();
		callbacks.getSdCallback().onInitialize_Browser(width, height);
	}

	static synchronized void rename(int uid, String name) {
		if (roster.containsKey(uid)) {
			roster.put(uid, name);
			callbacks.getConfCallback().onRosterUpdate(2, uid, name, uid == selfId ? selfRole : 0);
		}
	}

	/** The attendee answers what it is sent, in public or in private. */
	static void chat(String name, String text, int toUid, boolean isPublic) {
		if (selfId != 0 && (isPublic || toUid == PEER)) {
			String reply = "收到" + name + "的" + text.length() + "个字：" + text;
			callbacks.getChatCallback().onReceiveChat(PEER, isPublic ? 0 : selfId, peerName, reply, isPublic);
		}
	}

	static void openAudio(int uid) {
		boolean allowed = selfRole == 1 || selfRole == 2;
		callbacks.getAudioCallback().onOpenAudioConfirm(allowed);
		if (allowed) {
			callbacks.getAudioCallback().onUpdateDeviceStatus(uid, true, true);
		}
	}

	static synchronized void sendAudio(short[] pcm, int length) {
		byte[] bytes = new byte[length * 2];
		for (int i = 0; i < length; i++) {
			bytes[2 * i] = (byte) pcm[i];
			bytes[2 * i + 1] = (byte) (pcm[i] >> 8);
		}
		audio.add(bytes);
	}

	static synchronized byte[] audio() {
		return audio.isEmpty() ? new byte[0] : audio.poll();
	}

	static void openMyVideo() {
		myChannel = nextId++;
		callbacks.getVideoCallback().onVideoInfo(selfId, myChannel, false);
		callbacks.getVideoCallback().onOpenMyVideo(true);
		callbacks.getVideoCallback().onNewVideo(selfId, myChannel);
	}

	static void closeMyVideo() {
		if (myChannel == 0) {
			return;
		}
		synced.remove(myChannel);
		callbacks.getVideoCallback().onOpenMyVideo(false);
		callbacks.getVideoCallback().onVideoClose(myChannel);
		myChannel = 0;
	}

	static void sendVideo(byte[] frame, int length, int width, int height) {
		if (width != myWidth || height != myHeight) {
			myWidth = width;
			myHeight = height;
			callbacks.getVideoCallback().onVedioResolutionChanged(myChannel, width, height);
		}
		if (synced.contains(myChannel)) {
			callbacks.getVideoCallback().onVideoData(frame.clone(), length, myChannel);
		}
	}

	/** Syncing a channel shows it; the attendee's camera sends a 176x144 NV21 frame filled with its uid. */
	static void sync(int channel, boolean on) {
		if (!on) {
			synced.remove(channel);
			callbacks.getVideoCallback().onVideoClose(channel);
			return;
		}
		synced.add(channel);
		if (channel == peerChannel) {
			callbacks.getVideoCallback().onNewVideo(PEER, channel);
			byte[] frame = new byte[176 * 144 * 3 / 2];
			java.util.Arrays.fill(frame, (byte) PEER);
			callbacks.getVideoCallback().onVideoData(frame, frame.length, channel);
		}
	}

	/** A title's extension gives the DocType ordinal: bmp 2, jpg 3, png 8, else whiteboard 5. */
	static synchronized int shareDoc(String title, int pageCount) {
		int docId = nextId++;
		docs.put(docId, title);
		String t = title.toLowerCase();
		int type = t.endsWith(".bmp") ? 2 : t.endsWith(".jpg") || t.endsWith(".jpeg") ? 3 : t.endsWith(".png") ? 8 : 5;
		callbacks.getDsCallback().onShareDoc(docId, type, title, pageCount);
		return docId;
	}

	static synchronized int newPage(int docId, int pageId, int width, int height, byte[] data, int length) {
		if (!docs.containsKey(docId)) {
			return -1;
		}
		pages.put(docId + "/" + pageId, java.util.Arrays.copyOf(data, length));
		sizes.put(docId + "/" + pageId, new int[] { width, height });
		callbacks.getDsCallback().onNewPage(docId, pageId, width, height);
		callbacks.getDsCallback().onPageData(docId, pageId, length, data, width, height, false);
		return pageId;
	}

	static synchronized boolean switchPage(int docId, int pageId) {
		byte[] data = pages.get(docId + "/" + pageId);
		if (data == null) {
			return false;
		}
		callbacks.getDsCallback().onSwitchPage(docId, pageId);
		int[] size = sizes.get(docId + "/" + pageId);
		callbacks.getDsCallback().onPageData(docId, pageId, data.length, data, size[0], size[1], false);
		return true;
	}

	static synchronized boolean switchDoc(int docId) {
		if (!docs.containsKey(docId)) {
			return false;
		}
		callbacks.getDsCallback().onSwitchDoc(docId);
		return true;
	}

	static synchronized boolean closeDoc(int docId, int nextDocId) {
		if (docs.remove(docId) == null) {
			return false;
		}
		callbacks.getDsCallback().onCloseDoc(docId);
		if (nextDocId != 0 && docs.containsKey(nextDocId)) {
			callbacks.getDsCallback().onSwitchDoc(nextDocId);
		}
		return true;
	}

	/** Stores the line as the phone's and sends it back, as the server does to everyone in the meeting. */
	static synchronized int polyLine(int docId, int pageId, int color, int width, int[] points, boolean polygon) {
		int annId = nextId++;
		annotations.put(annId, docId + "/" + pageId + "/" + selfId);
		if (polygon) {
			callbacks.getDsCallback().onCreatePolygonAnnt(docId, pageId, selfId, annId, color, width, points);
		} else {
			callbacks.getDsCallback().onCreatePolyLineAnnt(docId, pageId, selfId, annId, color, width, points);
		}
		return annId;
	}

	static synchronized int pointer(int docId, int pageId, int bmpId, byte[] name, int[] points) {
		int annId = nextId++;
		annotations.put(annId, docId + "/" + pageId + "/" + selfId);
		callbacks.getDsCallback().onCreatePointerAnnt(docId, pageId, selfId, annId, 0, bmpId, 1, name.length, name,
				points);
		return annId;
	}

	static synchronized boolean removeAnnotation(int docId, int pageId, int annId) {
		if (annotations.remove(annId) == null) {
			return false;
		}
		callbacks.getDsCallback().onRemoveAnnotation(docId, pageId, annId);
		return true;
	}

	static synchronized boolean removeAnnotations(int docId, int pageId, int userId) {
		boolean found = annotations.values().removeIf(a -> a.equals(docId + "/" + pageId + "/" + userId));
		if (found) {
			callbacks.getDsCallback().onRemoveAnnotationByUid(docId, pageId, userId);
		}
		return found;
	}

	static synchronized boolean removeAllAnnotations(int docId, int pageId) {
		boolean found = annotations.values().removeIf(a -> a.startsWith(docId + "/" + pageId + "/"));
		callbacks.getDsCallback().onRemoveAllAnnotation(docId, pageId);
		return found;
	}
}
