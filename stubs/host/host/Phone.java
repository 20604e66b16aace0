package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the phone: boots the app on Robolectric, launches the manifest's launcher (or the Activity or Runnable
 * named on the command line, with an optional data URI), prints the screen and reads commands from standard input:
 * screen, tap &lt;id-name|text&gt;, type &lt;id-name&gt; &lt;text&gt;, back, wait &lt;ms&gt;, js &lt;method&gt; &lt;arg&gt;, quit.
 * It follows the activities that are started.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

	public static void main(String[] arguments) throws Exception {
		// the test runs in Robolectric's own class loader: the arguments reach it as a property
		System.setProperty("phone.args", String.join("\n", arguments));
		Servers.start();
		Result result = JUnitCore.runClasses(Phone.class);
		for (org.junit.runner.notification.Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();

	@Test
	public void run() throws Exception {
		String joined = System.getProperty("phone.args", "");
		String[] args = joined.isEmpty() ? new String[0] : joined.split("\n");
		PhoneContacts contacts = Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		try {
			run(args);
		} finally {
			contacts.shutdown();
		}
	}

	private void run(String[] args) throws Exception {
		Intent intent;
		if (args.length > 0) {
			Class<?> named = Class.forName(args[0]);
			if (Runnable.class.isAssignableFrom(named)) {
				((Runnable) named.getDeclaredConstructor().newInstance()).run();
				return;
			}
			intent = new Intent(RuntimeEnvironment.getApplication(), named);
			if (args.length > 1) {
				intent.setData(Uri.parse(args[1]));
			}
		} else {
			intent = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		}
		launch(intent);
		screen();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		System.out.print("> ");
		System.out.flush();
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.equals("quit")) {
				break;
			}
			try {
				command(line);
			} catch (Throwable e) {
				System.out.println("error: " + e);
				e.printStackTrace(System.out);
			}
			System.out.print("> ");
			System.out.flush();
		}
	}

	private Activity current() {
		return stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	private void launch(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// the activity below goes behind the new one, as on a phone: paused, then stopped once the new one shows
		ActivityController<? extends Activity> under = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (under != null && !under.get().isFinishing()) {
			under.pause();
		}
		stack.add(Robolectric.buildActivity(cls, intent).setup());
		if (under != null && !under.get().isFinishing()) {
			under.stop();
		}
		idle(0);
	}

	private void command(String line) throws Exception {
		String[] words = line.split("\\s+", 3);
		String name = words[0];
		if (name.equals("screen")) {
			screen();
			return;
		} else if (name.equals("tap")) {
			tap(line.substring(4).trim());
		} else if (name.equals("type")) {
			EditText edit = (EditText) find(words[1]);
			edit.setText(words.length > 2 ? words[2] : "");
		} else if (name.equals("back")) {
			// the back key down and up, to the top-most window: its Activity, dialog or popup handles it
			List<View> windows = windows();
			View top = windows.get(windows.size() - 1);
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (name.equals("wait")) {
			idle(Long.parseLong(words[1]));
		} else if (name.equals("js")) {
			js(words[1], words.length > 2 ? words[2] : null);
		} else if (name.length() > 0) {
			System.out.println("commands: screen, tap <id-name|text>, type <id-name> <text>, back, wait <ms>, js <method> <arg>, quit");
			return;
		}
		idle(0);
		follow();
		screen();
	}

	/** Runs what is due on the main thread, and lets the clock run for ms, giving background work time too. */
	private void idle(long ms) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		for (long t = 0; t < ms; t += 100) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - t)));
		}
	}

	/** Goes to the activity that was started, or back to the one below when the current one finished. */
	private void follow() throws Exception {
		Intent next = shadowOf(current()).getNextStartedActivity();
		while (next != null) {
			ComponentName component = next.getComponent();
			if (component == null) {
				System.out.println("(started outside the app: " + next + ")");
				break;
			}
			launch(next);
			next = shadowOf(current()).getNextStartedActivity();
		}
		for (int i = stack.size() - 2; i >= 0; i--) {
			if (stack.get(i).get().isFinishing()) {
				stack.remove(i).pause().stop().destroy();
			}
		}
		while (stack.size() > 1 && current().isFinishing()) {
			stack.remove(stack.size() - 1).pause().stop().destroy();
			stack.get(stack.size() - 1).restart().resume();
		}
		if (current().isFinishing()) {
			System.out.println("(the app finished)");
		}
	}

	/** The windows of the current activity on screen (its own, its dialogs and popups), the top-most last. */
	@SuppressWarnings("unchecked")
	private List<View> windows() throws Exception {
		Class<?> global = Class.forName("android.view.WindowManagerGlobal");
		Object instance = global.getMethod("getInstance").invoke(null);
		Field views = global.getDeclaredField("mViews");
		views.setAccessible(true);
		List<View> list = new ArrayList<View>();
		for (View v : (List<View>) views.get(instance)) {
			Context c = v.getContext();
			while (!(c instanceof Activity) && c instanceof ContextWrapper) {
				c = ((ContextWrapper) c).getBaseContext();
			}
			if (v.isShown() && !below(v) && (!(c instanceof Activity) || c == current())) {
				list.add(v);
			}
		}
		return list;
	}

	/** Whether the view is the window of an activity under the current one (its context is the application's). */
	private boolean below(View window) {
		for (ActivityController<? extends Activity> a : stack) {
			if (a.get() != current() && a.get().getWindow().peekDecorView() == window) {
				return true;
			}
		}
		return false;
	}

	private void screen() throws Exception {
		Activity activity = current();
		System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
		List<View> windows = windows();
		for (int i = 0; i < windows.size(); i++) {
			if (i > 0) {
				System.out.println("-- window " + i + " (dialog or popup)");
			}
			print(windows.get(i), "");
		}
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null) {
			System.out.println("-- last toast: " + toast);
		}
	}

	private void print(View view, String indent) {
		if (!onScreen(view)) {
			return;
		}
		String id = idName(view);
		String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
		boolean shown = id != null || (text != null && text.length() > 0);
		if (shown) {
			System.out.println(indent + (id == null ? "-" : id) + "  " + view.getClass().getSimpleName()
					+ (text != null && text.length() > 0 ? "  \"" + text.replace("\n", " ") + "\"" : "")
					+ (view.getTag() instanceof String ? "  [" + view.getTag() + "]" : ""));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), shown ? indent + "  " : indent);
			}
		}
	}

	/** Shown and of some size: a word laid over a button that is gone has none. */
	private static boolean onScreen(View view) {
		return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
	}

	private String idName(View view) {
		if (view.getId() == View.NO_ID || (view.getId() >>> 24) != 0x7f) {
			return null;
		}
		try {
			return view.getResources().getResourceEntryName(view.getId());
		} catch (Resources.NotFoundException e) {
			return null;
		}
	}

	/** The top-most shown view with this id name or text. */
	private View find(String key) throws Exception {
		List<View> windows = windows();
		for (int i = windows.size() - 1; i >= 0; i--) {
			View found = find(windows.get(i), key);
			if (found != null) {
				return found;
			}
		}
		throw new IllegalArgumentException("no view shown with id or text: " + key);
	}

	private View find(View view, String key) {
		if (!onScreen(view)) {
			return null;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View found = find(group.getChildAt(i), key);
				if (found != null) {
					return found;
				}
			}
		}
		if (key.equals(idName(view)) || (view instanceof TextView && key.equals(((TextView) view).getText().toString()))) {
			return view;
		}
		return null;
	}

	/** A finger down and up on the view; a row of a list is tapped through its list. */
	private void tap(String key) throws Exception {
		View view = find(key);
		View target = view;
		while (!reacts(target) && target.getParent() instanceof View
				&& !(target.getParent() instanceof AdapterView)) {
			target = (View) target.getParent();
		}
		View row = view;
		for (ViewParent p = view.getParent(); p instanceof View; row = (View) p, p = p.getParent()) {
			if (p instanceof AdapterView && target == row) {
				AdapterView<?> list = (AdapterView<?>) p;
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		int[] at = new int[2];
		target.getLocationOnScreen(at);
		float x = target.getWidth() / 2f, y = target.getHeight() / 2f;
		if (!reacts(target)) {
			// a word laid over a button: the finger lands on what is under it
			view.getLocationInWindow(at);
			x = at[0] + view.getWidth() / 2f;
			y = at[1] + view.getHeight() / 2f;
			target = view.getRootView();
		}
		long now = SystemClock.uptimeMillis();
		target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		target.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private boolean reacts(View view) {
		return view.isClickable() || view.isLongClickable() || hasTouchListener(view);
	}

	private boolean hasTouchListener(View view) {
		try {
			Method info = View.class.getDeclaredMethod("getListenerInfo");
			info.setAccessible(true);
			Object listeners = info.invoke(view);
			Field touch = listeners.getClass().getDeclaredField("mOnTouchListener");
			touch.setAccessible(true);
			return touch.get(listeners) != null;
		} catch (Exception e) {
			return false;
		}
	}

	/** Calls the page bridge "Android" of the top-most shown WebView, as the page's script would. */
	private void js(String method, String arg) throws Exception {
		WebView webView = null;
		List<View> windows = windows();
		for (int i = windows.size() - 1; i >= 0 && webView == null; i--) {
			webView = findWebView(windows.get(i));
		}
		if (webView == null) {
			throw new IllegalStateException("no WebView shown");
		}
		Object bridge = shadowOf(webView).getJavascriptInterface("Android");
		for (Method m : bridge.getClass().getMethods()) {
			if (m.getName().equals(method)) {
				Object ret = m.getParameterTypes().length == 0 ? m.invoke(bridge) : m.invoke(bridge, arg);
				System.out.println("js " + method + " -> " + ret);
				return;
			}
		}
		throw new IllegalArgumentException("the bridge has no method " + method);
	}

	private WebView findWebView(View view) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
				WebView found = findWebView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
