/*
 * Integer result codes for assembly operations: the failure codes 0 to 6 and the success codes 20
 * to 26 follow the same order, so each success code is its failure code plus 20.
 */
package ht.svbase.assembly;

/**
 * 装配操作时的返回值常量。
 *
 */
public class AssemblyRetCode 
{
	/**
	 * Sits outside both ranges; ModelManager.delete returns this value in every case.
	 */
	public static final int ASSAMBLY_BASE           = -1; 
    /**在模型前插入失败。*/
	public static final int ASSAMBLY_INS_BEFO_ERR   =  0; 
	/**在模型后插入失败。*/
	public static final int ASSAMBLY_INS_AFTR_ERR   =  1;
	/** 模型取齐失败。*/
	public static final int ASSAMBLY_DET_ERR        =  2; 
	/**EV_ASSAMBLY_MOVTO操作失败。*/
	public static final int ASSAMBLY_MOVTO_ERR      =  3; 
	/**EV_ASSAMBLY_CPYTO操作失败。*/
	public static final int ASSAMBLY_CPYTO_ERR      =  4; 
	/**EV_ASSAMBLY_INSADD操作失败。*/
	public static final int ASSAMBLY_ADD_ERR        =  5; 
	/**EV_ASSAMBLY_DELETE操作失败。*/
	public static final int ASSAMBLY_DEL_ERR        =  6; 
	/**在模型前插入成功。*/
	public static final int ASSAMBLY_INS_BEFO_SUCES =  20; 
	/**在模型后插入成功。*/
	public static final int ASSAMBLY_INS_AFTR_SUCES =  21;
	/**模型取齐成功。*/
	public static final int ASSAMBLY_DET_SUCES      =  22; 
	/**EV_ASSAMBLY_MOVTO操作成功。*/
	public static final int ASSAMBLY_MOVTO_SUCES    =  23; 
	/**EV_ASSAMBLY_CPYTO操作成功。*/
	public static final int ASSAMBLY_CPYTO_SUCES    =  24; 
	/**EV_ASSAMBLY_INSADD操作成功。*/
	public static final int ASSAMBLY_ADD_SUCES      =  25; 
	/**EV_ASSAMBLY_DELETE操作成功。*/
	public static final int ASSAMBLY_DEL_SUCES      =  26; 
}
