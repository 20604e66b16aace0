package ht.sv3d.community.Cache.bean;

import java.util.List;

/**
 * 页面传来的点击记录：{"parentid":{"pid":"..","innerids":[{"innerid":"..","state":".."}]}}
 */
public class ClickBean {

	private Parent parentid;

	public Parent getParentid() {
		return parentid;
	}

	public static class Parent {
		private String pid;
		private List<Item> innerids;

		public String getPid() {
			return pid;
		}

		public List<Item> getInnerids() {
			return innerids;
		}
	}

	public static class Item {
		private String innerid;
		private String state;

		public String getInnerid() {
			return innerid;
		}

		public void setState(String state) {
			this.state = state;
		}
	}
}
