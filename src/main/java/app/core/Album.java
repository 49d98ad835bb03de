/*
 * Named album with its media folders keyed by string; the LinkedHashMap keeps insertion order, and
 * the map stays null until set.
 */
package app.core;

import java.util.LinkedHashMap;

public class Album {
	private String name;
	private LinkedHashMap<String, MediaFolder> mediaFolders;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public LinkedHashMap<String, MediaFolder> getMediaFolders() {
		return mediaFolders;
	}
	public void setMediaFolders(LinkedHashMap<String, MediaFolder> mediaFolders) {
		this.mediaFolders = mediaFolders;
	}
}
