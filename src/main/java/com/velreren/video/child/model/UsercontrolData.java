/*
 * Serializable parental-control snapshot: the current child's profile, a list of children, a list
 * of forbidden albums, a usage time limit and a password. clone makes a shallow copy but gives the
 * copy its own child list, so adding or removing children on one object does not change the other.
 * The ChildData entries and the forbidden album list are still shared.
 */
package com.velreren.video.child.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UsercontrolData implements Serializable,Cloneable{
	private static final long serialVersionUID = -3142489989410098910L;

	public String currentChildName;
	public String currentChildIconUrl;
	/**
	 * -1 means no current child is selected, and the birthday starts as a fixed default date
	 * string.
	 */
	public int currentChildId = -1;
	public String currentChildBitrhDay = "2017-01-01";
	public int currentChildSex;
	public List<ChildData> mChildList = new ArrayList<>();
	public List<FobiddenAlbum> fobiddenAlbumList = new ArrayList<>();

	/**
	 * 家长控制使用时长
	 */
	public String limitTime;

	public String parentControlPwd;

	public static class FobiddenAlbum implements Serializable,Cloneable{
		private static final long serialVersionUID = -3142489989410098910L;
		public String _id = "";
		public String _name = "";

		public FobiddenAlbum(String id, String name)
		{
			_id = id;
			_name = name;
		}
	}

	public static class ChildData implements Serializable,Cloneable{
		private static final long serialVersionUID = 2359325081162208527L;
		public int childSex = -1;
		public String childName = "";
		public String birthday = "";
		public int childId = -1;
		public String userId = "";
		public String iconUrl = "";

		public ChildData clone() {
			ChildData o = null;
			try {
				// A field-by-field copy; since every field is a primitive or an immutable String,
				// the copy is fully independent.
				o = (ChildData)super.clone();
			} catch (CloneNotSupportedException e) {
				// The class implements Cloneable, so super.clone does not throw and o is never
				// null in practice.
				System.out.println(e.toString());
			}
			return o;
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(childName);
			sb.append(":[id = ").append(childId).append(";");
			sb.append("birthday = ").append(birthday).append(";");
			sb.append("childSex = ").append(childSex).append("];");
			return sb.toString();
		}
	}

	public UsercontrolData clone() {
		UsercontrolData o = null;
		try {
			o = (UsercontrolData)super.clone();
		} catch (CloneNotSupportedException e) {
			System.out.println(e.toString());
		}
		// The new list holds the same ChildData references, and fobiddenAlbumList is still shared
		// with the original.
		o.mChildList = new ArrayList<>();
		o.mChildList.addAll(mChildList);
		return o;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Only current-child fields are printed, for example "Tom:UserControl [id = 3;birthday =
		// 2017-01-01;childSex = 1];".
		sb.append(currentChildName);
		sb.append(":UserControl [id = ").append(currentChildId).append(";");
		sb.append("birthday = ").append(currentChildBitrhDay).append(";");
		sb.append("childSex = ").append(currentChildSex).append("];");
		return sb.toString();
	}
}
