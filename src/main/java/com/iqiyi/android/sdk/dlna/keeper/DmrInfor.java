/*
 * Holds a uuid, an MD5 string, a string-to-string map and description XML text, each starting as
 * empty rather than null; plain getters and setters read and replace them, and Serializable lets
 * the whole object be written out and read back.
 */
package com.iqiyi.android.sdk.dlna.keeper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DmrInfor implements Serializable
{
	private String uuid = "";
	private String fileMd5 = "";
	private Map<String, String> serverMap = new HashMap<String, String>();
	private String descriptionFileXml = "";
	
	public DmrInfor()
	{
		super();
		this.uuid = "";
		this.fileMd5 = "";
		this.serverMap = new HashMap<String, String>();
		this.descriptionFileXml = "";
	}
	public String getDescriptionFileXml()
	{
		return this.descriptionFileXml;
	}
	public String getFileMd5()
	{
		return this.fileMd5;
	}
	/**
	 * Returns the stored map itself, so callers' edits change this object's contents.
	 */
	public Map<String, String> getServerMap()
	{
		return this.serverMap;
	}
	public String getUuid()
	{
		return this.uuid;
	}
	public void setDescriptionFileXml(String descriptionFileXml)
	{
		this.descriptionFileXml = descriptionFileXml;
	}
	public void setFileMd5(String fileMd5)
	{
		this.fileMd5 = fileMd5;
	}
	/**
	 * Stores the given reference as is; passing null makes getServerMap return null.
	 */
	public void setServerMap(Map<String, String> serverMap)
	{
		this.serverMap = serverMap;
	}
	public void setUuid(String uuid)
	{
		this.uuid = uuid;
	}
}
