/*
 * Wraps the native animation engine for one view. Each public method checks Natives.isLoaded and,
 * if it is set, passes its arguments and the nativeViewID to the matching private native method
 * and returns the result. If the library did not load, it returns false, 0.0 or an empty list
 * instead. animationGetTasksInfo alone exchanges JSON: it sends an operator request and unpacks
 * the reply into a list of strings.
 */
package ht.svbase.natives;

import ht.svbase.views.SView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnimationNatives {

	
	/**
	 * 获取连续播放状态
	 * @return true代表连续播放，false代表没有连续播放
	 */
	public static boolean animationContinuousPlayState(int nativeViewID)
	{
		// Defaults to false, so an unloaded library reads as not playing continuously.
		boolean ret = false;
		if(Natives.isLoaded)
		{
			ret = nativeAnimationContinuousPlayState(nativeViewID);
		}
		return ret;
	}

	/**
	 * 连续播放传递bool true代表连续播放/false代表不连续播放
	 */
	public static boolean animationContinuousPlay(boolean isLoop,int nativeViewID)
	{
		boolean ret = false;
		if(Natives.isLoaded)
		{
			ret = nativeAnimationContinuousPlay(isLoop,nativeViewID);
		}
		return ret;
	}

	/**
	 * 单次运行动画
	 * @param percentage 单次运行进度值
	 * @param nativeViewID
	 * @return bool值
	 */
	public static boolean animationExecute(final double percentage,int nativeViewID) 
	{
		boolean ret = false;
		if(Natives.isLoaded)
		{
			ret = nativeAnimationExecute(percentage,nativeViewID);
		}
		return ret;
	}

	/**
	 * 获取动画时钟
	 * @return 时钟值
	 */
	public static double animationGetTick(int nativeViewID) 
	{
		// Returns 0.0 when the library is not loaded, which callers cannot tell apart from a real
		// tick value of zero.
		double ret = 0.0;
		if(Natives.isLoaded)
		{
			ret = nativeAnimationGetTick(nativeViewID);
		}
		return ret;
	}

	/**
	 * 动画是否在播放
	 * @return true代表正在播放，false代表没有在播放
	 */
	public static boolean animationIsPlaying(int nativeViewID) 
	{
		boolean ret = false;
		if(Natives.isLoaded)
		{
			ret = nativeAnimationIsPlaying(nativeViewID);
		}
		return ret;
	}

	/**
	 * 是否执行了动画过渡。
	 * @return true代表执行了，false代表没有执行
	 */
	public static boolean animationTransitionIsPlaying(int nativeViewID) 
	{
		boolean ret = false;
		if(Natives.isLoaded)
		{
			ret = nativeAnimationTransitionIsPlaying(nativeViewID);
		}
		return ret;
	}

	/**
	 * 渲染器动画关联相机,使相机随着动画移动
	 * @param isPlayCamera 状态
	 */
	public static boolean animationPalyCamera(Boolean isPlayCamera,int nativeViewID)
	{
		boolean ret = false;
		if(Natives.isLoaded)
		{
			// isPlayCamera is a boxed Boolean, so passing null throws a NullPointerException when
			// it is unboxed for the native call.
			ret = nativeAnimationPlayCamera(isPlayCamera,nativeViewID);
		}
		return ret;
	}

	/**
	 * 设置动画渲染速率
	 */
	public static boolean animationPlaySpeed(float speed,int nativeViewID)
	{
		boolean ret = false;
		if(Natives.isLoaded)
		{
			ret = nativeAnimationSpeed(speed,nativeViewID);
		}
		return ret;
	}

	/**
	 * 打开动画。
	 * @return true代表打开成功，false代表打开失败。
	 * @param model model对象
	 * @param file 文件路径
	 */
	public static boolean animationOpen(SView model,String file,int nativeViewID) 
	{
		// The view object and the file path are both handed to native code, and the result stays
		// false when the library is not loaded.
		boolean ret = false;
		if(Natives.isLoaded)
		{
			ret = nativeAnimationOpen(model,file,nativeViewID);
		}
		return ret;
	}

	/**
	 * 播放动画
	 */
	public static boolean animationPlay(int nativeViewID)
	{
		boolean ret = false;
		if(Natives.isLoaded)
		{
			ret = nativeAnimationPlay(nativeViewID);
		}
		return ret;
	}

	/**
	 * 倒带
	 */
	public static boolean animationRewind(int nativeViewID)
	{
		boolean ret = false;
		if(Natives.isLoaded)
		{
			ret = nativeAnimationRewind(nativeViewID);
		}
		return ret;
	}

	/**
	 * 动画设置时钟
	 * @return bool值
	 */
	public static boolean animationSetTick(double percentage,int nativeViewID) 
	{
		boolean ret = false;
		if(Natives.isLoaded)
		{
			ret = nativeAnimationSetTick(percentage,nativeViewID);
		}
		return ret;
	}
	
	/**
	 * 获取所有动画信息
	 * @return 动画信息列表
	 */
	public static List<String> animationGetTasksInfo(int nativeViewID)
	{
		List<String> taskInfos = new ArrayList<String>();
		if(Natives.isLoaded)
		{
			// The request is {"Operator":"GetTasksInfo"}, and the reply carries "Count" plus one
			// string for each key made of "taskIndex" and an index.
			JSONObject value = new JSONObject();
			try
			{
				value.put("Operator", "GetTasksInfo");
				String ret = nativeAnimationGetInfo(value.toString(),nativeViewID);
				JSONObject retJson = new JSONObject(ret);
				int tasksCount = retJson.getInt("Count");
				String keyString = "taskIndex";
				for(int i = 0;i < tasksCount + 1;i++)
				{
					String item = retJson.getString(keyString+String.valueOf(i));
					taskInfos.add(item);
				}
			}
			catch (JSONException e)
			{
				// A JSONException, such as one from a missing taskIndex key, ends reading, and the
				// items already added stay in the returned list.
				e.printStackTrace();
			}
		}
		return taskInfos;
	}
	
	/**
	 * 激活动画步骤。
	 * @param processId 进程id。
	 * @param stepId 步骤id。
	 * @return true：成功；false：失败。 
	 */
	public static boolean animationActiveStep(int processId,int stepId,int nativeViewID)
	{
		boolean ret = false;
		if(Natives.isLoaded)
		{
			// processId and stepId are passed to native code unchanged.
			ret = nativeAnimationActiveStep(processId,stepId,nativeViewID);
		}
		return ret;
	}
	
	/**
	 * 执行动画滴答操作
	 */
	public static void animationOnTimerTick(int nativeViewID)
	{
		if(Natives.isLoaded)
		{
			// The boolean returned by the native tick is discarded, so callers cannot tell whether
			// the tick ran.
			nativeAnimationOnTimerTick(nativeViewID);
		}
	}

	//获取连续播放状态
	private native static boolean nativeAnimationContinuousPlayState(int nativeViewID);
	
	//连续播放传递bool true代表连续播放/false代表不连续播放
	private native static boolean nativeAnimationContinuousPlay(boolean isLoop,int nativeViewID);
	
	//单次运行动画
	private native static boolean nativeAnimationExecute(final double percentage,int nativeViewID);
	
	//获取动画时钟
	private native static double nativeAnimationGetTick(int nativeViewID);
	
	//动画是否在播放
	private native static boolean nativeAnimationIsPlaying(int nativeViewID);
	
	//是否执行了动画过渡
	private native static boolean nativeAnimationTransitionIsPlaying(int nativeViewID);
	
	//渲染器动画关联相机,使相机随着动画移动
	private native static boolean nativeAnimationPlayCamera(boolean isPlayCamera,int nativeViewID);
	
	//设置动画渲染速率
	private native static boolean nativeAnimationSpeed(float speed,int nativeViewID);
	
	//打开动画。
	private native static boolean nativeAnimationOpen(SView model,String file,int nativeViewID);
	
	//播放动画
	private native static boolean nativeAnimationPlay(int nativeViewID);
    
	//倒带
	private native static boolean nativeAnimationRewind(int nativeViewID);
	
	//动画设置时钟
	private native static boolean nativeAnimationSetTick(double percentage,int nativeViewID);
	
	//获取动画信息
	private native static String nativeAnimationGetInfo(String json,int nativeViewID);
	
	//激活动画步骤
	private native static boolean nativeAnimationActiveStep(int processId,int stepId,int nativeViewID);
	
	//执行动画滴答操作
	private native static boolean nativeAnimationOnTimerTick (int nativeViewID);
}
