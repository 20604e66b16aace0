/*
 * Lets the user drag parts between a 3D assembly view and a list docked at the view's right edge,
 * so parts can be taken off the assembly and put back. The native view calls onTouchFinish when a
 * model drag in the scene ends. A drop over the list hides the model and adds it to the bin; any
 * other drop sends it back. The list's touch listener runs the reverse drag through DOWN, MOVE and
 * UP, sharing its drag state in fields. Outside free practice, every drop is checked against the
 * manager's current step. setTraningManager must be called first, then setupData, before any touch
 * reaches the list.
 */
package ht.sview.training;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import ht.svbase.model.SModel;
import ht.svbase.model2d.Vector2;
import ht.svbase.natives.ShapeNatives;
import ht.svbase.views.S3DNativeView;
import ht.svbase.views.SView;
import ht.svbase.views.Vector3;
import ht.sview.frame.R;
import ht.sview.frame.SViewDialog;
import ht.sview.frame.SViewFrame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A drag from the list keeps its state in fields: DOWN picks the item, each MOVE updates the point
 * and distance, and UP resolves the drop and resets the fields.
 */
public class PartBinDialog extends SViewDialog {
	
	/**
	 * Screen-pixel distance from the drag point to the model's original world position projected
	 * to the screen; set on each MOVE, and below 100 it counts as "at its place" both for snapping
	 * and at UP.
	 */
	private float distance;
	/**
	 * The latest drag point in screen coordinates, offset by -100 on both axes from the finger;
	 * set to null when a drag ends.
	 */
	private Vector2 from_2;
	/**
	 * List-local DOWN point; a MOVE more than 5 px away from it on either axis turns the gesture
	 * into a drag.
	 */
	private float lastX;
	private float lastY;

	/**
	 * Called when a model drag in the 3D scene finishes, with the model id and the screen point
	 * where it was released.
	 */
	S3DNativeView.S3DNativeView_onTouchEventCallback s3dTouchCallback = new S3DNativeView.S3DNativeView_onTouchEventCallback() {
		@Override
		public void onTouchMove() {
			
		}
		@Override
		public void onTouchFinish(int modelId, float nX, float nY) {

			Vector2 from_2 = new Vector2(nX, nY);
			// from_3 is the release point in the shape's local coordinates; every branch marked 复位
			// passes it with this zero vector to transformShape.
			Vector3 to_3 = new Vector3(0, 0, 0);
			Vector3 from_3 = ShapeNatives.screenToLocalPointByShape(from_2, modelId, sView.getNativeViewID());
			if(traningManagernew.getTranMode() != FREE_PRACTICE_MODE){
				//将模型从装配体中拆出后，放入部件仓中
				if(nX > sView.getWidth()-partBinlistview.getWidth() && nY < partBinlistview.getHeight()+100){

					//如果已经选择了培训任务	
					if(traningManagernew.isStartTrain()){
						//如果当前步骤请求拆卸此零件，且当前步骤是拆卸步骤
						if(traningManagernew.getCurStepItem().getCurStepIdList().contains(modelId) && traningManagernew.getCurStepItem().getStepType().equals("Detach")){
							// The matching id is removed by index from the step's request list;
							// the model is then hidden, added to the bin and recorded as removed.
							for (int i = 0; i < traningManagernew.getCurStepItem().getCurStepIdList().size(); i++) {
								int id = traningManagernew.getCurStepItem().getCurStepIdList().get(i);
								if(id == modelId){
									traningManagernew.getCurStepItem().getCurStepIdList().remove(i);
									//将拖入部件仓的零部件删除
									SModel model = sView.getModel(modelId);
									model.setVisible(false);
									traningManagernew.addPartBinItemWhichRemoved(modelId);
									traningManagernew.getModelHasRemovedIdList().add(modelId);
									//如果当前步骤的请求容器中没有了模型，则改变当前步骤标志图片为绿色√
									if(traningManagernew.getCurStepItem().getCurStepIdList().size() == 0){
										traningManagernew.changeStepItemHeadImg(R.drawable.sview_yes);
										traningManagernew.removePartWhichNeedToRemove();
										traningManagernew.doNextStep();
									}
									//将选中设置为未选中
									model.setSelected(false);
								}
							}
						}else{// 如果当前步骤没有请求拆卸此零件或当前步骤不是拆卸步骤
							traningManagernew.showToast(R.string.train_task_tips);
							//改变当前步骤的标志图片
							traningManagernew.changeStepItemHeadImg(R.drawable.sview_note_delete);
							//复位
							ShapeNatives.transformShape(from_3, to_3, modelId, sView.getNativeViewID());
						}	
					//如果没有选择培训任务
					}else{
						traningManagernew.showToast(R.string.train_sel_task);
						//复位
						ShapeNatives.transformShape(from_3, to_3, modelId, sView.getNativeViewID());
					}		
				}else{
					//复位
					ShapeNatives.transformShape(from_3, to_3, modelId, sView.getNativeViewID());
				}	
				// This runs after every outcome, so the dragged model is never left selected or
				// preselected.
				sView.getSelector().getShapes().clear();
				sView.preSelect(modelId, false);
			}else {//自由练习模式
				//将模型从装配体中拆出后，放入部件仓中
				if(nX > sView.getWidth()-partBinlistview.getWidth() && nY<partBinlistview.getHeight()+100){
					//将拖入部件仓的零部件删除
					SModel model = sView.getModel(modelId);
					model.setVisible(false);
					traningManagernew.addPartBinItemWhichRemoved(modelId);
					traningManagernew.getModelHasRemovedIdList().add(modelId);
					//将选中设置为未选中
					model.setSelected(false);
				}else{//不拖入部件仓
					//复位
					ShapeNatives.transformShape(from_3, to_3, modelId, sView.getNativeViewID());
				}
				sView.getSelector().getShapes().clear();
				sView.preSelect(modelId, false);
			}	
		}
	};

	/**
	 * List position currently highlighted, or -1; tapping the same position again clears the
	 * highlight.
	 */
	int clickNum = -1;
	private boolean isActionMove = false;
    /**
     * Message 2 clears retur, so the list stops consuming touches. It is posted 50 ms after a drag
     * out of the bin ends.
     */
    Handler myHandler = new Handler() {@Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    retur = false;
                }
                break;
            }
        }
    };
	/**
	 * Every touch path, setupData, reMeasureSize and relayout dereference this, so it must be set
	 * before any of them.
	 */
	private TraningManagerNew traningManagernew;
	/**
	 * Model being dragged out of the bin; fetched on each MOVE and reset to null at UP.
	 */
	private SModel model = null;
	/**
	 * List position under the last DOWN, or AdapterView.INVALID_POSITION when no row was hit.
	 */
	private int pos = -1;
	/**
	 * Set once the drag has left the list region and the model has been shown; stays true until
	 * UP.
	 */
	private boolean isOutPartBin = false;
	/**
	 * Value returned from onTouch; while true the list consumes its events instead of scrolling.
	 */
	private boolean retur = false;
	private SView sView = null;
	private ListView partBinlistview=null;
	private CurPartBinItemListAdapter partBinAdapter=null;
	private CurPartBinItem binItemClicked = null;
	/**
	 * Model id of the row pressed at DOWN; -1 means no drag is possible.
	 */
	private int clickedPartId = -1;
	private int ClickedNum = -1;
	//部件仓模式
	public static final int EXAM_MODE = 0;
	public static final int TRAN_MODE = 1;
	public static final int FREE_PRACTICE_MODE = 2;
	/**
	 * On a tap, positionCount is set to tapped position minus first visible; e.g. tapped 7 with 5
	 * first visible gives 2.
	 */
	private int firstVisiblePosition = -1;
	private int positionCount = -1;
	/**
	 * Time of the last MOVE handled outside the bin; gates when the model first appears.
	 */
	private long lastOnDragTime = -1;
	/**
	 * Replaced wholesale by setCurPartBinItemList; the adapter is built from whichever list this
	 * field holds at that moment.
	 */
	private List<CurPartBinItem> curPartBinItemList = new ArrayList<CurPartBinItem>();
	
	/**
	 * partBinAdapter stays null until setupData runs, and the list listener uses it on DOWN and
	 * UP.
	 */
	public PartBinDialog(View parent, SView sview, SViewFrame sViewFrame) {

		super(parent, R.layout.sview_trainning_partbin, sViewFrame);
		sView = sview;
		this.sViewFrame = sViewFrame;
		initialize();
	}

	public void initialize() {
		
		partBinlistview = (ListView) dialog.findViewById(R.id.sview_activity_Binlist);		
		
		//partBinlistview的监听事件
		partBinlistview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			@SuppressLint("ShowToast")
			public boolean onTouch(View v, MotionEvent event) {

				// 得到触摸事件的动作
				int ea = event.getActionMasked();
				// 当按下部件仓时，得到选中部件
				switch (ea) {
				case MotionEvent.ACTION_DOWN:

					// pointToPosition takes list-local coordinates, which event.getX/getY give
					// here.
					pos = partBinlistview.pointToPosition((int) event.getX(),
							(int) event.getY());

					if (pos != AdapterView.INVALID_POSITION) {

						binItemClicked = (CurPartBinItem) partBinAdapter
								.getItem(pos);
						clickedPartId = binItemClicked.getModelId();

						lastX = event.getX();
						lastY = event.getY();
						
						int[] lvPos = new int[2];
						partBinlistview.getLocationOnScreen(lvPos);
						
						// The list's on-screen origin converts the touch to screen coordinates,
						// then 100 is subtracted like in MOVE; the region tests add 100 back to
						// test the finger itself.
						float scrX = lastX + lvPos[0] - 100;
						float scrY = lastY + lvPos[1] - 100;
						
						
						from_2 = new Vector2(scrX, scrY);
					}
					
					break;
					
				// First toggles the row highlight for a plain tap (no drag), then resolves a drag
				// according to the mode.
				case MotionEvent.ACTION_UP:
										
                    //设置选中的item
                    if (pos != -1&&!isActionMove) {
                        //重复按压同一个item
                        if (clickNum != -1 && clickNum == pos) {
                            //取消选中
                            if (clickNum == pos) {
                                partBinAdapter.setClickedItem(-1);
                                partBinAdapter.notifyDataSetChanged();

                                clickNum = -1;
                                clickedPartId = -1;
                            }

                        } else {
                            partBinAdapter.setClickedItem(pos);
                            partBinAdapter.notifyDataSetChanged();

                            clickNum = pos;
                        }

                        // These record where the tapped row sits in the visible window, for
                        // callers through the getters.
                        firstVisiblePosition = partBinlistview.getFirstVisiblePosition();
                        ClickedNum = pos;
                        positionCount = ClickedNum - firstVisiblePosition;
                    }
					 
					if(traningManagernew.getTranMode() != FREE_PRACTICE_MODE && isActionMove){
						// The finger ended right of the list's left edge and the drag never left
						// the bin, so the part stays in the bin and its model is hidden again.
						if(!(from_2.x + 100 < sView.getWidth() - partBinlistview.getWidth()) && !isOutPartBin){
							if(model != null){
								model.setVisible(false);
								traningManagernew.getModelHasRemovedIdList().add(clickedPartId);

							}	
						} else {
							//如果已经选择了培训任务	
							if(traningManagernew.isStartTrain()){
								//如果当前步骤请求安装此零件，且当前步骤是安装步骤
								if(traningManagernew.getCurStepItem().getCurStepIdList().contains(clickedPartId) && traningManagernew.getCurStepItem().getStepType().equals("Attach")){
									for (int i = 0; i < traningManagernew.getCurStepItem().getCurStepIdList().size(); i++) {
										int id = traningManagernew.getCurStepItem().getCurStepIdList().get(i);
										if(id == clickedPartId){

											//如果被拖回放装配体后
											if(distance<100){
												//将已经安装完毕的零件的ID放入集合
												traningManagernew.getModelHasRemovedIdList().add(clickedPartId);
												traningManagernew.getCurStepItem().getCurStepIdList().remove(i);
												traningManagernew.removeModeIdWhichHasAssemble(clickedPartId);
												traningManagernew.removePartBinItemWhichAssembled(clickedPartId);
												//如果当前步骤的请求容器中没有了模型，则改变当前步骤标志图片为绿色√
												if(traningManagernew.getCurStepItem().getCurStepIdList().size() == 0){
													traningManagernew.changeStepItemHeadImg(R.drawable.sview_yes);
													
													traningManagernew.doNextStep();	
												}
											}else{//如果没有被拖回放装配体中
												// Released away from its place: the step is marked
												// wrong and the model hidden, so the part remains in
												// the bin.
												traningManagernew.showToast(R.string.train_location_error);							
												//改变当前步骤的标志图片
												traningManagernew.changeStepItemHeadImg(R.drawable.sview_note_delete);
												if(model != null){
													model.setVisible(false);
													traningManagernew.getModelHasRemovedIdList().add(clickedPartId);
												}	
											}										
										}															
									}							
								}else{// 如果当前步骤没有请求安装此零件或当前步骤不是安装步骤
									traningManagernew.showToast(R.string.train_task_tips);
									//改变当前步骤的标志图片
									traningManagernew.changeStepItemHeadImg(R.drawable.sview_note_delete);
									if(model != null){
										model.setVisible(false);
										traningManagernew.getModelHasRemovedIdList().add(clickedPartId);
									}
								}	
							//如果没有选择培训任务
							}else{
								traningManagernew.showToast(R.string.train_sel_task);
								if(model != null){
									model.setVisible(false);
									traningManagernew.getModelHasRemovedIdList().add(clickedPartId);
								}
								
							}							
						}
						//将被拖动的零件的ID再次改为初始值
						if(clickedPartId != -1){
							clickedPartId = -1;
						}
											
						//isOutPartBin的标志
						isOutPartBin = false;					
						//指向模型的指针
						model=null;
						from_2 = null;
						isActionMove = false;
						// This UP still returns retur as true; the delayed message clears it 50 ms
						// later on the handler's thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(50);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								Message msgMessage = new Message();
								msgMessage.what = 2;
								myHandler.sendMessage(msgMessage);
							}
						}).start();
					}else if(traningManagernew.getTranMode() == FREE_PRACTICE_MODE && isActionMove){
						//如果没有拖出部件仓，将该模型隐藏
						if(!(from_2.x + 100 < sView.getWidth()-partBinlistview.getWidth())&&!(from_2.y + 100 > partBinlistview.getHeight()+100)){
							//将零件隐藏
							if(model!=null){
								model.setVisible(false);
								traningManagernew.getModelHasRemovedIdList().add(clickedPartId);
							}
						}else{
							//如果拖回到装配体附近时
							if(distance<100){
								traningManagernew.getModelHasRemovedIdList().add(clickedPartId);
								//将该ID从以装配集合中删除
								traningManagernew.removeModeIdWhichHasAssemble(clickedPartId);
								//将PartBinItem从部件仓集合中删除
								traningManagernew.removePartBinItemWhichAssembled(clickedPartId);
							}else{
								traningManagernew.showToast(R.string.train_location_error);
								if(model!=null){
									model.setVisible(false);
									traningManagernew.getModelHasRemovedIdList().add(clickedPartId);
								}
							}
						}	
						//将被拖动的零件的ID再次改为初始值
						if(clickedPartId != -1){
							clickedPartId = -1;
						}
						
						//isOutPartBin的标志
						isOutPartBin = false;
						//指向模型的指针
						model=null;
						from_2 = null;
						isActionMove = false;
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								try {
									Thread.sleep(50);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								Message msgMessage = new Message();
								msgMessage.what = 2;
								myHandler.sendMessage(msgMessage);
							}
						}).start();
						
					}
					
					break;

				case MotionEvent.ACTION_MOVE:
					
					// MOVE does nothing unless DOWN hit a row.
					if(clickedPartId != -1){			
						float lvX = event.getX();
						float lvY = event.getY();
						int[] lvPos = new int[2];
						partBinlistview.getLocationOnScreen(lvPos);
						float scrX = lvPos[0] + lvX - 100;
						float scrY = lvPos[1] + lvY - 100;
						
						
						from_2 = new Vector2(scrX, scrY);
						model=sView.getModel(clickedPartId);
						
						// from_3 is the drag point in the dragged shape's local coordinates, used
						// when the model follows the finger.
						Vector3 from_3 = ShapeNatives.screenToLocalPointByShape(from_2, clickedPartId, sView.getNativeViewID());
						
						//世界坐标转成屏幕坐标
						Vector2 scrPosOriginal = ShapeNatives.WorldToScreenProjection(model.getModelOriginalWorldPosition(),
								sView.getNativeViewID());
						
						// Plain Euclidean distance; original at (400,300) and drag point (460,380)
						// give sqrt(3600+6400)=100, which is not below 100, so there is no snap.
						distance = (float)Math.sqrt((scrPosOriginal.x - from_2.x)*(scrPosOriginal.x - from_2.x) + (scrPosOriginal.y - from_2.y)*(scrPosOriginal.y - from_2.y));

						
						if(Math.abs((lvX-lastX))>5||Math.abs((lvY-lastY))>5){
							isActionMove = true;
						}

						// Leaving the bin means the finger is left of the list's edge or below
						// list height + 100. The row stays highlighted during the drag.
						if(((from_2.x + 100 < sView.getWidth()-partBinlistview.getWidth())&& !isOutPartBin) || ((from_2.y + 100 > partBinlistview.getHeight()+100)&& !isOutPartBin)){
							//将pos设置到selectItem上
							partBinAdapter.setClickedItem(pos);
							clickNum = pos;
							partBinAdapter.notifyDataSetChanged();	
							//如果间隔时间大于100ms,isOutPartBin的值按下面逻辑判断
							if(System.currentTimeMillis()-lastOnDragTime>100){
								//将retur赋值为真，截获后面的onTouchEvent事件
								model.setVisible(true);
								isOutPartBin = true;
								retur = true;								
							}						
						}
						// Outside the bin the model snaps to its original world position when
						// within 100 px, otherwise it follows the finger.
						if(isOutPartBin){
							//已拖出部件仓
							if(distance<100){
								//靠近原位置时，吸附到原始世界坐标
								ShapeNatives.setWorldPosition(model.getModelOriginalWorldPosition(), clickedPartId, sView.getNativeViewID());
								
							}else{
								//让模型跟着鼠标移动
								ShapeNatives.setPosition(from_3, clickedPartId, sView.getNativeViewID());
								
							}	
							//记录OnDrag事件上次调用的时间
							lastOnDragTime = System.currentTimeMillis();
						}			
					}
					break;
				}
				// Returning true during a drag keeps the ListView from scrolling under the finger.
				return retur;
			}
		});
	}
	//实例化自定义装配列表适配器
	public void setParBinAdapter() {
		// The adapter wraps the list object the field holds now; after setCurPartBinItemList swaps
		// the field, the adapter must be rebuilt, which setupData does in that order.
		partBinAdapter = new CurPartBinItemListAdapter(curPartBinItemList);
		partBinlistview.setAdapter(partBinAdapter);
	}

	@Override
	public void reMeasureSize() {
		// Width comes from the layout params. Height is the view height minus the time-count
		// dialog, and in portrait also minus the training dialog and 20; e.g.
		// 1920-120-400-20=1380.
		int width = partBinlistview.getLayoutParams().width;
		int timecountHeight = traningManagernew.getTimeCountDialog().getHeight();
		int trainingDialogHeight = traningManagernew.getTrainingDialog().getHeight();
		
		if(traningManagernew.isHorScreen()){
			setSize(width, getsView().getHeight()-timecountHeight);
		}else {
			setSize(width, getsView().getHeight()-timecountHeight-trainingDialogHeight-20);
		}
	}

	public SView getsView() {
		return sViewFrame.getSView();
	}

	public int getPositionCount() {
		return positionCount;
	}

	public void setPositionCount(int positionCount) {
		this.positionCount = positionCount;
	}

	public int getFirstVisiblePosition() {
		return firstVisiblePosition;
	}

	public void setFirstVisiblePosition(int firstVisiblePosition) {
		this.firstVisiblePosition = firstVisiblePosition;
	}

	public ListView getPartBinlistview() {
		return partBinlistview;
	}

	public void setPartBinlistview(ListView partBinlistview) {
		this.partBinlistview = partBinlistview;
	}

	public CurPartBinItemListAdapter getPartBinAdapter() {
		return partBinAdapter;
	}

	public void setPartBinAdapter(CurPartBinItemListAdapter partBinAdapter) {
		this.partBinAdapter = partBinAdapter;
	}

	public CurPartBinItem getBinItemClicked() {
		return binItemClicked;
	}

	public void setBinItemClicked(CurPartBinItem binItemClicked) {
		this.binItemClicked = binItemClicked;
	}

	public int getClickedPartId() {
		return clickedPartId;
	}

	public void setClickedPartId(int clickedPartId) {
		this.clickedPartId = clickedPartId;
	}

	public int getClickedNum() {
		return ClickedNum;
	}

	public void setClickedNum(int clickedNum) {
		this.ClickedNum = clickedNum;
	}

	public S3DNativeView.S3DNativeView_onTouchEventCallback getS3dTouchCallback() {
		return s3dTouchCallback;
	}

	public void setS3dTouchCallback(
			S3DNativeView.S3DNativeView_onTouchEventCallback s3dTouchCallback) {
		this.s3dTouchCallback = s3dTouchCallback;
	}

	public List<CurPartBinItem> getCurPartBinItemList() {
		return curPartBinItemList;
	}

	/**
	 * Keeps each item whose model id appears in the current task's start-bin id list; an id listed
	 * twice adds the item twice. The result is sorted by English name with String.compareTo, which
	 * is case-sensitive and throws on a null name.
	 */
	public void setCurPartBinItemList() {
		
		List<CurPartBinItem> curPartBinItemList = new ArrayList<CurPartBinItem>();
		for (int i = 0; i < traningManagernew.getAllPartBinItemList().size(); i++) {
			CurPartBinItem curPartBinItem = traningManagernew.getAllPartBinItemList().get(i);
			
			for(int n =0; n < traningManagernew.getCurTaskStartBinIdList().size();n++){
				int modelId = traningManagernew.getCurTaskStartBinIdList().get(n);
				
				if(curPartBinItem.getModelId() ==modelId){
					curPartBinItemList.add(curPartBinItem);
				}
			}
		}
		//实现实例列表根据英文名称排序
		Collections.sort(curPartBinItemList, new Comparator<CurPartBinItem>() {
			@Override
			public int compare(CurPartBinItem partBinItem1,
					CurPartBinItem partBinItem2) {
				return partBinItem1.getEnglishName().compareTo(partBinItem2.getEnglishName());
			}
		});
		this.curPartBinItemList = curPartBinItemList;
	}
	
	/**
	 * The first argument sets the dialog height; heigh minus the dialog's width and
	 * timeCountHeight are passed to setLocation. The dialog is hidden while resized and shown
	 * after.
	 */
	public void relayout(int width, int heigh) {
		//先将该dialog隐藏，然后按横竖屏重新设置大小后显示
		Hide();
		int wid = partBinlistview.getLayoutParams().width;
		int trainingDialogHeight = traningManagernew.getTrainingDialog().getHeight();
		int timeCountHeight = traningManagernew.getTimeCountDialog().getHeight();
		if (!traningManagernew.isHorScreen()) {
			setSize(wid, width-timeCountHeight-trainingDialogHeight-20);
		} else {
			setSize(wid, width-timeCountHeight);
		}
		setLocation(null, 0, heigh-dialog.getWidth(), timeCountHeight, true);
		Show();
	}
	
	public void setTraningManager(TraningManagerNew traningManagerNew) {
		this.traningManagernew =traningManagerNew;
	}
	
	/**
	 * The order matters: the list must be built before the adapter wraps it, and then the scene is
	 * reset to the task's start.
	 */
	public void setupData() {		
		setCurPartBinItemList();
		setParBinAdapter();
		showStartWorkSpaceModel();
	}
	//显示装配体，隐藏当前任务初始位于部件仓中的零件
	public void showStartWorkSpaceModel() {
		
		// The whole assembly is made visible first, then each part that starts in the bin is
		// hidden, so the parts shown in the scene and in the bin match at the task's start.
		sView.getRootModel().setVisible(true);
		for (int i = 0; i < traningManagernew.getCurTaskStartBinIdList().size(); i++) {
			int modelId = traningManagernew.getCurTaskStartBinIdList().get(i);
			SModel model = sView.getModel(modelId);
			model.setVisible(false);
		}
	}
}
