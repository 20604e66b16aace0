/*
 * Backs a list widget with Project rows read from the local database through the Ioc db helper.
 * The constructor loads every row whose userid equals the given user, and searchProjects reloads
 * the list narrowed by a name substring. getView recycles item views through a Viewholder kept as
 * the view tag. initview then fills the name text and starts an asynchronous image load that falls
 * back to a bundled project icon when loading fails. The projects field is the state that both
 * loaders replace and the adapter callbacks read.
 */
package ht.sv3d.community.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.db.sqlite.Selector;
import com.android.pc.ioc.db.sqlite.WhereBuilder;
import com.android.pc.ioc.image.DisplayerLister;
import com.android.pc.ioc.image.ImageDownloader;
import com.ht.esview.R;

import ht.sv3d.community.Cache.bean.Project;

import java.util.ArrayList;
import java.util.List;

public class ProjectAdapter extends BaseAdapter {
	// 数据对象
	List<Project> projects = new ArrayList<Project>();
	Context gContext;// Context
	ImageDownloader mImageFetcher;// 图片异步加载
	public List<Project> getProjects() {
		return projects;
	}

	/**
	 * Only swaps the reference; the adapter does not call notifyDataSetChanged itself, so a
	 * showing list needs that call to redraw.
	 */
	public void setProjects(List<Project> projects) {
		this.projects = projects;
	}

	/**
	 * @param pContext 上下文
	 */
	public ProjectAdapter(String userName, Context pContext) {
		this.gContext = pContext;
		mImageFetcher = new ImageDownloader(pContext);
		// Selects all columns of the Project table where userid equals userName.
		Selector selector=	Selector.from(Project.class);
		selector .select(" * ")
		.where(WhereBuilder.b("userid", "=",userName));
		projects = Ioc.getIoc().getDb().findAll(selector);
	}
/**
 * Appends a name condition to the owner filter: for pname "wall" the condition is name like
 * "%wall%", matching any name containing it. It also builds a new mImageFetcher on pContext, while
 * gContext stays as the constructor set it.
 */
public void searchProjects(String userName, Context pContext,String pname) {
		mImageFetcher = new ImageDownloader(pContext);
		Selector selector=	Selector.from(Project.class);
		selector .select(" * ")
		.where(WhereBuilder.b("userid", "=",userName).append("name", "like", "%"+pname+"%"));
		projects = Ioc.getIoc().getDb().findAll(selector);
	}
	@Override
	public int getCount() {
		return projects == null ? 0 : projects.size();
	}

	@Override
	public Object getItem(int position) {
		return projects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names the same project only while the list is
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Project project = projects.get(position);// 本项
		Viewholder viewholder;
		// Layout填充
		if (convertView == null) {
			convertView = View.inflate(gContext, R.layout.project_item, null);
			viewholder = new Viewholder(convertView, project);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		// Runs for new and recycled rows alike, so each row is refilled with the project at the
		// current position.
		initview(viewholder, project);
		return convertView;
	}

	private void initview(Viewholder viewholder, Project project) {
		mImageFetcher.loadImage(project.getImg_url(),// 图片的
				viewholder.imageView, new DisplayerLister(){
					// When the remote image fails, the bundled project icon is shown in its place.
					public void failLoader(android.widget.ImageView img) {
						super.failLoader(img);
						Drawable drawable =gContext.getResources().getDrawable(R.drawable.icon_project);
						viewholder.imageView.setImageDrawable(drawable);
					}
				});
		viewholder.textView.setText(project.getName());// 名称的
	}

	class Viewholder {
		ImageView imageView;
		TextView textView;;

		public Viewholder(View view, Project project) {
			imageView = (ImageView) view.findViewById(R.id.ItemImage);
			textView = (TextView) view.findViewById(R.id.ItemText);
		}

	}
}
