package ht.svbase.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ht.svbase.measure.MeasureProperty;
import ht.svbase.model.SModel;
import ht.svbase.model.SModelView;
import ht.svbase.model.SShape;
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
	public void tapSelectsThePartUnderItAndHiddenPartsAreNotPicked() throws Exception {
		open(write("parts.obj", TWO_PARTS));
		Vector2 right = onScreen(2.5f, 0.5f, 1);
		sView.selectShape(right.x, right.y);
		assertEquals("right", sView.getSelector().getShape().getName());

		part("right").setVisible(false);
		sView.selectShape(right.x, right.y);
		assertNull(sView.getSelector().getShape());
	}

	@Test
	public void searchFindsPartsByName() throws Exception {
		open(write("parts.obj", TWO_PARTS));
		List<SModel> found = new Ssearch(sView.getModelView()).searchAllFromNameContain("righ");
		assertEquals(1, found.size());
		assertEquals("right", found.get(0).getName());
	}

	@Test
	public void modelPropertyIsMeasuredFromTheMesh() throws Exception {
		open(write("parts.obj", TWO_PARTS));
		MeasureProperty measure = new MeasureProperty();
		measure.setsView(sView);
		measure.setMeasureType(105);
		measure.setPropertyShape(part("left").getID());
		measure.create();
		assertTrue(measure.getMeasureProperties().contains("Volume::1.000"));
		assertTrue(measure.getMeasureProperties().contains("Area::6.000"));

		Vector2 front = onScreen(0.3f, 0.6f, 1);
		int face = ShapeNatives.selectShape(front.x, front.y, SShape.ShapeType.SHAPE_FACE.getValue(), 0, sView.getNativeViewID());
		measure.setMeasureType(103);
		measure.setPropertyShape(face);
		measure.create();
		assertEquals("Area::1.000", measure.getMeasureProperties());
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
	public void snapshotWritesAPicture() throws Exception {
		open(write("parts.obj", TWO_PARTS));
		String file = sView.snapShot();
		assertNotNull(BitmapFactory.decodeFile(file));
	}

	@Test
	public void saveAsWritesAModelThatOpensAgain() throws Exception {
		open(write("parts.obj", TWO_PARTS));
		File saved = new File(folder.getRoot(), "copy.stl");
		sView.resave(saved.getPath());
		SModel root = open(saved);
		assertEquals("24", root.getProperties().getProperty("Triangles"));
	}

	@Test
	public void assemblyCopyRenameAndDelete() throws Exception {
		SModel root = open(write("parts.obj", TWO_PARTS));
		SModel left = part("left");
		assertEquals(0, sView.getModelManager().copy(left, root));
		assertEquals(3, root.getSubModels().size());
		SModel copy = root.getSubModels().get(2);
		assertEquals(left.getProtoTypeID(), copy.getProtoTypeID());
		assertTrue(copy.getID() != left.getID());

		assertTrue(sView.getModelManager().rename(copy, "left2"));
		assertEquals("left2", copy.getName());
		sView.getModelManager().delete(copy);
		assertEquals(2, root.getSubModels().size());

		assertEquals(0, sView.getModelManager().insert(write("bolt.obj", "o bolt\n" + box(5)).getPath(), root));
		SModel inserted = root.getSubModels().get(2);
		assertEquals("bolt.obj", inserted.getName());
		Vector2 bolt = onScreen(5.5f, 0.5f, 1);
		sView.selectShape(bolt.x, bolt.y);
		assertEquals("bolt", sView.getSelector().getShape().getName());
	}

	@Test
	public void animationStepsPlayFromTheFileBesideTheModel() throws Exception {
		File model = write("parts.obj", TWO_PARTS);
		write("parts.obj.xml", "<Animation><Process Name=\"拆卸\"><Step Name=\"取下右件\" Info=\"向右移动\"/></Process></Animation>");
		open(model);
		assertTrue(sView.getAnimationPlayer().openFile());
		assertEquals(2, sView.getAnimationPlayer().getAnimationTasksWithProcess().size());
		assertEquals("取下右件", sView.getAnimationPlayer().getAnimationTasksWithProcess().get(1).getName());
	}

	@Test
	public void walkThroughAndDisplayStateReachTheEngine() throws Exception {
		open(write("parts.obj", TWO_PARTS));
		sView.setWalkThrough(1);
		assertEquals(1, sView.getWalkThrough());
		sView.setOrthographic(true);
		assertTrue(sView.getOrthographic());
		sView.setBackgroundUseImage(true);
		assertTrue(sView.getBackgroundUseImage());

		host.svbase.Engine engine = host.svbase.Engine.of(sView.getNativeViewID());
		sView.setClipPlane(1, 0.5f, true, false);
		assertEquals(0.5f, engine.clipPlane[1], 0);
		sView.clearClipPlane();
		assertNull(engine.clipPlane);
		sView.setExplosive(2, 30);
		assertEquals(30, engine.explosion, 0);
		sView.setDrawMode(3);
		assertEquals(3, engine.drawMode);
	}

	@Test
	public void trainingMovesAPartAndPutsItBack() throws Exception {
		open(write("parts.obj", TWO_PARTS));
		SModel right = part("right");
		int id = right.getID();
		Vector2 at = onScreen(2.5f, 0.5f, 1);
		Vector3 from = ShapeNatives.screenToLocalPointByShape(at, id, sView.getNativeViewID());
		ShapeNatives.transformShape(from, new Vector3(from.x, from.y + 5, from.z), id, sView.getNativeViewID());
		assertFalse(sView.getShape((int) at.x, (int) at.y) == id);

		ShapeNatives.setWorldPosition(right.getModelOriginalWorldPosition(), id, sView.getNativeViewID());
		assertEquals(id, sView.getShape(at.x, at.y));
		assertEquals(id, ShapeNatives.getId("PATH|0|1|ShapeModel", sView.getNativeViewID()));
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
