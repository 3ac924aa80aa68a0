/*
 * Parses an ImportRecipesResult reply from a SAX stream. The top-level Status, Message, ServerTime
 * and Count go into fields, and every RecipeDco block becomes a RecipesDO added to a list. A scope
 * value switched by startElement and endElement decides which end tags are read, and characters
 * buffers text only while a scope is active. Each handled end tag copies the buffer and replaces
 * it. getData and getMessage both return the Message text.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.CommentsDO;
import com.gardania.masafi.dataobjects.RecipesDO;
import com.gardania.masafi.utils.LogUtils;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ImportRecipesHandler extends BaseHandler {
	/**
	 * These belong to this instance, so each handler keeps its own parse result.
	 */
	private String Status;
	private String Message;
	private int Count;
	private String servertime = "";
	/**
	 * Scopes: before or after the result element, directly inside it, and inside one RecipeDco.
	 */
	private final static int PARSING_INACTIVE = -1;
	private final static int PARSING_IMPORT_RECIEPES_RESULT = 0;
	private final static int PARSING_RECIEPES = 1;

	private int parsingScope = PARSING_INACTIVE;

	/**
	 * Replaced only after a handled end tag, so any text appended since the last one, including
	 * text from unhandled elements, becomes part of the next captured value.
	 */
	private StringBuffer sBuffer = new StringBuffer();
	private Vector<RecipesDO> vecRecipesDOs;
	private RecipesDO recipesDO;
	private CommentsDO commentsDO;

	@Override
	public Object getData() {
		// Null until this handler's parse has read a Message.
		return Message != null ? Message
				: null;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		switch (parsingScope) {
		case PARSING_INACTIVE:

			if (localName.equalsIgnoreCase("ImportRecipesResult")) {
				// A fresh list is made for each result element, so RecipeDco entries from an
				// earlier result are not kept.
				vecRecipesDOs = new Vector<RecipesDO>();
				parsingScope = PARSING_IMPORT_RECIEPES_RESULT;
			}

			break;

		case PARSING_IMPORT_RECIEPES_RESULT:
			if (localName.equalsIgnoreCase("Status")) {
			} else if (localName.equalsIgnoreCase("Message")) {
			} else if (localName.equalsIgnoreCase("Count")) {
			} else if (localName.equalsIgnoreCase("RecipeDco")) {
				// One new object per RecipeDco keeps the list entries from being shared; its
				// fields are set by the end tags handled in PARSING_RECIEPES scope.
				recipesDO = new RecipesDO();
				parsingScope = PARSING_RECIEPES;
			}
			break;
		case PARSING_RECIEPES:
			// Nested start tags inside a recipe do not change the scope.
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
		case PARSING_IMPORT_RECIEPES_RESULT:
			// Reached only in result scope, so a Status or Message nested inside a RecipeDco is
			// not copied here.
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
			} else if (localName.equalsIgnoreCase("ImportRecipesResult")) {
				// Ending the result stops buffering and logs the list size and the shared recipe
				// id; nothing further is done with the list in this method.
				parsingScope = PARSING_INACTIVE;
				LogUtils.error("Size ", vecRecipesDOs.size() + "");
				LogUtils.info("Object Receipe Id", AppConstants.receipeId+"");

			}
			break;
		case PARSING_RECIEPES:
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
				// Stores the completed recipe and returns to result scope. For a reply with three
				// RecipeDco blocks, the size logged at the end is 3.
				vecRecipesDOs.add(recipesDO);
				parsingScope = PARSING_IMPORT_RECIEPES_RESULT;
			}
			break;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		// Chunks outside the result element, null arrays and zero-length chunks are skipped.
		if (parsingScope == PARSING_INACTIVE || ch == null || length == 0
				|| sBuffer == null) {
			return;
		}
		try {
			// Exceptions from append are logged and swallowed, so that chunk is simply missing
			// from the value.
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
