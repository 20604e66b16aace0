/*
 * Describes one task step: an icon id, a name, a type string and two lists of integer ids, one for
 * assembly operations and one for part-library entries. The constructor sets every field, and the
 * setters replace them one at a time.
 */
package ht.sview.training;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CurStepItem
 * @Description: 表示当前任务步骤信息的实体
 */
public class CurStepItem {

	private int imgId;							//步骤图标ID
	private String stepName;					//任务步骤名称
	private String stepType;					//任务步骤类型
	/**
	 * The empty lists created here are replaced by whatever the constructor receives, including
	 * null.
	 */
	private List<Integer> curStepIdList = new ArrayList<Integer>();			//任务步骤零件组装操作ID列表
	private List<Integer> curBinIdList = new ArrayList<Integer>();			//任务步骤零件库ID列表

	
	public CurStepItem(int imgId, String stepName, String stepType,  List<Integer> curStepIdList, List<Integer> curBinIdList){
		this.imgId = imgId;
		this.stepName = stepName;
		this.stepType = stepType;
		this.curStepIdList = curStepIdList;
		this.curBinIdList = curBinIdList;
	}
	
	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public String getStepType() {
		return stepType;
	}

	public void setStepType(String stepType) {
		this.stepType = stepType;
	}

	/**
	 * Returns the stored list itself, so edits made through it change this step.
	 */
	public List<Integer> getCurStepIdList() {
		return curStepIdList;
	}

	public void setCurStepIdList(List<Integer> curStepIdList) {
		this.curStepIdList = curStepIdList;
	}

	public List<Integer> getCurBinIdList() {
		return curBinIdList;
	}

	public void setCurBinIdList(List<Integer> curBinIdList) {
		this.curBinIdList = curBinIdList;
	}
}
