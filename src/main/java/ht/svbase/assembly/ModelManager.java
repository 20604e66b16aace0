/*
 * Edits the assembly tree of one SView: copying, moving, inserting models loaded from a file,
 * deleting and renaming them, with dragger settings passed through to the native view. Each edit
 * first calls ShapeNatives on the view's native ID. It then updates the Java-side SModel parent
 * and child lists to match, and registers or removes shapes in the view's native object cache.
 * Copy and move reject targets that are not assemblies, that share the source's name, or whose
 * ancestry shares a prototype with the source subtree, and report the reason as an int code. The
 * fields parentModels, allSubModels and isExist are scratch state rebuilt by isExistTheSameModel,
 * so overlapping calls would share them.
 */
package ht.svbase.assembly;

import android.util.Log;

import ht.svbase.model.SModel;
import ht.svbase.model.SShape;
import ht.svbase.natives.Natives;
import ht.svbase.natives.ShapeNatives;
import ht.svbase.natives.ViewNatives;
import ht.svbase.views.SView;

import java.util.ArrayList;
import java.util.List;

/**
 * 装配接口操作的类。
 */
public class ModelManager 
{ 
	/** 模型非装配模型。*/
	public static final int NOT_ASSEMBY = 1; 
	/** 模型为相同父亲模型。*/
	public static final int PEER_ASSEMBY= 2; 
	/** 模型为空。*/
	public static final int MODEL_IS_NULL = 3; 
	public static final int ROOT_ASSEMBY  = 4;
	public static final int NOMAL_ASSEMBY= 5; 
	/**
	 * Returned by copy and move when isExistTheSameModel finds a prototype shared by the target's
	 * ancestry and the source subtree.
	 */
	public static final int EXIST_PARENT  = 6; 
	
    private SView sView;
    
    /**
     * Ancestors collected by getParentModels; that method only appends, so isExistTheSameModel
     * clears it before each check.
     */
    List <SModel>parentModels = new ArrayList<SModel>();
    /**
     * Source subtree collected by getAllSubModels; like parentModels it is only appended to there
     * and cleared in isExistTheSameModel.
     */
    List <SModel>allSubModels = new ArrayList<SModel>();
    boolean isExist = false;
    
	/**
	 * 创建与指定视图关联的装配管理器。
	 * @param sView
	 */
	public ModelManager(SView sView) 
	{
		super();
		this.setSView(sView);
	}
    /**
     * 添加shape到SViewCache。
     * @param shape
     * @return
     */
    private boolean addToSViewCache(SShape shape)
    {
    	// Only shapes whose native ID is valid are registered; the result is true in every case.
    	if (this.sView != null && Natives.nativeIDValid(shape.getID()))
    	{
    		sView.getModelView().getNativeObjectManager().addShape(shape);
		}
    	
		return true;
    }

	/**
	 * copySModel到SModel的父亲model的下面
	 * @param sourceModel
	 * @param parentModel
	 * @return copy的返回值
	 */
	public int copy(SModel sourceModel,SModel parentModel)
	{
		// 0 means the copy was made; the other values are the class's int codes.
		int ret = 0;
		if (sourceModel != null && parentModel != null) 
		{
			if (parentModel.isAssemby())
			{
				String parentName = parentModel.getName();
				String sourceName = sourceModel.getName();

				// A source named the same as the target parent is rejected as PEER_ASSEMBY, for
				// example copying "A" into "A".
				if (!parentName.equals(sourceName)) 
				{
					// Blocks copying a model into its own subtree, or next to a prototype already
					// on the target's ancestor path.
					if(!isExistTheSameModel(sourceModel,parentModel))
					{
						// The native copy runs first, and its result is dereferenced without a
						// null check.
						SModel copyModel 
							= ShapeNatives.assemblyCopyTo(sView.getNativeViewID(),sourceModel.getID(), parentModel.getID());
						//通知Native层需得到一个copy的模型
						Log.i("copyTo", "copyModel ID is "+copyModel.getID());
						
						// The selection is replaced so that the new copy becomes the single
						// selected and preselected shape.
						sView.getSelector().getShapes().clear();						
						sView.getSelector().setShape(copyModel);
						sView.preSelect(copyModel.getID(),true);

						// The cache is updated only when the copy was not already a child of
						// parentModel.
						if(insertToLastPos(copyModel, parentModel)) //插入到最后上面
						{
							Log.e("copyTo","insertIntoLastPos");
	
							this.addToSViewCache(copyModel);
							this.setModelInfo(copyModel);
						}
					}
					else
					{
						ret = EXIST_PARENT;
					}
				}
				else
				{
					ret = PEER_ASSEMBY;
				}
			}
			else
			{
				ret = NOT_ASSEMBY;
			}
		}
		else 
		{
			if (sourceModel == null) 
			{
				Log.e("copy to","model is null");
			}
			else
			{
				Log.e("copy to","parentModel is null");
			}		
			
			ret = MODEL_IS_NULL;
		}
		return ret;
	}
	
	/**
	 * Recursively appends each ancestor, from the immediate parent up to the root; for a root
	 * model nothing is added.
	 */
	public void getParentModels(SModel model)
	{
		if(model.getParent() !=null )
		{
			parentModels.add(model.getParent());
			getParentModels(model.getParent());
		}
	}
	
	/**
	 * Depth-first pre-order: each model is added before its children, so children B (with child C)
	 * and D give B, C, D.
	 */
	public void getAllSubModels(List<SModel> subModels)
	{
		if (subModels.size() > 0)
		{			
			for (SModel subModel : subModels) 
			{
				if (subModel.getSubModels().size()>0)//存在子模型
				{
					allSubModels.add(subModel);
					
					getAllSubModels(subModel.getSubModels());
				}
				else
				{
					allSubModels.add(subModel);
				}
				
			}
		}
		else 
		{
			return ;
		}
	}
	
	public boolean isExistTheSameModel(SModel sourceModel,SModel parentModel)
	{
		// Reset so that a true result from an earlier call does not carry over.
		isExist = false;
		
		parentModels.clear();		
		allSubModels.clear();
		//获取目标模型的所有父级
		getParentModels(parentModel);
		//获取源模型的所有子模型
		getAllSubModels(sourceModel.getSubModels());		
		
		// Adding the endpoints means source equal to target, or source being an ancestor of
		// target, also match. For source S and target P under root R, parentModels is [R, P] and
		// allSubModels ends with S.
		parentModels.add(parentModel);
		allSubModels.add(sourceModel);
		
		for (SModel parModel : parentModels) 
		{
			for (SModel subModel : allSubModels) 
			{
				// Matches on prototype ID, not identity, so two instances of the same part count
				// as a match; the loop does not stop early.
				if (parModel.getProtoTypeID() == subModel.getProtoTypeID())
				{
					isExist = true;
				}
			}
		}
		
		return isExist;
	}

	/**
	 * copySModel到SModel的父亲model的下面
	 * @param sourceModel
	 * @param parentModel
	 * @param isBefore true:前插入，false：后插入
	 * @param index 插入的位置
	 * @return copy后的新模型
	 */
	public SModel copy(SModel sourceModel,SModel parentModel, boolean isBefore, int index) 
	{
		// Stays null on null input, a non-assembly parent, or a failed insertion.
		SModel copyedModel = null;
		if (sourceModel != null && parentModel != null) 
		{
			// Unlike copy(SModel, SModel), this overload skips the name and ancestry checks.
			if (parentModel.isAssemby())
			{
							
				SModel copyModel 
					= ShapeNatives.assemblyCopyTo(sView.getNativeViewID(),sourceModel.getID(), parentModel.getID());
				//通知Native层需得到一个copy的模型
				Log.i("copyTo", "copyModel ID is "+copyModel.getID());
				
				if(insertToLastPos(copyModel, parentModel)) //插入到最后上面
				{
					Log.e("copyTo","insertIntoLastPos");
					//再移到index的前面或者后面
					parentModel.getSubModels().remove(copyModel);
					// The copy is appended and then removed, so indexes refer to the original
					// children. For [a,b,c] with isBefore false and index 0 the result is
					// [a,x,b,c]. An index outside the list's range makes List.add throw
					// IndexOutOfBoundsException.
					parentModel.getSubModels().add(isBefore ? index : index + 1, copyModel);
	
					this.addToSViewCache(copyModel);
					this.setModelInfo(copyModel);
					
					copyedModel = copyModel;        			
				}
			}
		}
		else 
		{
			if (sourceModel == null) 
			{
				Log.e("copy to","model is null");
			}
			else 
			{
				Log.e("copy to","parentModel is null");
			}	
		}
		
		return copyedModel;
	}
	
	
    public SModel create(SModel parentModel, String prototypeTypeName) 
    {
        return null;
    }

    public SModel create(SModel parentModel, String prototypeTypeName, boolean isBefore, int index) 
    {
        return null;
    }

	/**
	 * 删除一个Smodel。
	 * @param model 将要删除的Smodel
	 * @return 删除的返回值
	 */
	public int delete(SModel model)
	{
		int ret = AssemblyRetCode.ASSAMBLY_BASE;
		// The ID is saved first because removeFromSViewCache sets it to -1 before the native
		// delete needs it.
		int tempMdlId = model.getID();
		
		//从模型树中删除
		this.removeFromParent(model);
		this.removeFromSViewCache(model);
		
		Log.i("delete", "delete model ID is" + tempMdlId);
		
		ShapeNatives.assemblyDelete(sView.getNativeViewID(), tempMdlId);
		
		return ret;	
	}

	public SView getSView() 
	{
		return sView;
	}

	/**
	 * 插入一个模型到parentModel的后面  
	 * @param fileName
	 * @param parentModel
	 * @return
	 */
	public int insert(String fileName,SModel parentModel)
	{
		int ret = 0;
		// parentModel is dereferenced without a null check.
		if (parentModel.isAssemby())
		{
			//通知Native添加模型的接口
			//在父亲SModel后面插入一个模型
			SModel addModel = ShapeNatives.assemblyAddModelByFilePath(sView.getNativeViewID(), 
					fileName, parentModel.getID());
			
			String parentName = parentModel.getName();
			String sourceName = addModel != null ? addModel.getName() : null;
			
			// When the load returns null, sourceName is null and equals gives false, so this
			// branch logs the failure and ret stays 0.
			if (!parentName.equals(sourceName)) 
			{
				if (addModel == null) 
				{
					Log.e("addModel","addmodel is null");
				}
				
				if (addModel != null )
				{
					// 将模型加入到Cache中
					this.addToSViewCache(addModel);
					this.setModelInfo(addModel);
					
					// isFromInsert true bypasses the ancestry check; move performs the native
					// move, detaches the model and appends it to parentModel.
					this.move(addModel, parentModel, true);
				}
			}
			else 
			{
				ret= PEER_ASSEMBY;
			}
			
		}
		else 
		{
			ret= NOT_ASSEMBY;
		}
		return ret;
	}

	/**
	 * 插入一个模型到parentModel的前面或者后面  
	 * @param fileName
	 * @param parentModel
	 * @param isBefore true:前插入，false：后插入
	 * @param index 	 插入的位置
	 * @return
	 */
	public SModel insert(String fileName, SModel parentModel, boolean isBefore, int index) 
	{ 
		SModel addModel = null;
		if (parentModel.isAssemby())
		{			
			//通知Native添加模型的接口
			//在父亲SModel后面插入一个模型
			addModel = ShapeNatives.assemblyAddModelByFilePath(sView.getNativeViewID(), 
					fileName, parentModel.getID());
			
			if (addModel == null) 
			{
				Log.e("addModel","addmodel is null");
			}
			
			if (addModel != null )
			{

				// 将模型加入到Cache中
				this.addToSViewCache(addModel);
				this.setModelInfo(addModel);
				
				this.move(addModel, parentModel, true);
				//move插在最后，再移到index的前面或者后面
				if (parentModel.getSubModels().remove(addModel))
				{
					parentModel.getSubModels().add(isBefore ? index : index + 1, addModel);
				}
			}
		}

		return addModel;
	}
	
	/**
	 * 装配树中插入Model;
	 * @param model 插入的模型
	 * @param parentModel 插入目标父模型
	 */
	private boolean insertToLastPos(SModel model, SModel parentModel)
	{
		// False when the model is already a child; the list and the parent link are then left
		// untouched.
		boolean isSuccess = false;
		
		List<SModel> subModels = parentModel.getSubModels();
		
		//Model不存在此父模型中的次级模型结合中    
		if (!subModels.contains(model)) 		
		{
			//插在最后的位置
			subModels.add(model);
			
			//保持指向父节点的链接 
			model.setParent(parentModel);

			isSuccess = true;
		}
		
		return isSuccess;
	}
	
	/**
	 * Returns 0 on success, otherwise the same codes as copy(SModel, SModel).
	 */
	public int move(SModel sourceModel,SModel parentModel, boolean isFromInsert)
	{
		int ret = 0;
		
		if (sourceModel != null && parentModel != null) 
		{
			if (parentModel.isAssemby())
			{
				String parentName = parentModel.getName();
				String sourceName = sourceModel.getName();

				if (!parentName.equals(sourceName)) 
				{
					if(!isExistTheSameModel(sourceModel,parentModel) || isFromInsert)
					{
					
						// The native move happens before the Java tree is changed.
						ShapeNatives.assemblyMoveTo(sView.getNativeViewID(), 
											sourceModel.getID(), parentModel.getID());
						
						// Detaching first lets a move within the same parent re-append the model
						// at the end, instead of insertToLastPos finding it still present.
						this.removeFromParent(sourceModel);//从模型树中删除
						
						if(insertToLastPos(sourceModel, parentModel)) //插入到最后上面
						{
							
						}
						
						
						sView.getSelector().getShapes().clear();
						sView.getSelector().setShape(sourceModel);
						sView.preSelect(sourceModel.getID(),true);
					}
					else
					{
						ret = EXIST_PARENT;
					}
				}
				else
				{
					ret = PEER_ASSEMBY;
				}
			}
			else
			{
				ret = NOT_ASSEMBY;
			}
		}
		else 
		{
			if (sourceModel == null) 
			{
				Log.e("copy to","model is null");
			}
			else
			{
				Log.e("copy to","parentModel is null");
			}		
			
			ret = MODEL_IS_NULL;
		}
		return ret;
	}
	
	public boolean moveTo(SModel sourceModel, SModel parentModel, boolean isBefore, int index) 
	{
		boolean isSuccess = false;
		
		if (parentModel.isAssemby())
		{
			
			
		}
				
		return isSuccess;
	}
    
    /**
     * 重命名一个装配模型
     * @param model     将要重命名的模型，必须是模型树上的叶子节点。
     * @param newName   新的装配模型的名字。
     * @return   true:修改名字成功。
     */
    public boolean rename(SModel model, String newName)
    {
    	boolean isSuccess = false;
    	
    	if (model != null)
    	{	
    		// The Java name is set before the native rename, so a false native result still leaves
    		// the Java name changed.
    		model.setName(newName);
			
    		isSuccess = ShapeNatives.assemblyRename(sView.getNativeViewID(), model.getID(), newName);
    	}
    	return isSuccess;
    }
    
/**
 * 从父模型中删除model的引用。
 * @param model
 * @return
 */
    private boolean removeFromParent(SModel model)
    {
    	// The result is false on every path, even when the model was removed.
    	boolean isSuccess = false;
    	
    	SModel parentModel = model.getParent();
    	
    	if (parentModel != null)
    	{
			List<SModel> subModels = parentModel.getSubModels();
			if (subModels != null) 
			{								
				subModels.remove(model);
			}
    	}
    	
    	return isSuccess;
    }
    
    /**
     * 从SViewCache中移除Shape对象。
     * @param shape
     * @return
     */
    private boolean removeFromSViewCache(SShape shape)
    {
    	if (this.sView != null && Natives.nativeIDValid(shape.getID()))
    	{
       		sView.getModelView().getNativeObjectManager().removeShape(shape);
       		sView.getSelector().removeShape(shape);
       		
       		// Marks the shape as detached; delete reads the ID before this point.
       		shape.setID(-1);
		}
    	
		return true;
    }

    /**
     * 设置模型状态。
     * @param sourceModel
     * @return
     */
    private boolean setModelInfo(SModel sourceModel){
    	// True only for a non-null model; no model state is changed here.
    	boolean ret = false;
    	if(null != sourceModel){
    		ret = true;
    	}
    	return ret;
    }    
    
    public void setSView(SView SView)
    {
    	this.sView = SView;
    }
    
    /**
     * 是否启动拖拽器
     * @param isDragger
     */
    public void setIsDragger(boolean isDragger)
    {
    	// Requires sView to be set, since its native view ID is read without a null check.
    	ViewNatives.setIsDraggerHandler(sView.getNativeViewID(), isDragger);
    }
    
    /**
     * 设置拖拽器的模式
     * @param mode
     */
    public void setDraggerMode(int mode)
    {
    	ViewNatives.setDraggerMode(sView.getNativeViewID(), mode);
    }
    
    
    /**
     * 设置拖拽器平移时模式，用于控制view
     * @param mode
     */
    public void setDraggerTransAxis(int mode)
    {
    	ViewNatives.setDraggerTransAxis(sView.getNativeViewID(), mode);
    }
    
    
}
