package com.dravotia.sign.mm.file;

/**
 * Kinds of files, each kept in its own folder named by getTypeName().
 */
public enum FileType {

	IMG("img"),

	ICON("icon");

	private final String typeName;

	FileType(String typeName) {
		this.typeName = typeName;
	}

	public String getTypeName() {
		return typeName;
	}
}
