/*
 * Holds the properties of one file or folder as Gson reads them from JSON, with every value kept
 * as a String. Size and name each accept the file key or the folder key, so one class serves both
 * kinds of object. The integer constants number eight property slots, and isFolder tells the two
 * kinds apart by the object type.
 */
package com.valbetec.dms.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FileFolderProperty
{
	/**
	 * These slots run from 0 to 7 with no gaps, so each value can serve as an array index.
	 */
	public static final int SIZE = 0;
	public static final int PATH = 1;
	public static final int CREATED_ON = 2;
	public static final int CREATED_BY = 3;
	public static final int MODIFIED_ON = 4;
	public static final int MODIFIED_BY = 5;
	public static final int CONTENTS = 6;
	public static final int VERSION = 7;

	/**
	 * Equals the number of slot constants above, so adding a slot means raising this count too.
	 */
	public static final int PROPERTY_COUNT = 8;

	@SerializedName("createdByFirstName")
	@Expose
	private String createdByFirstName;
	/**
	 * Gson fills this field from either fileSize or folderSize, so callers need not check which
	 * kind of object they hold.
	 */
	@SerializedName(value = "fileSize", alternate = "folderSize")
	@Expose
	private String size;
	@SerializedName("createdDate")
	@Expose
	private String createdDate;
	@SerializedName("modifiedDate")
	@Expose
	private String modifiedDate;
	/**
	 * Like size, this is read from fileName for a file or from folderName for a folder.
	 */
	@SerializedName(value = "fileName", alternate = "folderName")
	@Expose
	private String name;
	@SerializedName("modifiedByLastName")
	@Expose
	private String modifiedByLastName;
	@SerializedName("modifiedByFirstName")
	@Expose
	private String modifiedByFirstName;
	@SerializedName("pageCount")
	@Expose
	private String pageCount;
	@SerializedName("createdByLastName")
	@Expose
	private String createdByLastName;
	@SerializedName("downloadCount")
	@Expose
	private String downloadCount;

	@SerializedName("lockedStatus")
	@Expose
	private String lockedStatus;
	@SerializedName("clientPath")
	@Expose
	private String clientPath;
	@SerializedName("objectType")
	@Expose
	private String objectType;
	@SerializedName("viewCount")
	@Expose
	private String viewCount;
	@SerializedName("revisionCount")
	@Expose
	private String revisionCount;
	@SerializedName("folderCount")
	@Expose
	private String folderCount;
	@SerializedName("fileCount")
	@Expose
	private String fileCount;

	public String getClientPath()
	{
		return clientPath;
	}

	public String getCreatedByFirstName()
	{
		return createdByFirstName;
	}

	public String getCreatedByLastName()
	{
		// Returns "" when the name is absent, so it can be joined with a first name without a null
		// check.
		return createdByLastName == null ? "" : createdByLastName;
	}

	public String getModifiedByFirstName()
	{
		return modifiedByFirstName;
	}

	public String getModifiedByLastName()
	{
		// Uses the same empty-string fallback as the created-by last name.
		return modifiedByLastName == null ? "" : modifiedByLastName;
	}

	public String getCreatedDate()
	{
		return createdDate;
	}

	public String getDownloadCount()
	{
		return downloadCount;
	}

	public String getName()
	{
		return name;
	}

	public String getSize()
	{
		return size;
	}

	public String getLockedStatus()
	{
		return lockedStatus;
	}

	public String getModifiedDate()
	{
		return modifiedDate;
	}

	public String getPageCount()
	{
		return pageCount;
	}

	public String getRevisionCount()
	{
		return revisionCount;
	}

	public String getViewCount()
	{
		return viewCount;
	}

	public String getFolderCount()
	{
		return folderCount;
	}

	public String getFileCount()
	{
		return fileCount;
	}

	private String getObjectType()
	{
		return objectType;
	}

	/**
	 * @return <i>{@code true}</i> if the object type contains FOLDER (case-insensitive), <i>{@code false}</i> otherwise
	 */
	public boolean isFolder()
	{
		// The match is a substring test, so "folder" and "SharedFolder" both give true, while
		// "file" gives false.
		return getObjectType().toUpperCase().contains("FOLDER");
	}
}
