package ht.sview.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ht.sview.training.entity.ExamAnswer;
import ht.sview.training.entity.Task;
import ht.sview.training.entity.TaskStep;
import ht.sview.training.entity.Window;

@RunWith(RobolectricTestRunner.class)
public class TaskReaderTest {

	private List<Task> read(String xml) throws Exception {
		return new TaskReader().ReadTask(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	public void taskStepsAndPartsStateAreRead() throws Exception {
		List<Task> tasks = read(TrainingTest.TASK);
		assertEquals(1, tasks.size());
		Task task = tasks.get(0);
		assertEquals("装配右件", task.getName());
		Window bin = (Window) ((List<?>) task.getTaskStep().getPartsstatelist().get(0)).get(0);
		assertEquals("Bin", bin.getName());
		assertEquals("[1]", bin.getPathlist().toString());
		TaskStep detach = task.getStepList().get(1);
		assertEquals("Detach", detach.getStepType());
		assertEquals("[0]", detach.getPartslist().toString());
		assertEquals("5", task.getTaskTimeList().get(0).getTasktime());
	}

	@Test
	public void examAnswersAreRead() throws Exception {
		String xml = "<root><ConfigurationList><Exam_Configuration><TaskList><Exam_Task name=\"问答\"><StepList>"
				+ "<Exam_Step name=\"q\" stepType=\"Question\"><Exam_Answers>"
				+ "<Exam_Answer correct=\"true\" text=\"螺栓\" feedback=\"对\"/><Exam_Answer correct=\"false\" text=\"螺母\" feedback=\"错\"/>"
				+ "</Exam_Answers></Exam_Step></StepList></Exam_Task></TaskList></Exam_Configuration></ConfigurationList></root>";
		List<?> answers = read(xml).get(0).getStepList().get(0).getExamAnswerslist();
		assertEquals(2, answers.size());
		ExamAnswer first = (ExamAnswer) answers.get(0);
		assertEquals("true", first.getCorrect());
		assertEquals("螺栓", first.getText());
		assertEquals("错", ((ExamAnswer) answers.get(1)).getFeedback());
	}

	@Test
	public void aFileThatIsNotATaskFileGivesNoTask() throws Exception {
		assertTrue(read("<root><Other/></root>").isEmpty());
		assertTrue(read("not xml").isEmpty());
	}
}
