package ht.svbase.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ht.esview.R;

@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

	@Test
	public void layoutInflatedByNameKeepsItsPinnedId() {
		Context context = RuntimeEnvironment.getApplication();
		int layout = ResUtil.getLayoutId(context, "svbase_mainview");
		assertEquals(R.layout.svbase_mainview, layout);
		View view = LayoutInflater.from(context).inflate(layout, null);
		assertNotNull(view.findViewById(ResUtil.getId(context, "svbase_main_content")));
		assertEquals(R.id.svbase_main_content, ResUtil.getId(context, "svbase_main_content"));
		assertEquals("授权无效", context.getString(ResUtil.getStringId(context, "licenseinvalid")));
	}
}
