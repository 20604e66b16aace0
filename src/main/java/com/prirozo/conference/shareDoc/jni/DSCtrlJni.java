/*
 * Exposes the conference library's native whiteboard and shared-document controls to Java as
 * static methods with no Java bodies, so every call runs inside the AndroidAdapter library that
 * the static initializer loads. Whiteboard calls address a board id plus a page number and pass
 * shape points as float arrays. Document calls address a doc id plus a page number and pass int
 * arrays, except the pointer call, which takes raw bytes with an explicit length and an int
 * position array. Create calls return an int, while remove, switch and close calls return a
 * boolean.
 */
package com.prirozo.conference.shareDoc.jni;

/**
 * Parameter order differs between similar methods: the line-annotation methods take strokeFlag
 * before fillFlag, while the other shape methods take fillFlag first, so callers must pass
 * arguments in the order each signature declares.
 */
public class DSCtrlJni {
	
	// 绘板，新建一幅白板
	public native static int newBoard(int nPageNo, int width, int height, int userId);
	
	// 绘板，关闭白板
	public native static boolean closeBoard(int boardId, int userId);
	
	// 绘板，切换到指定白板
	public native static boolean switchBoard(int boardId, int userId);
	
	// 新建矩形批注到白板
	public native static int createRectAnntWB(int boardId, int nPageNo, 
			int fillFlag, int strokeFlag, int userId, float[] points);
	
	// 新建椭圆型批注到白板
	public native static int createEllipseAnntWB(int boardId, int nPageNo, 
			int fillFlag, int strokeFlag, int userId, float[] points);
	
	// 新建线性批注到白板
	public native static int createLineAnntWB(int boardId, int nPageNo, 
			int strokeFlag, int fillFlag, int userId, float[] points);
	
	// 新建折线到白板
	public native static int createPolyLineAnntWB(int boardId, int nPageNo, 
			int fillFlag, int strokeFlag, int userId, float[] points);
	
	// 通过批注 id 删除白板上指定的批注
	public native static boolean removeAntByObjectIdWB(int boardId, int nPageNo, int objectId);
	
	// 删除白板上属于指定用户的所有批注
	public native static boolean removeAntByUserIdWB(int boardId, int nPageNo, int userId);
	
	// 删除指定白板页上的所有批注
	public native static boolean removeAllAntWB(int docId, int nPageNo);
	
	// 共享文档，共享文档或图片
	public native static int shareDoc(String filePath, int userId);
	
	// 共享文档，关闭共享文档
	public native static boolean closeDoc(int docId, int userId);
	
	// 共享文档，切换到指执行文档
	public native static boolean switchDoc(int docId);
	
	// 共享文档，创建新的一页
	public native static int newPage(int docId, int nPageNo, int width, int height, byte[] fileName, int pageFormat);
	
	// 共享文档，关闭指定文档页
	public native static boolean closePage(int docId, int nPageNo);
	
	// 共享文档，切换到文档的指定页
	public native static boolean switchPage(int docId, int nPageNo);
	
	// 新建矩形批注到文档
	public native static int createRectAnnt(int docId, int nPageNo, 
			int fillFlag, int strokeFlag, int nLeft, int[] points, int userId);
	
	// 新建椭圆型批注到文档
	public native static int createEllipseAnnt(int docId, int nPageNo, 
			int fillFlag, int strokeFlag, int nLeft, int[] points, int userId);
	
	// 新建线性批注到文档
	public native static int createLineAnnt(int docId, int nPageNo, 
			int strokeFlag, int fillFlag, int nLeft, int[] points, int userId);
	
	// 新建折线到文档
	public native static int createPolyLineAnnt(int docId, int nPageNo, 
			int fillFlag, int strokeFlag, int[] points, int userId);
	
	// 新建多边形到文档
	public native static int createPolygonAnnt(int docId, int nPageNo, 
			int fillFlag, int strokeFlag, int[] points, int userId);
	
	// 新建对号到文档
	public native static int createCheckAnnt(int docId, int nPageNo,
			int fillFlag, int strokeFlag, int nLeft, int[] points, int userId);
	
	// 新建高亮到文档
	public native static int createHilightAnnt(int docId, int nPageNo,
			int fillFlag, int strokeFlag, int[] points, int userId);
	
	// 新建箭头到文档
	public native static int createPointerAnnt(int docId, int nPageNo,
			int fillFlag, int strokeFlag, int nLeft, byte[] points, int pointsLength, int userId, int[] position);
	
	// 通过批注 id 删除文档批注页上指定的批注
	public native static boolean removeAntByObjectId(int docId, int nPageNo, int objectId);
	
	// 删除文档批注页上属于指定用户的所有批注
	public native static boolean removeAntByUserId(int docId, int nPageNo, int userId);
	
	// 删除指定文档批注页上的所有批注
	public native static boolean removeAllAnt(int docId, int nPageNo);
	
	// 更新文档页的信息。
	public native static void updatePageInfoRequest(int docId, int userId);
	
	// 文档，切换到文档的指定所有批注操作
	public native static boolean switchPageStep(int docId, int nPageNo, long stepId);
	
	/**
	 * Runs once when the class is initialized, so the library is bound before any native method
	 * here can be invoked; if the library cannot be found, loadLibrary throws UnsatisfiedLinkError
	 * and the class fails to initialize.
	 */
	static
	{ 
		System.loadLibrary("AndroidAdapter"); 
	} 
}
