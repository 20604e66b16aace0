package ht.sview.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import com.ht.esview.R;

import ht.sview.api.SviewActivityTestBase;
import ht.sview.frame.SViewDialog;

@RunWith(RobolectricTestRunner.class)
public class TrainingTest extends SviewActivityTestBase {

	/** One task: "right" starts in the bin; step 1 attaches it, step 2 detaches "left". */
	static final String TASK = "<root><ConfigurationList><Exam_Configuration><TaskList>"
			+ "<Exam_Task name=\"装配右件\" id=\"1\">"
			+ "<Exam_Step name=\"开始\"><PartsState><PartsIn><Window name=\"Bin\"><Path>1</Path></Window></PartsIn></PartsState></Exam_Step>"
			+ "<StepList>"
			+ "<Exam_Step name=\"装上右件\" stepType=\"Attach\"><Parts><Part>1</Part></Parts><PartsState><PartsIn><Window name=\"Bin\"></Window></PartsIn></PartsState></Exam_Step>"
			+ "<Exam_Step name=\"取下左件\" stepType=\"Detach\"><Parts><Part>0</Part></Parts><PartsState><PartsIn><Window name=\"Bin\"><Path>0</Path></Window></PartsIn></PartsState></Exam_Step>"
			+ "</StepList><ExamMode><Examination isTimer=\"true\" examtime=\"5\"/></ExamMode></Exam_Task>"
			+ "</TaskList></Exam_Configuration></ConfigurationList></root>";

	/** An exam: both parts start in the bin; step 1 attaches both, step 2 detaches "right". */
	static final String EXAM = "<root><ConfigurationList><Exam_Configuration><TaskList>"
			+ "<Exam_Task name=\"考核\" id=\"2\">"
			+ "<Exam_Step name=\"开始\"><PartsState><PartsIn><Window name=\"Bin\"><Path>0</Path><Path>1</Path></Window></PartsIn></PartsState></Exam_Step>"
			+ "<StepList>"
			+ "<Exam_Step name=\"装配\" stepType=\"Attach\"><Parts><Part>0</Part><Part>1</Part></Parts><PartsState><PartsIn><Window name=\"Bin\"></Window></PartsIn></PartsState></Exam_Step>"
			+ "<Exam_Step name=\"取下右件\" stepType=\"Detach\"><Parts><Part>1</Part></Parts><PartsState><PartsIn><Window name=\"Bin\"><Path>1</Path></Window></PartsIn></PartsState></Exam_Step>"
			+ "</StepList><ExamMode><Examination isTimer=\"true\" examtime=\"5\"/></ExamMode></Exam_Task>"
			+ "</TaskList></Exam_Configuration></ConfigurationList></root>";

	private TraningManagerNew start(String tag, String task) throws Exception {
		write("parts.task", task);
		openPastLicence();
		openCommandBar();
		View button = frame.getCommandBar().getBarItem(tag);
		button.setVisibility(View.VISIBLE);
		tap(button);
		java.lang.reflect.Field f = ht.sview.frame.SViewCommandBar.class.getDeclaredField("traningManagerNew");
		f.setAccessible(true);
		return (TraningManagerNew) f.get(frame.getCommandBar());
	}

	private void pressBinRow(ListView bin, int row) {
		long now = SystemClock.uptimeMillis();
		View item = bin.getChildAt(row);
		float y = item.getTop() + item.getHeight() / 2f;
		bin.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		bin.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, y, 0));
		idle();
	}

	private void practiceSteps(TraningManagerNew training) throws Exception {
		SViewDialog dialog = training.getTrainingDialog();
		ListView bin = (ListView) inDialog(training.getPartBinDialog(), R.id.sview_activity_Binlist);
		assertEquals(1, bin.getAdapter().getCount());
		assertEquals("right", ((CurPartBinItem) bin.getAdapter().getItem(0)).getModelName());
		assertTrue(new java.io.File(((CurPartBinItem) bin.getAdapter().getItem(0)).getPartImgBitmapPath()).isFile());
		pressBinRow(bin, 0);
		tap(inDialog(dialog, R.id.trainning_zhuang_button));
		assertEquals(0, bin.getAdapter().getCount());
		assertEquals(1, training.getStepIndex());

		touchModel(onScreen(0.5f, 0.5f, 1));
		tap(inDialog(dialog, R.id.trainning_chai_button));
		Thread.sleep(700);
		idle();
		assertEquals(1, bin.getAdapter().getCount());
	}

	@Test
	public void practiceATaskStepByStep() throws Exception {
		String second = TASK.substring(TASK.indexOf("<Exam_Task"), TASK.indexOf("</TaskList>")).replace("装配右件", "再装一次");
		TraningManagerNew training = start("sview_practice", TASK.replace("</TaskList>", second + "</TaskList>"));
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		Shadows.shadowOf(choose).clickOnItem(1);
		choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		practiceSteps(training);
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("任务完成", Shadows.shadowOf(result).getMessage().toString());
		result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("再装一次", training.getCurrentTask().getName());
		assertEquals(0, training.getStepIndex());
	}

	@Test
	public void timedExamIsScoredAndLogged() throws Exception {
		TraningManagerNew training = start("sview_exam", EXAM);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		SViewDialog dialog = training.getTrainingDialog();
		ListView bin = (ListView) inDialog(training.getPartBinDialog(), R.id.sview_activity_Binlist);
		assertEquals(2, bin.getAdapter().getCount());
		pressBinRow(bin, 0);
		tap(inDialog(dialog, R.id.trainning_zhuang_button));
		// the bin still counts row 0 as chosen: the first press on the part now there clears that
		pressBinRow(bin, 0);
		pressBinRow(bin, 0);
		tap(inDialog(dialog, R.id.trainning_zhuang_button));
		assertEquals(1, training.getStepIndex());
		assertEquals("得分：50", training.getTimeCountDialog().getResultTextView().getText().toString());
		touchModel(onScreen(2.5f, 0.5f, 1));
		tap(inDialog(dialog, R.id.trainning_chai_button));
		Thread.sleep(700);
		idle();
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("考试结束，得分：100", Shadows.shadowOf(result).getMessage().toString());
		result.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		java.util.List<java.util.Map<String, String>> logs = new LogManager(activity).readLog("Exam");
		assertEquals(1, logs.size());
		assertEquals("100", logs.get(0).get("Score"));
		assertEquals("考核", logs.get(0).get("Task"));

		tap(inDialog(training.getTrainingDialog(), R.id.trainning_sview_show_examlog));
		android.content.Intent shown = Shadows.shadowOf(activity).getNextStartedActivity();
		TrainLogInfoActivity log = org.robolectric.Robolectric.buildActivity(TrainLogInfoActivity.class, shown).setup().get();
		ListView list = (ListView) log.findViewById(R.id.loginfo_list);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("100", ((android.widget.TextView) row.findViewById(R.id.score)).getText().toString());
	}

	@Test
	public void anExamFileWithoutTasksLeavesTheViewerAsItWas() throws Exception {
		start("sview_exam", "<root></root>");
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		assertEquals(View.VISIBLE, frame.getQuickBar().getInnerBarLayout().getVisibility());
	}

	@Test
	public void freePracticeWithoutATaskFile() throws Exception {
		openPastLicence();
		openCommandBar();
		View button = frame.getCommandBar().getBarItem("sview_practice");
		button.setVisibility(View.VISIBLE);
		tap(button);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		java.lang.reflect.Field f = ht.sview.frame.SViewCommandBar.class.getDeclaredField("traningManagerNew");
		f.setAccessible(true);
		TraningManagerNew training = (TraningManagerNew) f.get(frame.getCommandBar());
		ListView bin = (ListView) inDialog(training.getPartBinDialog(), R.id.sview_activity_Binlist);
		assertEquals(0, bin.getAdapter().getCount());

		touchModel(onScreen(2.5f, 0.5f, 1));
		tap(inDialog(training.getTrainingDialog(), R.id.trainning_chai_button));
		Thread.sleep(700);
		idle();
		assertEquals(1, bin.getAdapter().getCount());
		assertEquals(false, sView.getModel(((CurPartBinItem) bin.getAdapter().getItem(0)).getModelId()).isVisible());

		pressBinRow(bin, 0);
		tap(inDialog(training.getTrainingDialog(), R.id.trainning_zhuang_button));
		assertEquals(0, bin.getAdapter().getCount());
		touchModel(onScreen(2.5f, 0.5f, 1));
		assertEquals("right", sView.getSelector().getShape().getName());
	}
}
