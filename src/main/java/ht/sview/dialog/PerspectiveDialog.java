/*
 * Lets the user change how the model in an SView is drawn, lit, viewed, selected and measured, and
 * writes each choice into the view's SViewParameters or calls the SView directly. initialize wires
 * every button, toggle and spinner to one of three handlers: onClickHandle for plain buttons,
 * checkListener for toggles and spinnerListener for the three spinners. setLayoutState copies the
 * current view state back into the widgets and raises isSetLayoutState while it does so, so
 * toggles checked from code are not applied as user edits. Draw-mode and camera changes are also
 * recorded as macros, but only while the macro manager is recording.
 */
package ht.sview.dialog;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.ToggleButton;

import ht.svbase.command.ESelector;
import ht.svbase.macro.MacroFactory;
import ht.svbase.measure.Measure;
import ht.svbase.measure.MeasureProperty;
import ht.svbase.util.UIHelper;
import ht.svbase.views.SModelDrawMode;
import ht.svbase.views.SView;
import ht.svbase.views.SViewParameters;
import ht.svbase.views.SelectType;
import ht.sview.dialog.adapter.SpinnerAdapter;
import ht.sview.frame.R;
import ht.sview.frame.SViewDialog;
import ht.sview.frame.SViewFrame;
import ht.sview.measure.MeasureCommandManager;
import ht.sview.measure.MeasureModelPorpertyCommand;
import ht.sview.measure.SMeasureCommand;

public class PerspectiveDialog extends SViewDialog {
	SViewParameters parameters;
	private SView sview;
	
	public PerspectiveDialog(View parent,SView sview,SViewFrame sViewFrame) {
		super(parent,R.layout.sview_dialog_perspective,sViewFrame);
		 
		super.setDialogLayout(R.id.sview_dialog_perspective);
		
		parameters = sview.getParameters();
		this.sview = sview;
		this.sViewFrame = sViewFrame;
		initialize();
	}
	
	private int renderIndex;
	private int filterIndex;
	private SelectType selectedType;
	/**
	 * Handles the filter, render and orbit spinners, told apart by the parent's view id.
	 */
	AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener(){
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
			SViewParameters parameters = sview.getParameters();
			if(parent.getId() == R.id.filtersSpinner)
			{
				filterIndex = position;
				// map the filter item to a SelectType ordinal
				int tmpType;
				switch(position){
				case 0:
					tmpType = 2;
					break;
				case 1:
					tmpType = 7;
					break;
				case 2:
					tmpType = 0;
					break;
				case 3:
					tmpType = 6;
					break;
				default:
					tmpType = 2;
					break;			
				}	
				selectedType=SelectType.values()[tmpType];
				sview.setSelectType(selectedType);
			}
			else if(parent.getId() == R.id.renderSetSpinner)
			{				
				// The position is converted by getRenderSetting, so position 4 is stored as
				// lighting mode 400.
				parameters.setLightingMode(getRenderSetting(position));
			}
			else if(parent.getId() == R.id.orbitsetSpinner)
			{				
				// The position is stored unchanged, so the orbitset item order has to match the
				// codes the orbit buttons use: 0 free, 1 constraint, 2 orbit.
				parameters.setDefaultOrbitMode(position);
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) { }
	};
	
	CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			SViewParameters parameters = sview.getParameters();
			
			// setLayoutState calls setChecked on these toggles, which fires this listener; without
			// this guard each refresh of the layout would flip the settings below.
			if(!isSetLayoutState)
			{
				int currentDrawMode = sview.getDrawMode();
				
				if(buttonView.getId() == R.id.gridmode)
				{
					// The flag is inverted rather than set from isChecked, so it stays correct
					// only while the toggle and the parameter stay in step. Re-applying the
					// current draw mode makes the renderer pick up the new flag.
					parameters.setShowTrilateralEdge(parameters.isShowTrilateralEdge()?false:true);
					sview.setDrawMode(currentDrawMode);
					
					createDrawModeMacro(currentDrawMode, "TriangleLine");
				}
				else if(buttonView.getId() == R.id.spincenter)
				{				
					// setLayoutState always shows this toggle as checked, whatever the view's
					// current setting is.
					if(!sview.isAutoSeletRotateCenter())
						sview.setAutoSeletRotateCenter(true);
					else				
						sview.setAutoSeletRotateCenter(false);
				}
				else if(buttonView.getId() == R.id.multiselect)
				{		
					if(parameters.isMulSelect())
						parameters.setMulSelect(false);					
					else
						parameters.setMulSelect(true);
				}
				else if(buttonView.getId() == R.id.showingboundingbox)
				{
					parameters.setShowBox(parameters.isShowBox()?false:true);
					sview.setDrawMode(currentDrawMode);
					
					createDrawModeMacro(currentDrawMode, "BoxLine");
				}
				else if(buttonView.getId() == R.id.showingModelProperty)
				{
					isShowModelProperty = isChecked;
					// 105 is passed on unchanged as the measure type of the MeasureProperty that
					// porpertyMeasure builds.
					porpertyMeasure(105);
				}
				else if(buttonView.getId() == R.id.preciselyselect)
				{
					// The toggle's checked state is not consulted here: the selector's visibility
					// decides whether it is shown or hidden.
					if(!isExactSelect()){
						eSelector.show();
					}
					else{
						eSelector.hide();
					}
				}			
			}
		}
	};
	
	private ESelector eSelector=null;
	/**
	 * Tracks drags on the precise-selection overlay. lastX and lastY hold the previous raw pointer
	 * position between events.
	 */
	private ESelector.onListener eselectorListener=new ESelector.onListener(){
		float lastX;
		float lastY;
		@Override
		public boolean onHandle(Object sender, ESelector.ESelectorEvent selEvent) {
			MotionEvent event=selEvent.getMotionEvent();
			
			switch(event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					lastX = event.getRawX();
					lastY = event.getRawY();
					
				break;
				
				case MotionEvent.ACTION_UP:
					refresh();
					
					break;
					
				case MotionEvent.ACTION_MOVE:
					float deltaX = event.getRawX() - lastX;
					float deltaY = event.getRawY() - lastY;
					lastX = event.getRawX();
					lastY = event.getRawY();
					if(deltaX < 2 || deltaY < 2)
						sview.priSelectShape((int)selEvent.getSelX(), (int)selEvent.getSelY());		
					refresh();
					break;							
			}
			// Returning false leaves the event unconsumed.
			return false;
		}			
	};
		
	final String[] filterTypes = {UIHelper.getDefaultContext().getString(R.string.model),UIHelper.getDefaultContext().getString(R.string.surface),
			UIHelper.getDefaultContext().getString(R.string.line),UIHelper.getDefaultContext().getString(R.string.point)};
	
	protected void initialize() {		
		// Each of these buttons is routed to onClickHandle.
		super.addClickHandle(dialog.findViewById(R.id.sview_persdialog_solid));
		super.addClickHandle(dialog.findViewById(R.id.sview_persdialog_solidandwire));
		super.addClickHandle(dialog.findViewById(R.id.sview_persdialog_wire));
		super.addClickHandle(dialog.findViewById(R.id.sview_persdialog_transparent));
		super.addClickHandle(dialog.findViewById(R.id.sview_persdialog_constraintmode));
		super.addClickHandle(dialog.findViewById(R.id.sview_persdialog_oribitmode));
		super.addClickHandle(dialog.findViewById(R.id.sview_persdialog_freemode));
		super.addClickHandle(dialog.findViewById(R.id.sview_persdialog_top));
		super.addClickHandle(dialog.findViewById(R.id.sview_persdialog_axis));
		super.addClickHandle(dialog.findViewById(R.id.sview_persdialog_left));
		super.addClickHandle(dialog.findViewById(R.id.sview_persdialog_front));
		super.addClickHandle(dialog.findViewById(R.id.sview_persdialog_right));
		super.addClickHandle(dialog.findViewById(R.id.sview_persdialog_behind));
		super.addClickHandle(dialog.findViewById(R.id.sview_persdialog_bottom));
		
		//render set
		final String[] testRenderSetValues = this.getParent().getContext().getResources().getStringArray(R.array.renderset);
		SpinnerAdapter renderAdapter = new SpinnerAdapter(this.getParent().getContext(),testRenderSetValues);
		((Spinner)dialog.findViewById(R.id.renderSetSpinner)).setAdapter(renderAdapter);
		((Spinner)dialog.findViewById(R.id.renderSetSpinner)).setOnItemSelectedListener(spinnerListener);
		 
		((ToggleButton)dialog.findViewById(R.id.gridmode)).setOnCheckedChangeListener(checkListener);
		((ToggleButton)dialog.findViewById(R.id.spincenter)).setOnCheckedChangeListener(checkListener);
		((ToggleButton)dialog.findViewById(R.id.multiselect)).setOnCheckedChangeListener(checkListener);
		((ToggleButton)dialog.findViewById(R.id.showingboundingbox)).setOnCheckedChangeListener(checkListener);
		((ToggleButton)dialog.findViewById(R.id.showingModelProperty)).setOnCheckedChangeListener(checkListener);
		
		//filter set
		final String[] testFilterTypes = this.getParent().getContext().getResources().getStringArray(R.array.filteritem);
		SpinnerAdapter filterAdapter = new SpinnerAdapter(this.getParent().getContext(),testFilterTypes);
		((Spinner)dialog.findViewById(R.id.filtersSpinner)).setAdapter(filterAdapter);
		((Spinner)dialog.findViewById(R.id.filtersSpinner)).setOnItemSelectedListener(spinnerListener);
		((ToggleButton)dialog.findViewById(R.id.preciselyselect)).setOnCheckedChangeListener(checkListener);
		
		//orbit mode
		final String[] orbitModes = this.getParent().getContext().getResources().getStringArray(R.array.orbitset);
		SpinnerAdapter orbitadapter = new SpinnerAdapter(this.getParent().getContext(),orbitModes);
		((Spinner)dialog.findViewById(R.id.orbitsetSpinner)).setAdapter(orbitadapter);
		((Spinner)dialog.findViewById(R.id.orbitsetSpinner)).setSelection(parameters.getOrbitMode(),true);
		((Spinner)dialog.findViewById(R.id.orbitsetSpinner)).setOnItemSelectedListener(spinnerListener);
		
		// Must exist before setLayoutState, which reads it through isExactSelect, and before
		// restoreData, which hides it.
		eSelector=new ESelector(sview);
		eSelector.addOnListener(eselectorListener);
		
		// Runs last, after every listener is attached, which is why setLayoutState needs the
		// isSetLayoutState guard.
		setLayoutState();
	}
	
	
	@Override
	protected void onClickHandle(View view){
		SViewParameters parameters = sview.getParameters();
		
		int currentDrawMode = sview.getDrawMode();
		
		if(view.getId() == R.id.sview_persdialog_solidandwire)
		{
			sview.setDrawMode(SModelDrawMode.SolidAndWire);
			createDrawModeMacro(SModelDrawMode.SolidAndWire,null);
		}
		else if(view.getId() == R.id.sview_persdialog_solid)
		{
			sview.setDrawMode(SModelDrawMode.Solid);
			createDrawModeMacro(SModelDrawMode.Solid,null);
		}
		else if(view.getId() == R.id.sview_persdialog_wire)
		{
			sview.setDrawMode(SModelDrawMode.WireFrame);
			createDrawModeMacro(SModelDrawMode.WireFrame,null);
		}
		else if(view.getId() == R.id.sview_persdialog_transparent)
		{
			//Set whether to transparent
			parameters.setShowTransparent(parameters.isShowTransparent()?false:true);
			sview.setDrawMode(currentDrawMode);
		
			createDrawModeMacro(currentDrawMode, "Transparent");

		}
		else if(view.getId() == R.id.sview_persdialog_top)
		{
			// Each camera button passes one fixed code both to setPerspective and to the macro, so
			// replaying the macro reproduces the same view.
			sview.setPerspective(4);
			createPerpectiveMacro(4);
		}
		else if(view.getId() == R.id.sview_persdialog_axis)
		{
			sview.setPerspective(6);
			createPerpectiveMacro(6);
		}
		else if(view.getId() == R.id.sview_persdialog_left)
		{
			sview.setPerspective(2);
			createPerpectiveMacro(2);
		}
		else if(view.getId() == R.id.sview_persdialog_front)
		{
			sview.setPerspective(0);
			createPerpectiveMacro(0);
		}
		else if(view.getId() == R.id.sview_persdialog_right)
		{
			sview.setPerspective(3);
			createPerpectiveMacro(3);
		}
		else if(view.getId() == R.id.sview_persdialog_behind)
		{
			sview.setPerspective(1);
			createPerpectiveMacro(1);
		}
		else if(view.getId() == R.id.sview_persdialog_bottom)
		{
			sview.setPerspective(5);
			createPerpectiveMacro(5);
		}
		else if(view.getId() == R.id.sview_persdialog_constraintmode)
		{
			// These codes match the ones setLayoutState compares against when it decides which
			// orbit button looks pressed.
			parameters.setDefaultOrbitMode(1);
		}
		else if(view.getId() == R.id.sview_persdialog_oribitmode)
		{
			parameters.setDefaultOrbitMode(2);
		}
		else if(view.getId() == R.id.sview_persdialog_freemode)
		{
			parameters.setDefaultOrbitMode(0);
		}
		
		//updates to refresh the scene
		sview.refresh();
		
		super.onClickHandle(view);
	}
	
	/**
	 * appendMode is null for a plain mode change, or names the extra display flag that was just
	 * toggled.
	 */
	private void createDrawModeMacro(int drawMode,String appendMode) {
		if(sview.getMacrosManager().isRecord())
		{		
			sview.getMacrosManager().record(MacroFactory.createDisplayMode(sview, drawMode,appendMode));
		}
	}
	
	private void createPerpectiveMacro(int perpective) {
		if(sview.getMacrosManager().isRecord())
		{		
			sview.getMacrosManager().record(MacroFactory.createPerpective(sview, perpective));
		}
	}
	
	private boolean isSetLayoutState=false;
	@Override
	protected void setLayoutState()
	{
		renderIndex = getRenderSettingPos();
		
		isSetLayoutState = true;
		
		dialog.findViewById(R.id.sview_persdialog_solid).setPressed(sview.getDrawMode()==SModelDrawMode.Solid);
		dialog.findViewById(R.id.sview_persdialog_solidandwire).setPressed(sview.getDrawMode()==SModelDrawMode.SolidAndWire);
		dialog.findViewById(R.id.sview_persdialog_wire).setPressed(sview.getDrawMode()==SModelDrawMode.WireFrame);
		dialog.findViewById(R.id.sview_persdialog_transparent).setPressed(parameters.isShowTransparent());
		
		dialog.findViewById(R.id.sview_persdialog_constraintmode).setPressed(parameters.getOrbitMode()==1);
		dialog.findViewById(R.id.sview_persdialog_oribitmode).setPressed(parameters.getOrbitMode()==2);
		dialog.findViewById(R.id.sview_persdialog_freemode).setPressed(parameters.getOrbitMode()==0);
		((ToggleButton)dialog.findViewById(R.id.preciselyselect)).setPressed(isExactSelect());
		
		((ToggleButton)dialog.findViewById(R.id.gridmode)).setChecked(parameters.isShowTrilateralEdge());
		((ToggleButton)dialog.findViewById(R.id.spincenter)).setChecked(true);
		((ToggleButton)dialog.findViewById(R.id.multiselect)).setChecked(parameters.isMulSelect());
		((ToggleButton)dialog.findViewById(R.id.showingboundingbox)).setChecked(parameters.isShowBox());
		((ToggleButton)dialog.findViewById(R.id.showingModelProperty)).setChecked(isShowModelProperty);
		
		((Spinner)dialog.findViewById(R.id.filtersSpinner)).setSelection(filterIndex,true);
		((Spinner)dialog.findViewById(R.id.renderSetSpinner)).setSelection(renderIndex,true);	
		
		isSetLayoutState = false;
	}

	private boolean isExactSelect(){
		if(eSelector!=null&&eSelector.isShown()==true)
			return true;
		else
			return false;
	}
	
	@Override
	public void restoreData() {
		filterIndex = 0;
		renderIndex = getRenderSettingPos();
		((ToggleButton)dialog.findViewById(R.id.preciselyselect)).setChecked(false);
		eSelector.hide();
		parameters.setShowTrilateralEdge(false);
		parameters.setMulSelect(false);
		
		parameters.setShowGrid(false);
		parameters.setShowBox(false);
		parameters.setGestureMode(0);
		dialog.findViewById(R.id.sview_persdialog_transparent).setPressed(parameters.isShowTrilateralEdge());
		((Spinner)dialog.findViewById(R.id.renderSetSpinner)).setSelection(renderIndex,true);
		((Spinner)dialog.findViewById(R.id.filtersSpinner)).setSelection(filterIndex,true);
		isShowModelProperty = false;
		MeasureCommandManager porperty = sViewFrame.GetMeasureCommandManager();
		porperty.closeCurrentCommand();
		setLayoutState();
	}
	
	public void retransparent(){
		// Only acts when transparency is on, so calling it again changes nothing.
		if(parameters.isShowTransparent()){
			parameters.setShowTransparent(false);
			dialog.findViewById(R.id.sview_persdialog_transparent).setPressed(parameters.isShowTransparent());
		}
	}
	
	
	/**
	 * Positions 2, 4, 5 and 6 become 200, 400, 500 and 600; every other position passes through
	 * unchanged, so position 3 stays 3.
	 */
	public int getRenderSetting(int position){
		int renderMode;
		if(position == 2)
		{
			renderMode = 200; 
		}else if(position == 4)
		{
			renderMode = 400;
		}else if(position == 5)
		{
			renderMode = 500;
		}else if(position == 6){
			renderMode = 600; 
		}else{
			renderMode = position;
		}
		return renderMode;
	}
	
	/**
	 * Inverse of getRenderSetting: 500 gives 5, and any mode other than 200, 400, 500 or 600 is
	 * returned as the position unchanged.
	 */
	public int getRenderSettingPos(){
		SViewParameters parameters = sview.getParameters();
		int lightMode = parameters.getLightingMode();		
		int pos;
		if(lightMode == 200)
		{
			pos = 2;
		}
		else if(lightMode == 400)
		{
			pos = 4;
		}
		else if(lightMode == 500)
		{
			pos = 5;
		}
		else if(lightMode == 600)
		{
			pos = 6;
		}else
		{
			pos = lightMode;
		}
		
		return pos;

	}
	
	/**
	 * Static, so its value is shared by every instance of this dialog.
	 */
	public  static boolean isShowModelProperty = false;
	MeasureModelPorpertyCommand command;
	/**
	 * A new MeasureProperty is built on each call, but one command object is created lazily and
	 * then reused. When the toggle is on, the command is added to the view's command manager and
	 * executed. When it is off, the command is closed, but only if one was ever created.
	 */
	public void porpertyMeasure(int measureType){
		Measure porperty = new MeasureProperty();
		porperty.setMeasureType(measureType);
		SView sview = this.getsViewFrame().getSView();
		porperty.setsView(sview);
		if(sview != null ){
			if(isShowModelProperty){
				if(this.command == null){
				   this.command = new MeasureModelPorpertyCommand(sViewFrame);
				}
				this.command.setCommandType(SMeasureCommand.MeasureCommandType.MEASURE_MODELPROPERTY);
				this.command.setMeasure(porperty);
				sview.getCommandManager().addCommand(this.command);
				this.command.execute();
			}else if(this.command != null){
				this.command.close();
			}
		}	
	}

}
