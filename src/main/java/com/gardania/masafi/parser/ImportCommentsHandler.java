/*
 * Parses a SAX stream of an ImportCommentsResult reply into a list of RecipesDO objects, and hands
 * that list to RecipeBusinessLayer.updateRecipe as soon as the result element closes. startElement
 * and endElement drive a small scope machine with three states: inactive, inside the result, and
 * inside one recipe. While a scope is active, characters collects text into a shared buffer, and
 * each handled end tag copies the buffer into a field and replaces it. The list is built during
 * parsing and read back through getData afterwards.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.activities.MyApplication;
import com.gardania.masafi.businesslayer.RecipeBusinessLayer;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.CommentsDO;
import com.gardania.masafi.dataobjects.RecipesDO;
import com.gardania.masafi.utils.LogUtils;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ImportCommentsHandler extends BaseHandler {
	/**
	 * These belong to each instance, so getStatus returns only the value this handler parsed
	 * itself.
	 */
	private String Status;
	private String Message;
	private int Count;
	private String servertime = "";
	/**
	 * Scope values: outside the result element, directly inside it, and inside one RecipeDco
	 * block.
	 */
	private final static int PARSING_INACTIVE = -1;
	private final static int PARSING_IMPORT_COMMENTS_RESULT = 0;
	private final static int PARSING_COMMENTS = 1;

	/**
	 * Decides which end tags are recognised. A RecipeDco field such as Title is copied only while
	 * this is PARSING_COMMENTS, and Status or Count only while it is
	 * PARSING_IMPORT_COMMENTS_RESULT.
	 */
	private int parsingScope = PARSING_INACTIVE;

	/**
	 * Holds all text appended since the buffer was last replaced, which happens only after a
	 * recognised end tag, so that text becomes the next captured value.
	 */
	private StringBuffer sBuffer = new StringBuffer();
	private Vector<RecipesDO> vecRecipesDOs;
	private RecipesDO recipesDO;
	private CommentsDO commentsDO;

	@Override
	public Object getData() {
		// An empty list and a parse that never met ImportCommentsResult both give null, so callers
		// see null rather than an empty Vector.
		return vecRecipesDOs != null && vecRecipesDOs.size() > 0 ? vecRecipesDOs
				: null;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		switch (parsingScope) {
		case PARSING_INACTIVE:

			if (localName.equalsIgnoreCase("ImportCommentsResult")) {
				// Each opening of the result element starts a fresh list, discarding recipes from
				// any earlier result in the same handler.
				vecRecipesDOs = new Vector<RecipesDO>();
				parsingScope = PARSING_IMPORT_COMMENTS_RESULT;
			}

			break;

		case PARSING_IMPORT_COMMENTS_RESULT:
			if (localName.equalsIgnoreCase("Status")) {
			} else if (localName.equalsIgnoreCase("Message")) {
			} else if (localName.equalsIgnoreCase("Count")) {
			} else if (localName.equalsIgnoreCase("RecipeDco")) {
				// A new object per RecipeDco keeps the list entries distinct; the matching end tag
				// adds this one.
				recipesDO = new RecipesDO();
				parsingScope = PARSING_COMMENTS;
			}
			break;
		case PARSING_COMMENTS:
			// Nested start tags leave the scope unchanged; fields are taken only on their end
			// tags.
			if (localName.equalsIgnoreCase("LikeNo")) {
			} else if (localName.equalsIgnoreCase("CommentNo")) {
			} else if (localName.equalsIgnoreCase("ShareNo")) {
			} else {

			}
			break;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		switch (parsingScope) {
		case PARSING_IMPORT_COMMENTS_RESULT:
			if (localName.equalsIgnoreCase("Status")) {
				Status = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Message")) {
				Message = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("ServerTime")) {
				servertime = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Count")) {
				Count = sb2Int(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("ImportCommentsResult")) {
				// Closing the result turns buffering off, then pushes the whole list to the
				// business layer together with the recipe id held in AppConstants, all inside this
				// SAX callback.
				parsingScope = PARSING_INACTIVE;
				LogUtils.error("Size ", vecRecipesDOs.size() + "");
				RecipeBusinessLayer recipeBusinessLayer = new RecipeBusinessLayer(
						MyApplication.mContext);
				recipeBusinessLayer.updateRecipe(vecRecipesDOs,
						AppConstants.receipeId);

			}
			break;
		case PARSING_COMMENTS:
			if (localName.equalsIgnoreCase("RecipeId")) {
				recipesDO.RecipeId = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Title")) {
				recipesDO.Title = sb2String(sBuffer);
				sBuffer = new StringBuffer();

			} else if (localName.equalsIgnoreCase("PreparationTime")) {
				recipesDO.PreparationTime = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("CookTime")) {
				recipesDO.CookTime = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Yield")) {
				recipesDO.Yield = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Ingredients")) {
				recipesDO.Ingredients = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Method")) {
				recipesDO.Method = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("CustomerSite")) {
				recipesDO.CustomerSite = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("RecipeImage")) {
				recipesDO.RecipeImage = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("AppId")) {
				recipesDO.AppId = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("CreatedOn")) {
				recipesDO.CreatedOn = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("ModifiedOn")) {
				recipesDO.ModifiedOn = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("LikeNo")) {
				recipesDO.LikeNo = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("CommentNo")) {
				recipesDO.CommentNo = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("ShareNo")) {
				recipesDO.ShareNo = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("RecipeDco")) {
				// Adds the finished recipe and returns to result scope, so the next RecipeDco or a
				// trailing Status, Message, ServerTime or Count is recognised. With two RecipeDco
				// blocks the list ends with size 2.
				vecRecipesDOs.add(recipesDO);
				parsingScope = PARSING_IMPORT_COMMENTS_RESULT;
			}
			break;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		// Text outside the result element, null arrays and empty chunks are ignored.
		if (parsingScope == PARSING_INACTIVE || ch == null || length == 0
				|| sBuffer == null) {
			return;
		}
		try {
			// A failed append is logged and parsing continues, leaving that chunk out of the
			// value.
			sBuffer.append(ch, start, length);
		} catch (Exception e) {
			LogUtils.error(getClass().getName(), "XML ch[] appending exception:"
					+ e.getMessage());
		}
	}

	public String getStatus() {
		return Status;
	}

	@Override
	public String getMessage() {
		return Message;
	}

	@Override
	public Object getError() {
		return null;
	}

}
