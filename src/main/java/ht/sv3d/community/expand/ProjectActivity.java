package ht.sv3d.community.expand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;

import com.ht.esview.R;

import ht.sv3d.community.SharedPreferencesUtil;
import ht.sv3d.community.adapter.ProjectAdapter;
import ht.sv3d.community.avtivity.BaseActivity;
import ht.sv3d.community.Cache.bean.Project;

/**
 * 离线工程列表：本地缓存的工程，按名称搜索，点开进入其文件
 */
public class ProjectActivity extends BaseActivity {

	private ProjectAdapter adapter;
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_project);
		setOnClick((ViewGroup) findViewById(R.id.main), this, "工程");
		userid = SharedPreferencesUtil.readspf("userinfo", "userinfoid", this).getValue();
		adapter = new ProjectAdapter(userid, this);
		GridView grid = (GridView) findViewById(R.id.gridView);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ProjectActivity.this, FilesActivity.class);
				intent.putExtra("bundle", ((Project) adapter.getItem(position)).getInnerid());
				startActivity(intent);
			}
		});
		findViewById(R.id.btn_search).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_search) {
			String name = ((AutoCompleteTextView) findViewById(R.id.actv_serarch)).getText().toString().trim();
			adapter.searchProjects(userid, this, name);
			adapter.notifyDataSetChanged();
		}
	}
}
