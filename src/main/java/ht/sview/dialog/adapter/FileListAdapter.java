/*
 * Shows a file browser's entries as list rows or grid cells. The constructor keeps directories and
 * other non-file paths as given. It keeps a regular file only when its lowercase extension is in
 * ExtFilter. getView picks a preview or no-preview layout family, depending on whether a sibling
 * ".png" exists and IsShowPreview is true, and stores the holder under a family-specific tag so a
 * recycled view of the other family is re-inflated. Position 0 is drawn as the parent-folder row;
 * other rows show a directory's matching-file count or a file's size with its preview or type
 * icon.
 */
package ht.sview.dialog.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ht.sview.frame.R;
import ht.sview.frame.SViewFrame;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class FileListAdapter extends BaseAdapter {
    /**
     * Holds the holder most recently created by getView; it is replaced on every inflation and is
     * not read back from here.
     */
    ViewHolder viewHolder;
    /**
     * These three point at the widgets of the row getView is currently binding; each call
     * reassigns them, so they mean nothing outside that call.
     */
    ImageView file_icon;
    TextView file_name;
    TextView file_size;

    /**
     * Extensions are compared with the lowercased text after the last dot, so "Part.STL" matches
     * "stl"; the constructor and the directory count in getView both use this list.
     */
    public List<String> ExtFilter = new ArrayList<String>() {
        private static final long serialVersionUID = 5477912499739998876L;

        {
            add("svl");
            add("svl2");
            add("stl");
            add("obj");
            add("dxf");
            add("dae");
            add("blend");
            add("bvh");
            add("3ds");
            add("ase");
            add("ply");
            add("ifc");
            add("nff");
            add("smd");
            add("md1");
            add("md2");
            add("md3");
            add("pk3");
            add("mdc");
            add("x");
            add("raw");
            add("ac");
            add("ms3d");
            add("lwo");
            add("lws");
            add("lxo");
            add("csm");
            add("cob");
            add("scn");
            add("dwg");
        }
    };
    /**
     * Reset to 0 at the start of each getView, then counts the matching entries of the bound
     * directory.
     */
    int filterCount = 0;

    /**
     * When false, getView always uses the no-preview layouts and the type icons, even when a
     * ".png" preview exists.
     */
    public boolean IsShowPreview = true;
    /**
     * setFileList swaps this reference without calling notifyDataSetChanged, so the caller must
     * refresh the view.
     */
    protected List<String> fileList = new ArrayList<String>();

    public List<String> getFileList() {
        return fileList;
    }

    public void setFileList(List<String> fileList) {
        this.fileList = fileList;
    }

    private Context context;
    private boolean isgrid;

    /**
     * Input order is kept, and any path that is not a regular file, including one that does not
     * exist, is added unchecked. Example: "/m/a.STL" gives "stl" and is kept; "/m/readme" has no
     * dot, so lastIndexOf returns -1, the whole lowercased path becomes the "extension", and the
     * file is dropped.
     */
    public FileListAdapter(Context context, List<String> files, boolean isgrid) {
        super();
        this.context = context;
        this.isgrid = isgrid;
        fileList.clear();
        for (String file : files) {
            File f = new File(file);
            if (f.isFile()) {
                String ext = file.substring(file.lastIndexOf(".") + 1).toLowerCase();
                if (ExtFilter.contains(ext)) {
                    fileList.add(file);
                }
            } else {
                fileList.add(file);
            }
        }
    }

    /**
     * Picks the unit by the 1024, 1024² and 1024³ thresholds and divides by that unit. "#.00"
     * always prints two decimals and omits a zero integer part, so 1536 gives "1.50KB", 512 gives
     * "512.00B" and 0 gives ".00B". The decimal separator follows the default locale.
     */
    public String formetFileSize(long size) {
        String filesizestring = null;
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            filesizestring = df.format((double) size) + "B";
        } else if (size < 1048576) {

            filesizestring = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {

            filesizestring = df.format((double) size / 1048576) + "MB";
        } else {
            filesizestring = df.format((double) size / 1073741824) + "GB";
        }
        return filesizestring;
    }

    @Override
    public int getCount() {
        // The count includes the parent-folder row that getView draws at position 0.
        return fileList.size();
    }

    // Creates an empty file when the given one does not exist
    public long getFileSize(File f) throws Exception
    {
        // The size is FileInputStream.available(), and a file created on the spot reports 0;
        // exceptions propagate to getView, which catches them.
        long s = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            s = fis.available();
            fis.close();
        } else {
            f.createNewFile();
        }
        return s;
    }

    @Override
    public Object getItem(int position) {
        return fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable when fileList changes.
        return position;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String modlefile = fileList.get(position);
        // The preview name is the text after the last backslash plus ".png". With no backslash the
        // whole path is used, so "/m/a.stl" looks for "/m/a.stl.png".
        int backslashIndex = modlefile.lastIndexOf("\\");
        String baseName = modlefile.substring(backslashIndex + 1);
        String previewFile = baseName + ".png";
        File pre = new File(previewFile);
        if (pre.exists() && IsShowPreview) {
            // The view is inflated when there is nothing to recycle or when the recycled view
            // belongs to the other layout family, which shows as a null tag under this family's
            // key.
            if (convertView == null || convertView.getTag(R.id.preview) == null) {
                if (!this.isgrid) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.sview_view_filepreview_item, null);
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.sview_view_filegrid_item, null);
                }
                viewHolder = new ViewHolder();
                viewHolder.iv = (ImageView) convertView.findViewById(R.id.imageView1);
                viewHolder.tv1 = (TextView) convertView.findViewById(R.id.textView1);
                viewHolder.tv2 = (TextView) convertView.findViewById(R.id.textView2);
                viewHolder.pos = position;
                // The holder is stored under the family key, which records the layout kind, and
                // under VIEW_POS_TAG, so its position can be updated without knowing the family.
                convertView.setTag(R.id.preview, viewHolder);
                convertView.setTag(VIEW_POS_TAG, viewHolder);
                // The listener is attached only when a view is inflated, so a listener set later
                // reaches only views created after that.
                if (this.viewListener != null) {
                    convertView.setOnClickListener(this.viewListener);
                }
            }
            file_icon = ((ViewHolder) convertView.getTag(R.id.preview)).iv;
            file_name = ((ViewHolder) convertView.getTag(R.id.preview)).tv1;
            file_size = ((ViewHolder) convertView.getTag(R.id.preview)).tv2;
        } else {
            if (convertView == null || convertView.getTag(R.id.nopreview) == null) {
                if (!this.isgrid) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.sview_view_file_item, null);
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.sview_view_filegridnopre_item, null);
                }
                viewHolder = new ViewHolder();
                viewHolder.iv = (ImageView) convertView.findViewById(R.id.imageView1);
                viewHolder.tv1 = (TextView) convertView.findViewById(R.id.textView1);
                viewHolder.tv2 = (TextView) convertView.findViewById(R.id.textView2);
                viewHolder.pos = position;
                convertView.setTag(R.id.nopreview, viewHolder);
                convertView.setTag(VIEW_POS_TAG, viewHolder);
                if (this.viewListener != null) {
                    convertView.setOnClickListener(this.viewListener);
                }
            }
            // Widgets are read from the holder stored under this family's key, which is present
            // whether the view was just inflated or recycled.
            file_icon = ((ViewHolder) convertView.getTag(R.id.nopreview)).iv;
            file_name = ((ViewHolder) convertView.getTag(R.id.nopreview)).tv1;
            file_size = ((ViewHolder) convertView.getTag(R.id.nopreview)).tv2;
        }
        ((ViewHolder) convertView.getTag(VIEW_POS_TAG)).pos = position;
        int start = modlefile.lastIndexOf("/");
        String fname = modlefile.substring(start + 1);
        File f = new File(modlefile);

        filterCount = 0;
        // f.list() yields bare names, so new File(name).getName() returns that same name and only
        // its extension is checked.
        if ((f.isDirectory()) && (f.list() != null)) {
            String[] fileNames;
            for (String file : fileNames = f.list()) {
                File f1 = new File(file);
                String file_name = f1.getName();
                int dotIndex = file_name.lastIndexOf(".");
                String ext = file_name.substring(dotIndex + 1).toLowerCase();
                if (ExtFilter.contains(ext)) {
                    filterCount++;
                }
            }
        }
        // Position 0 is the parent-folder row. It shows the path with "..", and its count comes
        // from listFiles() unfiltered, so it covers every entry. A null listFiles() throws, and
        // the exception is caught and printed.
        if (position != 0) {
            file_name.setText(fname);
            if (f.isDirectory()) {
                file_icon.setBackgroundResource(R.drawable.sview_openfile_folder);
                file_size.setText(filterCount + " files");
                filterCount = 0;
            } else {
                String extentionName = fname.substring(fname.lastIndexOf(".") + 1).toLowerCase();

                try {
                    long fileSize = getFileSize(f);
                    String fsize = formetFileSize(fileSize);
                    file_size.setText(fsize);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (pre.exists() && IsShowPreview) {
                    SViewFrame.imageLoader.displayImage("file://" + previewFile, file_icon);
                } else {
                    // "svl" and "svl2" share the svl icon; every other extension, including "stl",
                    // gets the stl icon.
                    if (extentionName.equals("svl")) {
                        file_icon.setBackgroundResource(R.drawable.sview_svl_icon);
                    } else if (extentionName.equals("stl")) {
                        file_icon.setBackgroundResource(R.drawable.sview_stl_icon);
                    } else if (extentionName.equals("svl2")) {
                        file_icon.setBackgroundResource(R.drawable.sview_svl_icon);
                    } else {
                        file_icon.setBackgroundResource(R.drawable.sview_stl_icon);
                    }
                }
            }

        } else {

            file_name.setText(modlefile + "..");
            file_icon.setBackgroundResource(R.drawable.sview_openfile_pfolder);
            try {
                file_size.setText(f.listFiles().length + " files");
            } catch (Exception e) {
                System.out.print(e);
            }

        }

        return convertView;
    }

    /**
     * pos stays -1 until getView first writes the bound position.
     */
    public class ViewHolder {
        ImageView iv;
        TextView tv1;
        TextView tv2;
        int pos = -1;

        public int getPos() {
            return pos;
        }
    }

    /**
     * Key for View.setTag(int, Object) under which getView stores every holder, whichever layout
     * family it belongs to.
     */
    public static final int VIEW_POS_TAG = 0xfffffc18;

    /**
     * Null by default; getView attaches it only when it is non-null.
     */
    private View.OnClickListener viewListener = null;

    public View.OnClickListener getViewListener() {
        return this.viewListener;
    }

    public void setViewListener(View.OnClickListener viewListener) {
        this.viewListener = viewListener;
    }

}
