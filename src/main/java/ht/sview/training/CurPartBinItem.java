/*
 * Holds one part-library entry: an integer part id, a display name, an English name and the path
 * of the part's image file. The constructor sets all four, and the getters and setters read or
 * replace them one at a time with no checks on the values.
 */
package ht.sview.training;

/**
 * @ClassName: CurPartBinItem
 * @Description: 零件库中单项实体
 */
public class CurPartBinItem {

	/*零件信息实体*/
	private int modelId; //零件ID
	private String modelName; //零件显示名称
	private String englishName; //零件英文名称
	private String partImgBitmapPath;//零件图片地址

	public int getModelId() {
		return modelId;
	}

	public void setModelId(int modelId) {
		this.modelId = modelId;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getEnglishName() {
		return englishName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public String getPartImgBitmapPath() {
		return partImgBitmapPath;
	}

	public void setPartImgBitmapPath(String partImgBitmapPath) {
		this.partImgBitmapPath = partImgBitmapPath;
	}

	/***
	 * @param modelId 零件ID
	 * @param modelName 零件显示名称
	 * @param englishName 零件英文名称
	 * @param partImgBitmapPath 零件图片地址
	 */
	public CurPartBinItem(int modelId, String modelName, String englishName ,
			String partImgBitmapPath) {
		this.modelId = modelId;
		this.modelName = modelName;
		this.englishName = englishName;
		this.partImgBitmapPath = partImgBitmapPath;
	}
}
