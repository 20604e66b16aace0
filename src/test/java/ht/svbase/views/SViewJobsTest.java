package ht.svbase.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ht.svbase.model.SModel;
import ht.svbase.model.SModelView;
import ht.svbase.model2d.Vector2;
import ht.svbase.natives.ShapeNatives;
import ht.svbase.note.SGestureStroke;
import ht.svbase.note.TextNote;

@RunWith(RobolectricTestRunner.class)
public class SViewJobsTest extends SViewTestBase {

	private Vector2 onScreen(float x, float y, float z) {
		return ShapeNatives.WorldToScreenProjection(new Vector3(x, y, z), sView.getNativeViewID());
	}

	private SModel part(String name) {
		for (SModel m : sView.getRootModel().getSubModels()) {
			if (m.getName().equals(name)) {
				return m;
			}
		}
		return null;
	}

	@Test
	public void searchFindsPartsByName() throws Exception {
		open(write("parts.obj", TWO_PARTS));
		List<SModel> found = new Ssearch(sView.getModelView()).searchAllFromNameContain("righ");
		assertEquals(1, found.size());
		assertEquals("right", found.get(0).getName());

		open(write("set.obj", "o bolt1\n" + box(0) + "o bolt2\n" + box(2) + "o bolt3\n" + box(4)));
		Ssearch search = sView.getModelView().getSearch();
		assertEquals("bolt1", search.searchNextShape("bolt").getName());
		assertEquals("bolt2", search.searchNextShape("bolt").getName());
		// back goes to the one before the part shown, and past the first to the last
		assertEquals("bolt1", search.searchPriShape("bolt").getName());
		assertEquals("bolt3", search.searchPriShape("bolt").getName());
		assertEquals("bolt3", sView.getSelector().getShape().getName());
	}

	@Test
	public void notesAndStrokesComeBackWithTheirModelView() throws Exception {
		open(write("parts.obj", TWO_PARTS));
		TextNote note = new TextNote();
		note.setsView(sView);
		note.setMeasureType(150);
		note.setText("check bolt");
		note.create();
		assertTrue(note.getID() > 0);
		assertEquals("check bolt", note.getText());
		sView.getMeasureManager().add(note);

		SModelView view = sView.getModelViewManger().create(1, "mine");
		SGestureStroke stroke = new SGestureStroke();
		stroke.color = Color.RED;
		stroke.addPoints(new int[] { 10, 20, 30, 40 });
		List<SGestureStroke> strokes = new ArrayList<SGestureStroke>();
		strokes.add(stroke);
		view.setGetsureStrokeList(strokes);
		view.update();

		view.hide();
		assertTrue(sView.getMeasureManager().getMeasures(150).isEmpty());
		assertTrue(view.show());
		TextNote back = (TextNote) sView.getMeasureManager().getMeasures(150).get(0);
		assertEquals("check bolt", back.getText());
		assertEquals(note.getGUID(), back.getGUID());
		SGestureStroke strokeBack = view.getGetsureStrokeList().get(0);
		assertEquals(Color.RED, strokeBack.color);
		assertEquals("[10, 20, 30, 40]", strokeBack.getPointBuf().toString());
	}

	@Test
	public void assemblyInsertsAModelFile() throws Exception {
		SModel root = open(write("parts.obj", TWO_PARTS));
		assertEquals(0, sView.getModelManager().insert(write("bolt.obj", "o bolt\n" + box(5)).getPath(), root));
		SModel inserted = root.getSubModels().get(2);
		assertEquals("bolt.obj", inserted.getName());
		Vector2 bolt = onScreen(5.5f, 0.5f, 1);
		sView.selectShape(bolt.x, bolt.y);
		assertEquals("bolt", sView.getSelector().getShape().getName());

		// the placed forms put the model before or after the child at the index
		assertEquals("nut.obj", sView.getModelManager().insert(write("nut.obj", "o nut\n" + box(7)).getPath(), root, true, 0).getName());
		assertEquals("nut.obj", root.getSubModels().get(0).getName());
		SModel copy = sView.getModelManager().copy(part("right"), root, false, 0);
		assertEquals(copy, root.getSubModels().get(1));
		assertEquals(5, root.getSubModels().size());
	}

	@Test
	public void switchingModelViewsRestoresWhatWasShown() throws Exception {
		open(write("parts.obj", TWO_PARTS));
		SModelView all = sView.getModelViewManger().create(1, "all");
		sView.getModelViewManger().add(all);
		part("left").setVisible(false);
		SModelView noLeft = sView.getModelViewManger().create(1, "no left");
		sView.getModelViewManger().add(noLeft);
		Vector2 left = onScreen(0.5f, 0.5f, 1);

		sView.getModelViewManger().setCurrentModelView(noLeft);
		assertEquals(-1, sView.getShape(left.x, left.y));
		sView.getModelViewManger().setCurrentModelView(all);
		assertEquals(part("left").getID(), sView.getShape(left.x, left.y));
	}
}
