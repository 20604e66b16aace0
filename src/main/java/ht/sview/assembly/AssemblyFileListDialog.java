/*
 * A file picker that opens on the working directory's sample folder and lets the user pick one
 * file to insert through AssemblyCommand.insert. setFileList rebuilds the adapter for a directory
 * and puts its parent path first as a way up. Tapping a directory calls setFileList again for it;
 * tapping a file toggles its highlight, which is tracked by clickNum and the adapter position. OK
 * inserts the chosen file and hides the dialog; with nothing chosen it only shows a toast.
 */
package ht.sview.assembly;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import ht.svbase.util.Log;
import ht.svbase.util.UIHelper;
import ht.svbase.views.SView;
import ht.sview.dialog.adapter.AssemblyFileadapter;
import ht.sview.frame.R;
import ht.sview.frame.SViewDialog;
import ht.sview.frame.SViewFrame;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

@SuppressLint("InflateParams")
public class AssemblyFileListDialog extends SViewDialog implements
		View.OnClickListener {
	private ListView fileViewList;// 文件列表
	private Button okButton, cancelButton;
	private String[] files;
	private String localPath = null;
	private String fileName = null;
	public String[] fileArray;
	File currentPath;
	AssemblyFileadapter adapter;
	private AssemblyCommand gAssemblyCommand;
	private String footPath;
	int clickNum = -1;
	private String curPath;

	@SuppressLint("InflateParams")
	public AssemblyFileListDialog(View parent, SView sview, SViewFrame sViewFrame) {
		super(parent, R.layout.assembly_file_list, sViewFrame);
		this.sViewFrame = sViewFrame;
		initFileListview();
		initView();
	}

	@Override
	public void reMeasureSize() {
		// Integer division comes before the multiply, so a frame 1000 wide gives 1000 / 6 = 166,
		// then 166 * 4 = 664.
		int width = sViewFrame.getWidth() / 6 * 4;

		setSize(width, super.sViewFrame.getHeight());
	}

	@SuppressLint("InflateParams")
	public void initView() {

		okButton = (Button) dialog.findViewById(R.id.ok_button);

		okButton.setOnClickListener(this);
		cancelButton = (Button) dialog.findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(this);
		gAssemblyCommand = sViewFrame.getgAssemblyCommand();
	}

	/**
	 * 显示工作目录下 sample 文件夹的文件列表
	 * 
	 */
	public void initFileListview() {
		footPath = SViewFrame.getSViewConfig().getWorkingPath() + "/sample";
		setFileList(footPath);// 列表显示
	}

	/*
	 * 显示文件列表
	 */
	public void setFileList(String path) {
		localPath = path;
		File file = new File(path);

		String parent = file.getParent();
		ArrayList<String> fileList = new ArrayList<String>();

		// The parent path is the first row, so tapping it goes up a level; a filesystem root has
		// no parent, so no such row appears.
		if (parent != null) {
			fileList.add(parent);
		}
		files = getFiles(path);// 获取files中所有文件名
		if (files == null) {
			UIHelper.showMessage(dialog.getResources().getString(
					R.string.nofile));
		} else {// 将所有文件存入list中
			// Directories are skipped if their path ends with 3ds, ms3d or obj; files are skipped
			// only for the two exact endings listed.
			for (String f : files) {
				if (new File(f).isDirectory() && !f.endsWith("3ds")
						&& !f.endsWith("ms3d") && !f.endsWith("obj")) {

					fileList.add(f);

				} else if (new File(f).isFile()
						&& !f.endsWith("lost_empire.obj")
						&& !f.endsWith("elbow.asm.lz4.svl")

				) {
					fileList.add(f);
				}

			}

			adapter = new AssemblyFileadapter(dialog.getContext(), fileList,
					false);

			adapter.setListViewItemClickListener(new FilesListviewListener() {

				@Override
				public void onFileListViewClick(int pos) {

					fileName = adapter.getItem(pos).toString();
					File file = new File(fileName);
					if (file.isDirectory()) {
						setFileList(fileName);
						curPath = fileName;
						fileName = null;
					} else {

						// Tapping the highlighted row again clears fileName and the highlight;
						// tapping any other file moves the highlight there and keeps that file as
						// fileName.
						if (!(clickNum == -1)) {
							if (clickNum == pos) {
								if (clickNum == pos) {
									fileName = null;
									adapter.setPos(-1);
								    adapter.notifyDataSetChanged();
									clickNum = -1;
								}
							} else {
								adapter.setPos(pos);
								adapter.notifyDataSetChanged();
								clickNum = pos;
							}
						} else {
							adapter.setPos(pos);
							adapter.notifyDataSetChanged();
							clickNum = pos;
						}
					}
				}
			});
			// 创建列表,填入数据
			fileViewList = (ListView) dialog
					.findViewById(R.id.sview_viewdialog_filelist);
			fileViewList.setAdapter(adapter);

		}
	}

	/**
	 * Returns full paths sorted case-insensitively by name, with readable directories placed first
	 * and other entries after them in sorted order; for example, b.txt, A/ and c/ give A, c,
	 * b.txt. Returns null when listFiles returns null.
	 */
	public String[] getFiles(String path) {
		Log.i("sview", "getFiles:" + path);
		if (fileArray != null) {
			fileArray = null;
		}

		{
			try {
				currentPath = new File(path);
				File[] dialogFileList = currentPath.listFiles();
				if (dialogFileList == null) {
					// not a directory or not readable
					return fileArray;
				}
				List<String> list = new ArrayList<String>();
				List<File> fileList = new ArrayList<File>();
				Arrays.sort(dialogFileList, new Comparator<File>() {
					public int compare(File object1, File object2) {
						return object1.getName().compareToIgnoreCase(
								object2.getName());

					}
				});
				int fileCount = 0;
				for (File file : dialogFileList) {
					if (file.canRead()) {
						++fileCount;
						String name = file.toString();
						if (file.isDirectory()) {
							list.add(name);
						}
						fileList.add(file);
					}
				}

				for (File file : dialogFileList) {
					String name = file.toString();
					if (name != null) {
						if (!list.contains(name)) {
							list.add(name);
						}
					}
				}

				dialogFileList = (File[]) (fileList.toArray(dialogFileList));

				fileArray = new String[fileCount];
				for (int i = 0; i < list.size(); i++) {
					fileArray[i] = list.get(i);
				}

			} catch (SecurityException se) {
				se.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return fileArray;
		}

	}

	@Override
	public void onClick(View v) {
		// OK with no file chosen keeps the dialog open; cancel just hides it.
		if (v.getId() == R.id.ok_button) {
			if (fileName == null) {
				Toast.makeText(dialog.getContext(),
						R.string.result_unselected, Toast.LENGTH_SHORT).show();
			} else {
				gAssemblyCommand.insert(fileName);
				this.Hide();
			}
		} else if (v.getId() == R.id.cancel_button) {
			this.Hide();
		}
	}
}
