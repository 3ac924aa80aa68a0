/*
 * Holds a customer's like, comment and share flags for a recipe, with its comments in a Vector.
 */
package com.gardania.masafi.dataobjects;

import java.util.Vector;

public class CustomerRecipeDetailsDO extends BaseDO {
	public String RecipeId = "", IsLike = "", IsComment = "", IsShare = "", CustomerSite = "", SITE_NAME = "", CustomerImage = "";

	public Vector<CommentsDO> vecComments = new Vector<CommentsDO>();

}
