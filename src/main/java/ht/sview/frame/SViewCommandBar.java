/*
 * A model command bar that routes button taps to model dialogs, colouring, training and file
 * saving. The constructor stores the frame first, and then onCreate finds the bar and its buttons
 * by ID and registers this object as their touch listener. Each finger-up reaches onClickHandle,
 * which dispatches by view ID. Dialogs are created once, cached in fields and opened through
 * showDialog, which records the current dialog and hides the bar. Saving runs through a chain of
 * dialogs: saveModel, MyOnclickListener, reSaveModel and SaveAsListener. That chain shares the
 * fields count, newName, preName and saveAsName.
 */
package ht.sview.frame;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import ht.svbase.measure.MeasureManager;
import ht.svbase.model.SColor;
import ht.svbase.model.SModel;
import ht.svbase.model.SShape;
import ht.svbase.util.UIHelper;
import ht.svbase.views.SView;
import ht.svbase.views.SViewParameters;
import ht.svbase.views.Selector;
import ht.sview.dialog.AnimationDialog;
import ht.sview.dialog.ExplosiveDialog;
import ht.sview.dialog.GestureNoteDialog;
import ht.sview.dialog.MeasureDialog;
import ht.sview.dialog.NotesDialog;
import ht.sview.dialog.SectionDialog;
import ht.sview.note.GestureView;
import ht.sview.training.TraningManagerNew;
import ht.sview.widget.ColorPickerView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 模型文件工具条 模型颜色、动画、演示、考试等模型文件相关操作对话框
 *
 */
public class SViewCommandBar extends SViewBar {
	
	private TraningManagerNew traningManagerNew = null;
    /**
     * The last dialog opened through showDialog. getCurDialog reports it only while it is still
     * showing.
     */
    private SViewDialog curDialog = null;
    private View commandButton = null;
    private LinearLayout singlemodelcolor = null;
    SViewParameters parameters = null;
    public NotesDialog notesDialog = null;
    public SectionDialog sectionDialog = null;
    public ExplosiveDialog explosiveDialog = null;
    public MeasureDialog measuresDialog = null;
    AnimationDialog animationDialog = null;
    
    public GestureNoteDialog gDialog;
	
    Selector selector;
    /**
     * These are the colour components picked in the single-model popup. They keep the last picked
     * values across popups and start at 0.
     */
    int r,g,b;

    
    /**
     * 颜色map对象
     */
    Map<Integer, SColor> colorMap = new HashMap<Integer, SColor>();

    public SViewCommandBar(SViewFrame sViewFrame) {
    	super();
    	// The frame must be stored before onCreate runs, because onCreate reads sViewFrame
    	// directly.
    	setSViewFrame(sViewFrame);
        onCreate();
    }

    protected void initMenuHideShowState() {
    	
    }

    public View getBarItem(String key) {
        View result = null;
        // The lookup is by view tag, not by ID. The method returns null when no child carries the
        // tag.
        View view = innerbar.findViewWithTag(key);
        if (view != null)
            result = view;
        return result;
    }

    public LinearLayout getInnerBarLayout() {
        return (LinearLayout) innerbar.findViewById(R.id.sview_dialog_display_layout);
    }

    public void onCreate() {
        setViewGroup(((ViewGroup) sViewFrame.findViewById(R.id.sview_frame_commandbar)));
        
        innerbar.findViewById(R.id.sview_modelbar_note).setOnTouchListener(this); //批注视图
        innerbar.findViewById(R.id.sview_modelbar_gesturenote).setOnTouchListener(this); //手势视图
        innerbar.findViewById(R.id.sview_modelbar_section).setOnTouchListener(this);//剖切视图
        innerbar.findViewById(R.id.sview_modelbar_explosive).setOnTouchListener(this); //爆炸视图
        innerbar.findViewById(R.id.sview_modelbar_measure).setOnTouchListener(this); //测量视图
        innerbar.findViewById(R.id.sview_modelbar_ani).setOnTouchListener(this); //动画视图
        innerbar.findViewById(R.id.sview_modelbar_practice).setOnTouchListener(this); //练习按钮
        innerbar.findViewById(R.id.sview_modelbar_exam).setOnTouchListener(this); //考试按钮
        innerbar.findViewById(R.id.sview_modelbar_allmodelcolor).setOnTouchListener(this);  //全局颜色设置
        singlemodelcolor = ((LinearLayout) innerbar.findViewById(R.id.sview_modelbar_singlemodelcolor));
        singlemodelcolor.setOnTouchListener(this); //单选模型颜色设置
        innerbar.findViewById(R.id.sview_modelbar_savefile).setOnTouchListener(this); //模型文件保存
        // The toggle button is looked up in the whole frame, not inside innerbar, so it stays
        // reachable while the bar is GONE.
        commandButton = sViewFrame.findViewById(R.id.sview_modelbar_commandbar); //显示隐藏commandbar
        commandButton.setOnTouchListener(this);

        initView();
    }

    public void initView() {

        initMenuHideShowState();
    }

    
    
    
    @Override
    public boolean onClickHandle(View view) {
    	
		// While no model is loaded, every button only shows a message, including the bar toggle.
		if (getSView().getRootModel() == null) {
			String showMsg = getSViewFrame()
					.getResources().getString(R.string.openmodelfirst);
			UIHelper.showMessage("" + showMsg);
		} else if(view.getId() == R.id.sview_modelbar_note){  // 批注视图
            showDialog(getNoteDialog());
        } else if(view.getId() == R.id.sview_modelbar_gesturenote){  // 手势视图
            showDialog(getGesturNoteView(null));
        } else if(view.getId() == R.id.sview_modelbar_section){ //剖切视图
            showDialog(getSectionDialog());
        } else if(view.getId() == R.id.sview_modelbar_explosive){ //爆炸视图
            // With one submodel or none, nothing happens and no dialog opens.
            if(getSView().getRootModel().getSubModels()==null||getSView().getRootModel().getSubModels().size()<=1){
            }else{
            	showDialog(getExplosiveDialog());
            }
        } else if(view.getId() == R.id.sview_modelbar_measure){ //测量视图
            showDialog(getMeasureDialog());
            getSViewFrame().getQuickBar().clear();
            // The walking rocker is hidden only when the walking dialog exists and its rocker is
            // showing.
            if(getSViewFrame().getQuickBar().getWalkingDialog() != null && getSViewFrame().getQuickBar().getWalkingDialog().isShowRocker)
            	getSViewFrame().getQuickBar().getWalkingDialog().hideRocker();
            sViewFrame.getQuickBar().getViewGroup().setVisibility(View.GONE);
        } else if(view.getId() == R.id.sview_modelbar_ani){ //动画视图
            // The animation dialog opens only if openFile reports success. Otherwise the user gets
            // the no-animation message and the quick bar stays as it is.
            if(getSView().getAnimationPlayer().openFile()){
                showDialog(getAnimationDialog());//显示动画视图
                sViewFrame.getQuickBar().clear();
                sViewFrame.getQuickBar().getViewGroup().setVisibility(View.GONE);
            }else{
                String showMsg = getSViewFrame().getResources().getString(R.string.noanifile);
                UIHelper.showMessage(showMsg);
            }
        } else if(view.getId() == R.id.sview_modelbar_practice){ //练习按钮
        	// Each tap creates a new training manager, which replaces the previous one in the
        	// field.
        	traningManagerNew = new TraningManagerNew(sViewFrame);
        	traningManagerNew.practice(getSViewFrame().getSView().getModelFile());
        } else if(view.getId() == R.id.sview_modelbar_exam){ //考试按钮
        	traningManagerNew = new TraningManagerNew(sViewFrame);
        	traningManagerNew.exam(getSViewFrame().getSView().getModelFile());
        } else if(view.getId() == R.id.sview_modelbar_allmodelcolor){ //全局颜色设置
        	showModelColorDialog();
        } else if(view.getId() == R.id.sview_modelbar_singlemodelcolor){ //单选模型颜色设置,单选后才能设置颜色
        	setModelColor();
        } else if(view.getId() == R.id.sview_modelbar_savefile){ //模型文件保存
            saveModel();
        }else if(view.getId()== R.id.sview_modelbar_commandbar){ //显示隐藏commandbar
            UIHelper.mHandler.sendEmptyMessage(500);
            if(sViewFrame.getAssemblyMoveDialog()!=null){
                sViewFrame.getAssemblyMoveDialog().Hide();
            }
            // When the bar is hidden, it behaves like this. With no open dialog the bar simply
            // appears. With the notes or measure dialog open, the user is asked to confirm first.
            // With any other dialog open, that dialog is hidden and the bar shown. When the bar is
            // visible, it is hidden.
            if (innerbar.getVisibility() == View.GONE) {
                if(getCurDialog()==null){
                    showCommandBar();
                }else if(getCurDialog().equals(notesDialog)||getCurDialog().equals(measuresDialog)){
                    showExitDialog();
                }else{
                    clear();
                    showCommandBar();
                }
            } else {
                hideCommandBar();
            }
        }
        return true;
    }

    @Override
    public void onSizeChanged() {
        // Calling showDialog again re-measures the dialog and re-positions it for the new size.
        if (getCurDialog() != null)
            showDialog(curDialog);
        initMenuHideShowState();
    }

    @Override
    public void clear() {
        // This override hides the current dialog and closes the active measure command. Unlike the
        // base version, it leaves the bar's child views in place.
        if (getCurDialog() != null) {
            curDialog.Hide();
        }
        UIHelper.mHandler.sendEmptyMessage(500);
        sViewFrame.GetMeasureCommandManager().closeCurrentCommand();
    }
    
    public void clearData(){
    	MeasureManager manager = getSView().getMeasureManager();
    	// Measure data is kept while the macros manager is recording, and cleared otherwise.
    	if (!getSView().getMacrosManager().isRecord()) {
    		manager.clear();
    	}
    }

    public void showCommandBar() {
        commandButton.setPressed(true);
        innerbar.setVisibility(View.VISIBLE);
    }

    public void hideCommandBar() {
        commandButton.setPressed(false);
        innerbar.setVisibility(View.GONE);
    }

    public SViewDialog getCurDialog() {
        // A dialog that has been hidden counts as no dialog, so callers see null.
        return (curDialog != null && curDialog.isShow()) ? curDialog : null;
    }

    public void showDialog(SViewDialog dialog) {
        // The dialog is re-sized, anchored bottom-centre with zero offsets, shown and recorded as
        // current. The command bar is then hidden while the dialog is up.
        dialog.reMeasureSize();
        dialog.setLocation(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, false);
        dialog.Show();
        this.curDialog = dialog;
        hideCommandBar();
    }
    
    
    public GestureNoteDialog getGesturNoteView(GestureView gview){
    	if (gDialog == null) {
    		gDialog = new GestureNoteDialog(getSView(), getSView(), sViewFrame);
		}
      	// The dialog is cached, but each call adds a further overlay view to the main content
      	// area. The two -1 arguments are MATCH_PARENT width and height.
      	if (gview == null) {
      		gview = new GestureView(sViewFrame);
		}
          ViewGroup contentlayout = (ViewGroup)sViewFrame.findViewById(R.id.main_view_content);
          contentlayout.addView(gview.getOverlayView(), -1, -1);
          gview.setParent(contentlayout);
          gDialog.setGestureView(gview);
          return gDialog;
    }

    public NotesDialog getNoteDialog() {
        Selector selector = getSView().getSelector();
        // The selection is cleared and a select event fired on every call, before the cached
        // dialog is returned.
        selector.clear();
        selector.fireSelectEvent();
        if (notesDialog == null) {
            notesDialog = new NotesDialog(getSView(), getSView(), sViewFrame);
            notesDialog.setSViewFrame(sViewFrame);
        }
        return notesDialog;
    }
    
    
    public SectionDialog getSectionDialog(){
        if (sectionDialog == null) {
            sectionDialog = new SectionDialog(getSView(), getSView(), sViewFrame);
        }
        return sectionDialog;
    }


    public ExplosiveDialog getExplosiveDialog() {
        if (explosiveDialog == null) {
            explosiveDialog = new ExplosiveDialog(getSView(), getSView(), sViewFrame);
        }
        return explosiveDialog;
    }

    public MeasureDialog getMeasureDialog() {
        if (measuresDialog == null) {
            measuresDialog = new MeasureDialog(getSView(), getSView(), sViewFrame);
        }
        return measuresDialog;
    }


    public AnimationDialog getAnimationDialog(){
        if (animationDialog == null) {
            animationDialog = new AnimationDialog(getSView(), getSView(),sViewFrame);
            // The width is matched to the SView only when the dialog is first created. Later calls
            // reuse that size.
            animationDialog.setSize(getSView().getWidth(),animationDialog.getHeight());
        }
        return animationDialog;
    }

    /**
     * 显示模型颜色设置提示框
     */
    public void showModelColorDialog(){
    	String  showMsg =  getSViewFrame().getResources().getString(R.string.allmodelcolortip);
    	AlertDialog.Builder builder = UIHelper.showChoiceDialog(UIHelper.getDefaultContext(), R.string.tips,showMsg, R.string.cancel);
 		builder.setPositiveButton(R.string.sure,new DialogInterface.OnClickListener() {
 			@Override
 			public void onClick(DialogInterface dialog, int which) {
 				dialog.dismiss();
 				setAllModelColor();
 				// The map is emptied after colouring, so the next run picks fresh colours instead
 				// of reusing these.
 				colorMap.clear();
 			}
 		});
 		builder.show();
    }
    
    
    /**
     * 设置模型颜色
     */
    @SuppressLint("UseSparseArrays")
	public void setAllModelColor(){
        SModel models = getSView().getRootModel();
        // Colouring starts at the root, and setModelColor walks the whole tree below it.
        setModelColor(models);
    }

    private SColor getModelRandomColor(SModel model) {
        SColor color;
        // Models that share a prototype ID get one colour per pass. For example, two instances of
        // prototype 7 both receive the colour first drawn for 7.
        if (!colorMap.containsKey(model.getProtoTypeID())) {
            color = getRandomColor();
            colorMap.put(model.getProtoTypeID(), color);
        } else {
            color = colorMap.get(model.getProtoTypeID());
        }
        return color;
    }

    private void setModelColor(SModel models) {
        // A leaf is coloured directly. A parent with children is not coloured itself; each child
        // is coloured, then recursed into. A leaf child is therefore set twice, but with the same
        // colour from colorMap.
        if (models.getSubModels().isEmpty()) {
            models.setInitColor(getModelRandomColor(models));
        } else {
            for (SModel model : models.getSubModels()) {
                model.setInitColor(getModelRandomColor(model));
                setModelColor(model);
            }
        }
    }

    /**
     * 生成随机色
     * @return
     */
    @SuppressLint("DefaultLocale")
	public SColor getRandomColor() {
        Random random=new Random();
        int r=Math.abs(random.nextInt(256));
        int g=Math.abs(random.nextInt(256));
        int b=Math.abs(random.nextInt(256));
        int color[]={r,g,b};
        // Each 0–255 component is scaled to 0..1 with full opacity. For example, 128 becomes about
        // 0.502.
        SColor scolor=new SColor(color[0]/255f,color[1]/255f,color[2]/255f,1.0f);
        return scolor;
    }

    AlertDialog saveDialog, saveAsDialog;

    /**
     * 显示当前模型文件的保存选项
     */
    public void saveModel() {
        final String  filePath=getSView().getModelFile();
        AlertDialog.Builder builder;
        // The extension check ignores case, so ".STL" and ".stl" pick the same item list.
        if (filePath.toLowerCase().endsWith(".stl")) {
            builder = new AlertDialog.Builder(sViewFrame.getContext()).setTitle(R.string.savefile).setItems(R.array.savestlitem, new MyOnclickListener());
        } else if(filePath.toLowerCase().endsWith(".svl")) {
            builder = new AlertDialog.Builder(sViewFrame.getContext()).setTitle(R.string.savefile).setItems(R.array.savesvlitem, new MyOnclickListener());
        } else {
            builder = new AlertDialog.Builder(sViewFrame.getContext()).setTitle(R.string.savefile).setItems(R.array.saveitem, new MyOnclickListener());
        }

        saveDialog = builder.create();
        saveDialog.show();
    }

    String currentModelName; // 当前模型名称
	/**
	 * This is built from the working path when the bar is constructed. All save-as copies go here.
	 */
	String savedFolder = SView.getConfig().getWorkingPath()+"/sample"; // 样例文件夹	
	String saveAsName ="";

    /**
     * This suffix is bumped by checkNewName while names collide, and reset to 0 after each
     * getSaveAsName call.
     */
    int count = 0;//图纸名称后缀
    String newName ="";
    String preName = "";

    /**
     * 判断字符串是否都是数字
     * @param str
     * @return
     */
    public static boolean isNum(String str) {
        // The pattern accepts an optional sign followed by digits with an optional decimal part,
        // such as "3" or "-1.5", as well as a bare decimal part such as ".5".
        return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
    }

    /**
     * 用于获取另存文件名
     * @param currName
     * @return
     */
    public String getSaveAsName(String currName){

        newName ="";
        // The name is expected to contain a dot; the base name is everything before the last one.
        preName = currName.substring(0,currName.lastIndexOf("."));

        String num = currName.substring(currName.lastIndexOf("_")+1,currName.lastIndexOf("."));

        if (isNum(num)) {
            // A numeric suffix is stripped so copies don't stack suffixes. For example,
            // "part_3.svl" gives num "3" and preName "part", and the first candidate is
            // "part_0.svl". Without an underscore, num is the whole base name.
            preName = preName.replace("_"+num, "");
        }

        newName = preName + "_"+ count + ".svl";

        File existFile = new File(savedFolder);

        if (!existFile.exists()) {
            // The sample folder is created on demand, so listFiles can see an existing directory.
            existFile.mkdirs();
        }

        File []files = existFile.listFiles();

        if (files != null) {
            checkNewName(newName,files);
        }

        count = 0;
        return newName;
    }
    /**
     * 验证名字是否存在
     * @param name
     * @param files
     */
    public void checkNewName(String name,File[] files){
        for (File temp : files) {
            // File.getName already has no directory part, so this substring keeps the whole name.
            if(temp.getName().substring(temp.getName().lastIndexOf("/")+1).equals(name)) {
                count++;
                newName = preName + "_"+ count + ".svl";
                // After a match, the new candidate is checked against all files again, and break
                // ends the outer scan. For example, if part_0.svl and part_1.svl exist, the result
                // is part_2.svl.
                checkNewName(newName,files);
                break;
            }
        }
    }

    /**
     * 保存预览快照
     *
     * @param preview
     */
    public void savePreview(String preview) {
        if (getSView().getRootModel() != null) {
            // A preview is a 0.2-scale PNG, and it is written only when a model is loaded.
            getSView().getParameters().SnapShotScale = 0.2f;
            getSView().getParameters().SnapShotFormat = Bitmap.CompressFormat.PNG;
            getSView().snapShot(preview);
        }
    }

    /**
     * 保存图像快照
     */
    public void saveSnapShot() {
        // A user snapshot is taken at full scale, unlike the 0.2-scale preview.
        getSView().getParameters().SnapShotScale = 1;
        getSView().getParameters().SnapShotFormat = Bitmap.CompressFormat.PNG;
        getSView().snapShot();
        Toast.makeText(sViewFrame.getContext(),sViewFrame.getResources().getString(R.string.imagessave), Toast.LENGTH_SHORT).show();
    }

    /**
     * 保存模型
     */
    public void saveModel(String filePath) {
        // Only .svl files are saved in place. Any other type gets a toast and no save.
        if(!filePath.toLowerCase().endsWith(".svl")) {
            Toast.makeText(sViewFrame.getContext(), R.string.savetypesvl, Toast.LENGTH_LONG).show();
        } else {
            getSView().save();
            Toast.makeText(sViewFrame.getContext(), R.string.saveassuccess, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 另存模型到样例文件夹
     * @param filePath
     */
    public void reSaveModel(String filePath) {
        // Save-as accepts .svl and .stl sources, but the copy name from getSaveAsName always ends
        // in .svl.
        if(!filePath.toLowerCase().endsWith(".svl")&&!filePath.toLowerCase().endsWith(".stl")) {
            Toast.makeText(sViewFrame.getContext(), R.string.savetypesvlstl, Toast.LENGTH_LONG).show();
        } else {
            String currentModelpath = getSView().getModelFile();
            // This keeps only the text after the last slash, which is the file name.
            currentModelName = currentModelpath.substring(currentModelpath.lastIndexOf("/")+1);
            saveAsName = getSaveAsName(currentModelName);

            String showMsg = getSView().getResources().getString(R.string.savename);
            // The computed name is formatted into the prompt, so the user sees the target name
            // before confirming.
            AlertDialog.Builder builder = UIHelper.showChoiceDialog(getSView().getContext(), R.string.tips, String.format(showMsg, saveAsName), R.string.cancel);
            builder.setPositiveButton(R.string.sure, new SaveAsListener());
            saveAsDialog = builder.create();
            saveAsDialog.show();

        }
    }

    /**
     * 另存模型
     */
    public class SaveAsListener implements  DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(which == DialogInterface.BUTTON_NEGATIVE) {
                saveAsDialog.dismiss();
            } else if (which == DialogInterface.BUTTON_POSITIVE) {
                getSView().resave(savedFolder + "/" + saveAsName);
                // After resaving, the SView points at the new copy, so later in-place saves and
                // previews go to the sample folder.
                getSView().setModelFile(savedFolder + "/" + saveAsName);
                getSView().savePreview(null);
                // A broadcast with this custom action announces the new local file to any
                // registered receiver.
                sViewFrame.getContext().sendBroadcast(new Intent("self.android.intent.action.localFile"));
                Toast.makeText(sViewFrame.getContext(), R.string.saveassuccess, Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * 保存模型对话框
     */
    public class MyOnclickListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The list item index selects the action: 0 takes a snapshot, 1 saves as, and 2 saves
            // in place. This holds whichever of the three item arrays was shown.
            if(which == 0)  {
                saveSnapShot();
            } else if(which == 1) {
                final String filePath = getSView().getModelFile();
                reSaveModel(filePath);
            } else if(which == 2) {
                final String filePath = getSView().getModelFile();
                saveModel(filePath);
            }
        }
    }
    /**
     * 退出测量、批注对话框提示框
     */
    public void  showExitDialog(){
    	String  showMsg =  getSViewFrame().getResources().getString(R.string.closenotedialog);
    	AlertDialog.Builder builder=UIHelper.showChoiceDialog(getSView().getContext(), R.string.tips, showMsg, R.string.cancel);
    	builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// On confirm, the current dialog is hidden, the bar is shown again and the measure
				// data is cleared, subject to clearData's recording check.
				clear();
				showCommandBar();
				clearData();
			}
		});
    	builder.show();
    }
    
    
	/**
	 * 模型单体颜色设置
	 */
    public void setModelColor() {
      selector = getSView().getSelector();
      View popV=LayoutInflater.from(sViewFrame.getContext()).inflate(R.layout.sview_color_pop, null);
      popV.setBackgroundResource(R.drawable.sview_popup_view_style);
      final PopupWindow pop =new PopupWindow(popV, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);  
      pop.setFocusable(true);
      pop.setBackgroundDrawable(new BitmapDrawable());
      ColorPickerView colorPickerView = (ColorPickerView) popV.findViewById(R.id.cpv);
      // The callback's parameters come in the order red, blue, green. Each one is stored in the
      // field of the same colour name.
      colorPickerView.setColorChangedListener(new ColorPickerView.onColorChangedListener() {
			@Override
			public void colorChanged(int red, int blue, int green) {
				r = red;
				g = green;
				b = blue;
			}
      });
      Button btn = (Button) popV.findViewById(R.id.id_btnOK);
      btn.setOnClickListener(new View.OnClickListener() {
  		@Override
  		public void onClick(View v) {
  			// Only selected shapes that are SModel instances are recoloured; other shapes are
  			// skipped.
  			for(SShape shape : selector.getShapes()) {
  			    if(shape instanceof SModel) {
                      SModel curModel = (SModel)shape;
                      if(curModel != null) {
                          SColor sColor = new SColor(r / 255f, g / 255f, b / 255f, 1.0f);
                          curModel.setInitColor(sColor);
                      }
                  }
  			}
  			// The selection is cleared and the event fired after colouring, and then the view is
  			// redrawn before the popup closes.
  			selector.clear();
  			selector.fireSelectEvent();
  			getSView().refresh();
  		    pop.dismiss();
  		}
      });
      // The popup drops below the single-colour button, 15 pixels lower.
      pop.showAsDropDown(singlemodelcolor, 0,15);
    }

    @Override
    public void addItem(View view) {
        getInnerBarLayout().addView(view);
    }

    @Override
    public void addItem(View view,int index) {
        int trueIndex=index;
        // The index counts visible children only. Each GONE child among the first index children
        // shifts the insert position by one. For example, index 2 with child 0 GONE inserts at 3.
        for(int i=0;i<index;i++){
            View childView=getInnerBarLayout().getChildAt(i);
            if(childView.getVisibility()==View.GONE)
            	trueIndex++;
        }
        getInnerBarLayout().addView(view,trueIndex);
    }

    @Override
    public void removeItem(View view) {
        getInnerBarLayout().removeView(view);
    }
    
    
}
