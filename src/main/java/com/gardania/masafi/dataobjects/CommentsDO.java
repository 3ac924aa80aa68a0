/*
 * Holds one comment with its recipe, site, like and time fields; equals compares CommentId alone.
 */
package com.gardania.masafi.dataobjects;

public class CommentsDO extends BaseDO {
	public String CommentId="",receipeId="",customerSite = "", siteName= "", likeSttaus= "", Comments= "";
	public String currentTime = "";
	public String customerImage = "";

	@Override
	public String toString() {
		// Concatenates CommentId and customerSite; for example, 7 and S1 give 7S1.
		return CommentId+customerSite;
	}

	@Override
	public boolean equals(Object o) {
		return CommentId.equals(((CommentsDO)o).CommentId);
	}

}
