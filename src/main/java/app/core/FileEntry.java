/*
 * Mutable record for one listed file: path, size, type code, hidden and selected flags, and a
 * timestamp. The four-argument constructor reads the size from disk, where File.length gives 0 for
 * a path that does not exist.
 */
package app.core;

import java.io.File;

public class FileEntry {
	
	private long lastModified;
	private long size;
	private String path;
	private boolean selected;
	private int type;
	private boolean hidden;
	
	public FileEntry() {
		
	}
	public FileEntry(String mypath, boolean hidden, boolean selected, int type)
	{
		setSize(new File(mypath).length());
		setPath(mypath);
		setHidden(hidden);
		setSelected(selected);
		setType(type);
		// Records the time of construction, not the file's own modification time on disk.
		setLastModified(System.currentTimeMillis());
	}
	
	public long getSize() {
		return size;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public long getLastModified() {
		return lastModified;
	}
	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public boolean isHidden() {
		return hidden;
	}
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
}
