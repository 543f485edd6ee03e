/*
 * A plain mutable record for one file entry. It holds three Long links (parent_id, button_id,
 * file_id) and name, thumbnail URL, description and date, each beside an old_ copy. It also holds
 * a local path and URL, a MIME type and extension, integer size counters and flags for alive, like
 * and download state. It is filled either through the full constructor or through the empty
 * constructor followed by setters. No method validates, compares or derives anything: each setter
 * stores its argument as given, and each getter returns the stored field.
 */
package com.sollerio.gtmccloud.Database;

public class Table_File {

	/**
	 * The four ids are boxed Longs, so they can be null, and they are null after the no-argument
	 * constructor. Unboxing one into a long would then throw a NullPointerException.
	 */
	private Long id;
	private Long parent_id;
	private Long button_id;
	private Long file_id;
	private String type;
	private String name;
	/**
	 * Each old_ field is independent storage. Nothing in this class copies a current value into
	 * its old_ partner, so callers must set both themselves.
	 */
	private String old_name;
	private String file_extension;
	private String file_url;
	private String file_path;
	/**
	 * Primitive flags start as false, and primitive counters start as 0, whenever the empty
	 * constructor is used.
	 */
	private boolean file_needDownload;
	private String thumbnail_url;
	private String old_thumbnail_url;
	private String thumbnail_path;
	private String description;
	private String old_description;
	private String date;
	private String old_date;
	private String mime_type;
	private int shared;
	/**
	 * Stored as int, so byte counts above Integer.MAX_VALUE (2147483647, about 2 GiB) cannot be
	 * held here and would overflow if cast from a long.
	 */
	private int size;
	private int currentSize;
	private int order;
	private boolean isAlive;
	private boolean isAlive_temp;
	private boolean isLike;
	private boolean isDownloading;
	/**
	 * Kept as raw text; this class never parses it, so its JSON shape is only enforced by whoever
	 * writes it.
	 */
	private String unzipFilesJsonString;
	private String tag;
	private String tag2;

	/**
	 * Parameters run in the same order as the field declarations. Many neighbours share a type
	 * (four Longs, runs of Strings, ints and booleans), so two swapped arguments still compile and
	 * silently land in the wrong fields.
	 */
	public Table_File(Long id, Long parent_id, Long button_id, Long file_id, String type, String name, String old_name, String file_extension, String file_url, String file_path, boolean file_needDownload, String thumbnail_url, String old_thumbnail_url, String thumbnail_path, String description, String old_description, String date, String old_date, String mime_type, int shared, int size, int currentSize, int order, boolean isAlive, boolean isAlive_temp, boolean isLike, boolean isDownloading, String unzipFilesJsonString, String tag, String tag2) {
		this.id = id;
		this.parent_id = parent_id;
		this.button_id = button_id;
		this.file_id = file_id;
		this.type = type;
		this.name = name;
		this.old_name = old_name;
		this.file_extension = file_extension;
		this.file_url = file_url;
		this.file_path = file_path;
		this.file_needDownload = file_needDownload;
		this.thumbnail_url = thumbnail_url;
		this.old_thumbnail_url = old_thumbnail_url;
		this.thumbnail_path = thumbnail_path;
		this.description = description;
		this.old_description = old_description;
		this.date = date;
		this.old_date = old_date;
		this.mime_type = mime_type;
		this.shared = shared;
		this.size = size;
		this.currentSize = currentSize;
		this.order = order;
		this.isAlive = isAlive;
		this.isAlive_temp = isAlive_temp;
		this.isLike = isLike;
		this.isDownloading = isDownloading;
		this.unzipFilesJsonString = unzipFilesJsonString;
		this.tag = tag;
		this.tag2 = tag2;
	}

	/**
	 * Leaves every reference field null and every primitive at its default, for code that fills
	 * the object through setters.
	 */
	public Table_File() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getParent_id() {
		return parent_id;
	}

	public void setParent_id(Long parent_id) {
		this.parent_id = parent_id;
	}

	public Long getButton_id() {
		return button_id;
	}

	public void setButton_id(Long button_id) {
		this.button_id = button_id;
	}

	public Long getFile_id() {
		return file_id;
	}

	public void setFile_id(Long file_id) {
		this.file_id = file_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOld_name() {
		return old_name;
	}

	public void setOld_name(String old_name) {
		this.old_name = old_name;
	}

	public String getFile_extension() {
		return file_extension;
	}

	public void setFile_extension(String file_extension) {
		this.file_extension = file_extension;
	}

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}

	public String getFile_path() {
		return file_path;
	}

	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}

	/**
	 * Boolean getters here use a get prefix rather than is, so bean-style tools that expect isX
	 * will not find them by that name.
	 */
	public boolean getFile_needDownload() {
		return file_needDownload;
	}

	public void setFile_needDownload(boolean file_needDownload) {
		this.file_needDownload = file_needDownload;
	}

	public String getThumbnail_url() {
		return thumbnail_url;
	}

	public void setThumbnail_url(String thumbnail_url) {
		this.thumbnail_url = thumbnail_url;
	}

	public String getOld_thumbnail_url() {
		return old_thumbnail_url;
	}

	public void setOld_thumbnail_url(String old_thumbnail_url) {
		this.old_thumbnail_url = old_thumbnail_url;
	}

	public String getThumbnail_path() {
		return thumbnail_path;
	}

	public void setThumbnail_path(String thumbnail_path) {
		this.thumbnail_path = thumbnail_path;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOld_description() {
		return old_description;
	}

	public void setOld_description(String old_description) {
		this.old_description = old_description;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getOld_date() {
		return old_date;
	}

	public void setOld_date(String old_date) {
		this.old_date = old_date;
	}

	public String getMime_type() {
		return mime_type;
	}

	public void setMime_type(String mime_type) {
		this.mime_type = mime_type;
	}

	public int getShared() {
		return shared;
	}

	public void setShared(int shared) {
		this.shared = shared;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getCurrentSize() {
		return currentSize;
	}

	public void setCurrentSize(int currentSize) {
		this.currentSize = currentSize;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * Same get-prefix convention as the other booleans. The field name already starts with is,
	 * giving getIsAlive rather than isAlive.
	 */
	public boolean getIsAlive() {
		return isAlive;
	}

	public void setIsAlive(boolean isAlive) {
		this.isAlive = isAlive;
	}

	public boolean getIsAlive_temp() {
		return isAlive_temp;
	}

	public void setIsAlive_temp(boolean isAlive_temp) {
		this.isAlive_temp = isAlive_temp;
	}

	public boolean getIsLike() {
		return isLike;
	}

	public void setIsLike(boolean isLike) {
		this.isLike = isLike;
	}

	public boolean getIsDownloading() {
		return isDownloading;
	}

	public void setIsDownloading(boolean isDownloading) {
		this.isDownloading = isDownloading;
	}

	public String getUnzipFilesJsonString() {
		return unzipFilesJsonString;
	}

	public void setUnzipFilesJsonString(String unzipFilesJsonString) {
		this.unzipFilesJsonString = unzipFilesJsonString;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag2() {
		return tag2;
	}

	public void setTag2(String tag2) {
		this.tag2 = tag2;
	}
}
