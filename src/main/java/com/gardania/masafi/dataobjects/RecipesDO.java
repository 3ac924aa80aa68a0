/*
 * Holds one recipe as public fields that callers fill and read directly, plus a Vector of
 * per-customer detail objects. Identity rests only on RecipeId, which equals, hashCode and
 * toString all use, so two instances with different titles but the same RecipeId count as equal in
 * collections.
 */
package com.gardania.masafi.dataobjects;

import java.util.Vector;

/**
 * Dataobject for Recipes
 */
public class RecipesDO extends BaseDO{

    public String ServerTime="";
    public String RecipeId = "";
    public String Title = "";
    public String PreparationTime = "";
    public String CookTime = "";
    public String Yield = "";
    public String Ingredients = "";
    public String Method = "";
    public String CustomerSite = "";
    public String RecipeImage = "";
    public String AppId = "";
    public String LikeNo = "";
    public String LikeStatus="0";
    public String CommentNo = "";
    public String ShareNo = "";
    public String CreatedOn = "";
    public String ModifiedOn = "";
    public String uniqueNumber = "";
    public Vector<CustomerRecipeDetailsDO> vecCustomerRecipeDetailsDo = new Vector<CustomerRecipeDetailsDO>();
    public String noOfComments = "0";

    // Recipes are identified by RecipeId so that list lookups match on it
    public String toString() {
        return RecipeId;

    }

    public boolean equals(Object o) {
            if (!(o instanceof RecipesDO))
                return false;
            return this.RecipeId.equals(((RecipesDO) o).RecipeId);
    }

    /**
     * Agrees with equals: equal RecipeIds give equal hash codes, and a null id hashes to 0.
     */
    public int hashCode() {
        return RecipeId == null ? 0 : RecipeId.hashCode();
    }



}
