/*
 * Kinds of model view, each carrying the integer code that SModelView.setViewType(int) maps back
 * onto the constant.
 */
package ht.svbase.model;

/**
 * 模型视图类型
 */
public enum SModelViewType {
   
  	Undefine(-1),
    DefaultView(0),
    OrignalView(1),
    UserView(2);
  
     
    private final int value;
    SModelViewType(int value)
    {
       this.value=value;
    }
    public int getValue(){
       return value;
    }
}
