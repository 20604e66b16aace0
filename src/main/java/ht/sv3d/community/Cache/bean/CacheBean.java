/*
 * Holds one project record, with its name, identifiers and image path, together with the lists of
 * folder and file entries that belong to it. All three classes are plain mutable holders: each
 * field is written by a setter and read back by the matching getter, with no checks, parsing or
 * defaults. Every value, including times and sizes, is kept as a String exactly as it was set.
 */
package ht.sv3d.community.Cache.bean;

import java.util.List;

/**
 * Wraps a single ProjectEntity; project stays null until setProject is called, so callers of
 * getProject must handle null.
 */
public class CacheBean {

	private ProjectEntity project;

	public void setProject(ProjectEntity project) {
		this.project = project;
	}

	public ProjectEntity getProject() {
		return project;
	}

	/**
	 * setFiles and setFolders keep the list object passed in instead of copying it, so later edits
	 * through either reference are seen by both.
	 */
	public static class ProjectEntity {
		private String classid;
		private String createuserinnerid;
		private String imagepath;
		private String innerid;
		private String name;
		/**
		 * Both lists stay null until set, so code that iterates them needs a null check; here an
		 * unset list and an empty list are different states.
		 */
		private List<FilesEntity> files;
		private List<FoldersEntity> folders;

		public void setClassid(String classid) {
			this.classid = classid;
		}

		public void setCreateuserinnerid(String createuserinnerid) {
			this.createuserinnerid = createuserinnerid;
		}

		public void setImagepath(String imagepath) {
			this.imagepath = imagepath;
		}

		public void setInnerid(String innerid) {
			this.innerid = innerid;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setFiles(List<FilesEntity> files) {
			this.files = files;
		}

		public void setFolders(List<FoldersEntity> folders) {
			this.folders = folders;
		}

		public String getClassid() {
			return classid;
		}

		public String getCreateuserinnerid() {
			return createuserinnerid;
		}

		public String getImagepath() {
			return imagepath;
		}

		public String getInnerid() {
			return innerid;
		}

		public String getName() {
			return name;
		}

		public List<FilesEntity> getFiles() {
			return files;
		}

		public List<FoldersEntity> getFolders() {
			return folders;
		}

		/**
		 * Folder entry; createtime is stored as raw text, so any ordering or date handling is left
		 * to callers.
		 */
		public static class FoldersEntity {
			private String classid;
			private String createtime;
			private String imagepath;
			private String innerid;
			private String name;
			/**
			 * pid is an opaque string; nothing in these classes checks that it matches another
			 * entry's innerid.
			 */
			private String pid;

			public void setClassid(String classid) {
				this.classid = classid;
			}

			public void setCreatetime(String createtime) {
				this.createtime = createtime;
			}

			public void setImagepath(String imagepath) {
				this.imagepath = imagepath;
			}

			public void setInnerid(String innerid) {
				this.innerid = innerid;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setPid(String pid) {
				this.pid = pid;
			}

			public String getClassid() {
				return classid;
			}

			public String getCreatetime() {
				return createtime;
			}

			public String getImagepath() {
				return imagepath;
			}

			public String getInnerid() {
				return innerid;
			}

			public String getName() {
				return name;
			}

			public String getPid() {
				return pid;
			}
		}

		/**
		 * File entry with the folder fields plus filepath, filesize and filesuffix.
		 */
		public static class FilesEntity {
			private String classid;
			private String createtime;
			private String filepath;
			/**
			 * filesize is text, so numeric sorting or totals need the caller to parse it, and a
			 * non-numeric value is accepted unchanged.
			 */
			private String filesize;
			private String filesuffix;
			private String imagepath;
			private String innerid;
			private String name;
			private String pid;

			public void setClassid(String classid) {
				this.classid = classid;
			}

			public void setCreatetime(String createtime) {
				this.createtime = createtime;
			}

			public void setFilepath(String filepath) {
				this.filepath = filepath;
			}

			public void setFilesize(String filesize) {
				this.filesize = filesize;
			}

			public void setFilesuffix(String filesuffix) {
				this.filesuffix = filesuffix;
			}

			public void setImagepath(String imagepath) {
				this.imagepath = imagepath;
			}

			public void setInnerid(String innerid) {
				this.innerid = innerid;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setPid(String pid) {
				this.pid = pid;
			}

			public String getClassid() {
				return classid;
			}

			public String getCreatetime() {
				return createtime;
			}

			public String getFilepath() {
				return filepath;
			}

			public String getFilesize() {
				return filesize;
			}

			public String getFilesuffix() {
				return filesuffix;
			}

			public String getImagepath() {
				return imagepath;
			}

			public String getInnerid() {
				return innerid;
			}

			public String getName() {
				return name;
			}

			public String getPid() {
				return pid;
			}
		}
	}
}
