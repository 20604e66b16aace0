package ht.sv3d.community.util;

import com.android.pc.ioc.download.FileEntity;

import java.io.File;

/**
 * 判断文件的下载情况
 */
public class FileDownloadHelper {

	public enum DownState {
		/** 已有下载记录，文件在 */
		DOWN_OK,
		/** 没有下载记录 */
		DOWN_NONE,
		/** 有下载记录，文件已不在 */
		DOWN_RELOAD
	}

	public static DownState Filedownload(String url, String name, String userid) {
		FileEntity entity = FileEntity.getEntityByUrlAndUserid(url, userid);
		if (entity == null) {
			return DownState.DOWN_NONE;
		}
		return entity.getPath() != null && new File(entity.getPath()).exists() ? DownState.DOWN_OK : DownState.DOWN_RELOAD;
	}
}
