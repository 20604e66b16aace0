/*
 * Indexes every shape of a model tree by integer ID in a TreeMap, so getShape can find any model,
 * body, face, edge or point. initial walks a model: the model itself, each body, each face and its
 * edges, the body's own edges and its points. Each shape goes into the shared index and into a
 * per-model map, which is then used to fill the model's SShapeSet tree and copy visibility before
 * the walk recurses into sub-models. addShape(SShape) and removeShape(SShape) send models through
 * the full walk and any other shape to a single map entry.
 */
package ht.svbase.views;

import ht.svbase.model.SBody;
import ht.svbase.model.SEdge;
import ht.svbase.model.SFace;
import ht.svbase.model.SModel;
import ht.svbase.model.SPoint;
import ht.svbase.model.SShape;
import ht.svbase.model.SShapeSet;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Native shape 管理器
 * 包含 索引关系，方便模型的管理操作
 *
 */
public class NativeShapesManager {
    private SView sView;
    /*各类图元的存储列表*/
    private Map<Integer, SShape> objectsMap = new TreeMap<Integer, SShape>();

    public NativeShapesManager(SView sView) {
        super();
        this.setsView(sView);
    }

    /**
     * 添加图元
     *
     * @param shapID
     * @param shape
     */
    public void addShape(int shapID, SShape shape) {
        // Null shapes are skipped; a repeated ID replaces the earlier shape in the index.
        if (shape != null) {
            shape.setsView(sView);
            objectsMap.put(shapID, shape);
        }
    }

    /**
     * 初始化模型
     *
     * @param modelData 数据
     */
    public void initial(SModel modelData) {

        // modelData must be non-null, since its ID is read right away.
        addShape(modelData.getID(), modelData);
        // Holds only this model's own shapes, so its shape sets resolve IDs against them; each
        // sub-model builds its own map in its recursive call.
        Map<Integer, SShape> modelobjectsMap = new TreeMap<Integer, SShape>();

        List<SBody> bodies = modelData.getBodies();
        for (int i = 0; i < bodies.size(); i++) {
            SBody body = bodies.get(i);
            addShape(body.getID(), body);
            modelobjectsMap.put(body.getID(), body);
            List<SFace> faces = body.getFaces();
            for (int j = 0; j < faces.size(); j++) {
                SFace face = faces.get(j);
                addShape(face.getID(), face);
                modelobjectsMap.put(face.getID(), face);
                // An edge listed under two faces is stored twice under the same ID, which leaves a
                // single entry.
                List<SEdge> edgesByFace = face.getEdges();
                for (int k = 0; k < edgesByFace.size(); k++) {
                    SEdge edge = edgesByFace.get(k);
                    addShape(edge.getID(), edge);
                    modelobjectsMap.put(edge.getID(), edge);
                }
            }
            List<SEdge> edges = body.getEdges();
            for (int k = 0; k < edges.size(); k++) {
                SEdge edge = edges.get(k);
                addShape(edge.getID(), edge);
                modelobjectsMap.put(edge.getID(), edge);
            }
            List<SPoint> points = body.getPoints();

            for (SPoint point : points) {
                addShape(point.getID(), point);
                modelobjectsMap.put(point.getID(), point);
            }

        }

        SShapeSet node = modelData.getRootShapSet();
        // Runs after every body has been indexed, so all IDs the shape sets refer to can be found.
        updateRelevantShapes(node, modelobjectsMap);

        List<SModel> subModels = modelData.getSubModels();
        for (int i = 0; i < subModels.size(); i++) {
            SModel subModel = subModels.get(i);
            initial(subModel);
        }
    }


    /**
     * A model is indexed with its whole subtree through initial; any other shape gets one entry
     * under its own ID.
     */
    private void reIndexAfterAddShape(SShape shape) {
        if (shape != null) {
            if (shape.getType() == SShape.ShapeType.SHAPE_MODEL) {
                SModel medl = (SModel) shape;
                initial(medl);
            } else {
                addShape(shape.getID(), shape);
            }
        }
    }

    private void reIndexAfterRemoveShape(SShape shape) {
        if (shape != null) {
            if (shape.getType() == SShape.ShapeType.SHAPE_MODEL) {
                SModel modl = (SModel) shape;
                reIndexAfterRemoveModel(modl);
            } else {
                removeShape(shape.getID());
            }
        }
    }

    /**
     * Follows the same walk as initial but only removes index entries; the shape-set tree is left
     * as it is.
     */
    private void reIndexAfterRemoveModel(SModel model) {
        {
            removeShape(model.getID());
            List<SBody> bodies = model.getBodies();
            for (int i = 0; i < bodies.size(); i++) {
                SBody body = bodies.get(i);
                removeShape(body.getID());
                List<SFace> faces = body.getFaces();
                for (int j = 0; j < faces.size(); j++) {
                    SFace face = faces.get(j);
                    removeShape(face.getID());
                    List<SEdge> edgesByFace = face.getEdges();
                    for (int k = 0; k < edgesByFace.size(); k++) {
                        SEdge edge = edgesByFace.get(k);
                        removeShape(edge.getID());
                    }
                }
                List<SEdge> edges = body.getEdges();
                for (int k = 0; k < edges.size(); k++) {
                    SEdge edge = edges.get(k);
                    removeShape(edge.getID());

                }
                List<SPoint> points = body.getPoints();

                for (SPoint point : points) {
                    removeShape(point.getID());
                }
            }

            List<SModel> subModels = model.getSubModels();
            for (int i = 0; i < subModels.size(); i++) {
                SModel subModel = subModels.get(i);
                reIndexAfterRemoveModel(subModel);
            }

        }
    }

    /**
     * 移除指定的图元
     *
     * @param shapID 图元ID
     */
    public void removeShape(int shapID) {
        // The ID is boxed so the Map remove(Object) overload is used; an absent ID changes
        // nothing.
        objectsMap.remove(Integer.valueOf(shapID));
    }

    /**
     * 移除图元
     *
     * @param shape 图元
     */
    public void removeShape(SShape shape) {
        reIndexAfterRemoveShape(shape);
    }

    public void addShape(SShape shape) {
        reIndexAfterAddShape(shape);
    }

    /**
     * 获取图元
     *
     * @param shapID Shap id
     * @return 图元Shape
     */
    public SShape getShape(int shapID) {
        return objectsMap.get(shapID);
    }

    /**
     * An ID not found in the map yields null, which is still passed to node.addShape; visibility
     * is copied only onto shapes that were found. Child sets are handled depth first.
     */
    private void updateRelevantShapes(SShapeSet node, Map<Integer, SShape> modelobjectsMap) {
        if (node != null && modelobjectsMap != null) {
            List<Integer> shapeIDs = node.getShapeIds();
            for (Integer i : shapeIDs) {
                SShape shape = modelobjectsMap.get(i);
                node.addShape(shape);
                if (shape != null)
                    shape.setVisible(node.isVisible());
            }
            List<SShapeSet> childs = node.getChild();
            for (SShapeSet n : childs) {
                updateRelevantShapes(n, modelobjectsMap);
            }

        }
    }

    public SView getsView() {
        return sView;
    }

    public void setsView(SView sView) {
        this.sView = sView;
    }

    /**
     * Empties the index only; the shape objects and their shape sets are left untouched.
     */
    public void clear() {
        objectsMap.clear();
    }


}
