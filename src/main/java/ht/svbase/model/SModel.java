/*
 * Holds one node of a model tree: its bodies, child models, views, notes and placement data.
 * Children link back through setParent and bodies through setModel, so GetModel and findModel can
 * walk the tree depth-first from any node. prepareDrawData drives obtainInstance, which either
 * copies a prototype's bodies into this model and clears the prototype flag, or prepares its own
 * bodies, and then repeats for every child. Selection, visibility, transparency and the clearing
 * of move matrices cascade down the same child list.
 */
package ht.svbase.model;

import android.util.Log;

import ht.svbase.views.Vector3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * 模型类,自建的基类
 */
public class SModel extends SShape {
	public float[] ModelMatrix = null;
	/**
	 * Filled only by setMovePlcMtx, which stores a copy of the given matrix array or null.
	 */
	public float[] MoveModelMatrix = null;

	private SModel parent = null;
	/**
	 * Local placement matrix, set by setPlaceMatrix(float[]) and multiplied by the parent's
	 * placement once in updataPlcMtx.
	 */
	private SMatrix plcMtx = new SMatrix();
	/**
	 * Bounding box of this model's own faces, built lazily by getSelfBox.
	 */
	private SBox selfbox = null;
	private boolean inited = false;
	private int plcID;
	private String plcIDStr;
	/**
	 * Entries are appended by setMeshDataIDs and never cleared here, so repeated calls accumulate
	 * IDs.
	 */
	private List<Integer> meshDataIDArray = new ArrayList<Integer>();

	private List<SBody> bodyArray = new ArrayList<SBody>();
	private List<SModel> subModelArray = new ArrayList<SModel>();

	private List<Integer> subModelIDArray = new ArrayList<Integer>();
	private boolean hasColor = false;

	private SFileInfo fileInfo = new SFileInfo();

	/**
	 * Views and notes are held in Vector, whose methods are synchronized.
	 */
	private List<SModelView> viewArray = new Vector<SModelView>();

	private List<SNote> noteList = new Vector<SNote>();
	private SMatrix aviPlaceMatrix=null;
	boolean hasDisplayData=false;
	/**
	 * Guards updataPlcMtx so the parent's matrix is multiplied in at most once.
	 */
	boolean isUpdataPlaceMtx;

	public SModel() {
		super();
		init();
	}

	private void init() {
		this.setType(ShapeType.SHAPE_MODEL);
	};

	/**
	 * Sets the body's back-reference to this model before the body is stored.
	 */
	public void addBody(SBody shape) {
		shape.setModel(this);

		bodyArray.add(shape);
	}

	/**
	 * Links the child back to this model, which updataPlcMtx relies on to reach the parent's
	 * placement.
	 */
	public void addSubModel(SModel shape) {
		shape.setParent(this);
		subModelArray.add(shape);
	}

	public void addView(SModelView view) {
		if (view == null) return;

		viewArray.add(view);
	}

	public void clearNotes() {
		this.noteList.clear();
	}
	
	/**
	 * Bodies are cloned one by one, but the sub-model list is a new list holding the same child
	 * objects, so the copy and the source share their children.
	 */
	@Override
	public Object clone() {
		SModel _model = null;
		_model = (SModel) super.clone();

		List<SBody> _Bodys = new ArrayList<SBody>();
		for (Iterator<SBody> iterator = this.bodyArray.iterator(); iterator
				.hasNext();) {
			SBody sBody = iterator.next();
			SBody List = (SBody)sBody.clone();
			_Bodys.add(List);
		}
		_model.bodyArray = _Bodys;
		_model.subModelArray = new ArrayList<SModel>(this.subModelArray);

		return _model;
	}

	/**
	 * Runs preDisplayData on every body before freeing any body's mesh data, in two separate
	 * passes.
	 */
	public void freeMeshData(){
	for (Iterator<SBody> iterator = this.bodyArray.iterator(); iterator
				.hasNext();) {
			SBody sBody = iterator.next();
			sBody.preDisplayData();
		}

		for (Iterator<SBody> iterator = this.bodyArray.iterator(); iterator
				.hasNext();) {
			SBody sBody = iterator.next();
			sBody.freeMeshData();
		}
	}

	public SMatrix getAviPlcMtx(){
		return aviPlaceMatrix;
	};

	public List<SBody> getBodies() {
		return bodyArray;
	}

	public SFileInfo getFileInfo(){
		return fileInfo;
	}

	public boolean getHasColor(){
		return hasColor;
	}

	public List<Integer> getMeshDataIDs(){
		return meshDataIDArray;
	}

	public boolean getInited() {
		return inited;
	}

	/**
	 * Depth-first, pre-order search: returns this model if its ID matches, otherwise the first
	 * match among the children in list order, or null when none matches.
	 */
	public SModel GetModel(int ID){
		if(this.getID()!= ID){
			for(int i=0;i<subModelArray.size();i++){
				SModel model = subModelArray.get(i).GetModel(ID);
				if(model != null)
					return model;
			}
			return null;
		}else{
			return this;
		}
	}

	public SNote getNote(int noteID) {
		for (SNote note : this.noteList) {
			if (note.getID() == noteID) {
				return note;
			}
		}
		return null;
	}

	public List<SNote> getNotes() {
		return noteList;
	}
	public SModel getParent() {
		return parent;
	}

	public String getPlacePath() {
		return "";
	}
	public void setPlacePath(String path){}

	public SMatrix getPlaceMatrix() {
		SMatrix retMatrix = new SMatrix();
		return retMatrix;
	}

	public SMatrix getWorldMatirx() {
		SMatrix retMatrix = new SMatrix();
		return retMatrix;
	}
	private String placePath = null;
	private SShapeSet rootShapeSet = null;

	private Vector3 OriginalWorldPosition = null;

	private SModel protoModel=null;
	public SModel getProtoType(){
		return protoModel;
	}

	private int protoTypeID=-1;
	public int getProtoTypeID(){
		return protoTypeID;
	};

	/**
	 * Computed once from the boxes of all faces of all bodies and then cached; bodies added
	 * afterwards, such as those copied in obtainInstance, do not change a box that is already
	 * built.
	 */
	public SBox getSelfBox() {
		if(selfbox == null) {
			selfbox = new SBox();
			for (SBody body : bodyArray) {
				for (SFace face : body.getFaces()) {
					selfbox.combine(face.getBox());
				}
			}
		}
		return selfbox;
	}

	public List<Integer> getSubModelIDs(){
		return subModelIDArray;
	}
	public List<SModel> getSubModels() {
		return subModelArray;
	}

	public SModelView getView(int viewID) {
		for (SModelView view : viewArray) {
			if (view.getID() == viewID) {
				return view;
			}
		}
		return null;
	}

	public List<SModelView> getViews() {
		return viewArray;
	}

	/**
	 * True when the model has at least one sub-model, whether or not it also has bodies.
	 */
	public boolean isAssemby() {
		return !this.subModelArray.isEmpty();
	}

	public void prepareDrawData()
	{
		this.obtainInstance();
	}

	public void removeNote(int noteID) {
		// The break right after remove is required: continuing the for-each over the list after a
		// structural change would throw ConcurrentModificationException. Only the first note with
		// the ID is removed.
		for (SNote note : this.noteList) {
			if (note.getID() == noteID) {
				this.noteList.remove(note);
				break;
			}
		}
	}

	public void removeNote(SNote note) {
		if (note != null) {
			this.removeNote(note.getID());
		}
	}

	public void clearViewList(){
		this.viewArray.clear();
	}

	public void removeView(int viewID) {
		for (SModelView view : viewArray) {
			if (view.getID() == viewID) {
				viewArray.remove(view);
				break;
			}
		}
	}

	public void removeView(SModelView view) {
		if (view != null) {
			removeView(view.getID());
		}
	}

	/**
	 * Static form of GetModel with the same depth-first order; model must not be null.
	 */
	public static SModel findModel(SModel model, int modelID) {
		if (model.getID() != modelID) {
			SModel retModle = null;
			for (SModel m : model.getSubModels()) {
				retModle = SModel.findModel(m, modelID);
				if (retModle != null) {
					return retModle;
				}
			}
			return null;
		} else {
			return model;
		}
	}
	public static boolean m_isRetainProtoType=false;
	/**
	 * A non-null matrix is stored on this model only; null is stored here and pushed down to every
	 * descendant.
	 */
	public void setAviPlcMtx(SMatrix aviPlcMtx){
		aviPlaceMatrix = aviPlcMtx;
		if(aviPlcMtx == null){
			for (SModel subModel : this.subModelArray) {
				subModel.setAviPlcMtx(aviPlcMtx);
			}
		}
	};

	public void setFileInfo(SFileInfo fileInfo){
		this.fileInfo = fileInfo;
	}

	public void setHasColor(boolean hasColor){
		this.hasColor = hasColor;
	}

	public void setInited() {
		inited = true;
	}

	/**
	 * Appends rather than replaces, and duplicates are kept.
	 */
	public void setMeshDataIDs(int[] idArray){
		for(int i : idArray){
			this.meshDataIDArray.add(i);
		}
	}
	/**
	 * Replaces the whole view list; the size is logged first, so a null list fails before anything
	 * is cleared.
	 */
	public void setModleViews(List<SModelView> createdViewList) {
		Log.i("SModel", String.format("setModleViews:%d", createdViewList.size()));
		this.viewArray.clear();
		this.viewArray.addAll(createdViewList);
	}
	/**
	 * A non-null matrix stores a copy of its array on this model only; null clears this model and,
	 * recursively, every descendant.
	 */
	public void setMovePlcMtx(SMatrix plcMatrix){
		if(plcMatrix == null){
			MoveModelMatrix = null;
			for(SModel model : subModelArray){
				model.setMovePlcMtx(null);
			}
		} else{
			MoveModelMatrix = plcMatrix.array().clone();
		}
	}

	public void setParent(SModel parent) {
		this.parent = parent;
	}

	public void setPlaceID(int placeID)
	{
		this.plcID = placeID;
	}

	public void setPlaceMatrix()
	{
		SModel pareModel = this.getParent();
		pareModel.getWorldMatirx().multiMatrix(this.getWorldMatirx().inverse());
	}
	public void setPlaceMatrix(float[] matrix){
		plcMtx.setArray(matrix);
	}
	public void setPlaceMatrix(SMatrix mtx) {
	}
	public void setWorldMatrix(SMatrix mtx) {
	}

	/**
	 * Reads only the first three entries, so m needs at least three elements.
	 */
	public void setModelOriginalWorldPosition(float[] m){
		OriginalWorldPosition = new Vector3(m[0],m[1],m[2]);
	}

	public Vector3 getModelOriginalWorldPosition(){
		return OriginalWorldPosition;
	}

	/**
	 * Marks the model to take its bodies from the prototype on the next obtainInstance;
	 * hasDisplayData stays false until that copy happens.
	 */
	public void setProtoType(SModel m_shape){
		this.protoModel = m_shape;
		useProtoType = true;
		hasDisplayData=false;
	};

	public void setProtoTypeID(int protoID){
		this.protoTypeID=protoID;
	}

	/**
	 * Selection cascades to the root shape set, when one is attached, and to every descendant
	 * model.
	 */
	@Override
	public void setSelected(boolean isSelected) {
		super.setSelected(isSelected);
		if(rootShapeSet!=null){
			rootShapeSet.setSelected(isSelected);
		}

		for (SModel model : this.getSubModels()) {
			model.setSelected(isSelected);
		}
	}

	public void setSubModelIDs(int[] idArray){
		for(int i : idArray){
			this.subModelIDArray.add(i);
		}
	}
	/**
	 * Applies alpha to the shape itself and to each face and edge of every body; relevance true
	 * repeats this across the whole sub-model tree.
	 */
	public void setTransparent(float alpha, boolean relevance) {
		super.setTransparent(alpha);
		for (SBody body : this.getBodies()) {
			for (SFace face : body.getFaces()) {
				face.setTransparent(alpha);
			}
			for (SEdge edge : body.getEdges()) {
				edge.setTransparent(alpha);
			}
		}
		if (relevance) {
			for (SModel model : this.getSubModels()) {
				model.setTransparent(alpha, relevance);
			}
		}
	}

	/**
	 * Always cascades: after the base call it defers to the two-argument form with relevance true.
	 */
	@Override
	public void setVisible(boolean isVisible) {
		super.setVisible(isVisible);
		setVisible(isVisible, true);
	}

	@Override
	public void setVisible(boolean isVisible, boolean relevance) {	
		super.setVisible(isVisible, relevance);
		if(rootShapeSet!=null){
			rootShapeSet.setVisible(isVisible);
		}

		if (relevance) {
			for (SModel model : this.getSubModels()) {
				model.setVisible(isVisible, relevance);
			}
		}
	}

	private boolean useProtoType=false;
	public boolean useProtoType(){
		return useProtoType;
	};

	/**
	 * Runs at most once per model: for a child it multiplies plcMtx by the matrix from the
	 * parent's getPlaceMatrix; for the root nothing is multiplied, but the flag is still set.
	 */
	private void updataPlcMtx(){
		if(!isUpdataPlaceMtx){
			SMatrix smtx=null;
			if(this.getParent()!=null)	//is not root
				smtx = getParent().getPlaceMatrix();
			if(smtx!=null)
				plcMtx.multiMatrix(smtx);
			isUpdataPlaceMtx=true;
		}
	}
	/**
	 * In prototype mode the placement is updated, every prototype body is prepared, and a clone
	 * bound to this model is appended to bodyArray; clearing useProtoType makes later calls take
	 * the else branch instead of appending the same bodies again. Either way each child is
	 * processed next, so one call on the root covers the whole tree.
	 */
	protected void obtainInstance()
	{
		if (useProtoType) {
			updataPlcMtx();

			for (SBody m_srcBody : getProtoType().bodyArray) {
				m_srcBody.preDisplayData();
			}

			for (SBody m_srcBody : getProtoType().bodyArray) {
				SBody tBody = (SBody)m_srcBody.clone(this);

				bodyArray.add(tBody);
			}

			useProtoType = false;
			hasDisplayData=true;
		}else{
			for (SBody m_srcBody : bodyArray) {
				m_srcBody.preDisplayData();
			}
		}

		for (SModel m_srcModel : subModelArray) {
			m_srcModel.obtainInstance();
		}
	}

	public SShapeSet getRootShapSet(){
		return this.rootShapeSet;
	}

	public void setRootShapeSet(SShapeSet _shapeSet){
		this.rootShapeSet = _shapeSet;
	}


}
