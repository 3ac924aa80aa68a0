/*
 * Parses the SAX events of a recipe sync response into a list of RecipesDO objects, then stores
 * them and records the server time. startElement and endElement share a small scope state machine.
 * The result element opens the list, each RecipeDco opens a new recipe, and that recipe's end tag
 * appends it to the list and returns to the result scope. characters gathers text into a shared
 * buffer, which each field end tag reads and then replaces. When the result element closes, the
 * whole list goes to RecipeBusinessLayer.insertRecipe, and the ServerTime text is saved as the
 * last sync date in MasafiPreferences.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.activities.MyApplication;
import com.gardania.masafi.businesslayer.RecipeBusinessLayer;
import com.gardania.masafi.dataobjects.CommentsDO;
import com.gardania.masafi.dataobjects.RecipesDO;
import com.gardania.masafi.utils.LogUtils;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.utils.StringUtils;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetAllRecipesWithSyncHandler extends BaseHandler
{
	/**
	 * Status, Message and Count belong to each instance, so getStatus and getMessage return only
	 * what this handler parsed itself.
	 */
	private String Status;
	
	private String Message;
	
	private int Count;
	
	
	
	/**
	 * Values for parsingScope: inactive before the result element opens and after it closes,
	 * result level inside it but outside any recipe, and recipe level while inside one RecipeDco
	 * element.
	 */
	private static final int PARSING_INACTIVE				= -1;
	private static final int PARSING_GET_ALL_RECIEPES_RESULT		= 0;
	private static final int PARSING_RECIEPES	= 1;
	
	/**
	 * Starts inactive so that tags and text before the result element are ignored; startElement
	 * and endElement move it between the three scopes.
	 */
	private int parsingScope = PARSING_INACTIVE;
	
	/**
	 * The recipe being filled; a new one is made at each RecipeDco start tag and added to
	 * vecRecipesDOs at its end tag.
	 */
	private RecipesDO recipesDO;
	
	private CommentsDO commentsDO;
	
	
	/**
	 * Created only at the result element's start tag, so if that element never appears it stays
	 * null and getData returns null.
	 */
	private Vector<RecipesDO> vecRecipesDOs;
	
	/**
	 * Text gathered by characters since the last reset; field end tags read it with sb2String and
	 * then swap in a new buffer.
	 */
	private StringBuffer sBuffer = new StringBuffer();
	
	@Override
	public Object getData()
	{
		// An empty list is reported as null, so callers need only one check: a result holding zero
		// RecipeDco elements yields null, not an empty Vector.
		return (null!=vecRecipesDOs && vecRecipesDOs.size()>0) ? vecRecipesDOs : null;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		
		// Only the start tags that change scope act here; the other names matched below fall
		// through to break with no effect.
		switch (parsingScope)
		{
			case PARSING_INACTIVE:
			{
				if(localName.equalsIgnoreCase("GetAllRecipesWithSyncResult"))
				{
					// A new Vector here drops any recipes from an earlier result element parsed by
					// this same handler.
					vecRecipesDOs = new Vector<RecipesDO>();
					parsingScope = PARSING_GET_ALL_RECIEPES_RESULT;
				}					
				break;
			}
			case PARSING_GET_ALL_RECIEPES_RESULT:
			{
				if (localName.equalsIgnoreCase("Status"))
				{}
				else if (localName.equalsIgnoreCase("Message"))
				{}
				else if (localName.equalsIgnoreCase("Count"))
				{}
				else if(localName.equalsIgnoreCase("RecipeDco"))
				{
					// A fresh object for each RecipeDco keeps one recipe's fields from carrying
					// into the next.
					recipesDO = new RecipesDO();
					parsingScope = PARSING_RECIEPES;
				}
				break;
			}
			case PARSING_RECIEPES:
			{
				if (localName.equalsIgnoreCase("RecipeId"))
				{}
				else if (localName.equalsIgnoreCase("Title"))
				{}
				else if (localName.equalsIgnoreCase("PreparationTime"))
				{}
				else if (localName.equalsIgnoreCase("CookTime"))
				{}
				else if (localName.equalsIgnoreCase("Yield"))
				{}
				else if (localName.equalsIgnoreCase("Ingredients"))
				{}
				else if (localName.equalsIgnoreCase("Method"))
				{}
				else if (localName.equalsIgnoreCase("CustomerSite"))
				{}
				else if (localName.equalsIgnoreCase("RecipeImage"))
				{}
				else if (localName.equalsIgnoreCase("AppId"))
				{}
				else if (localName.equalsIgnoreCase("LikeNo"))
				{}
				else if (localName.equalsIgnoreCase("CommentNo"))
				{}
				else if (localName.equalsIgnoreCase("ShareNo"))
				{}
				break;
			}
			
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException
	{
		super.endElement(uri, localName, qName);

		// There is no inactive case, so end tags outside the result element do nothing.
		switch (parsingScope)
		{
			
			case PARSING_GET_ALL_RECIEPES_RESULT:
			{
				// ServerTime is read only at result level; inside a RecipeDco it reaches the
				// recipe branch, where it matches nothing.
				if (localName.equalsIgnoreCase("ServerTime"))
				{
					MasafiPreferences.saveLastSyncDateAllReciepe(MyApplication.mContext,sb2String(sBuffer));
					sBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("Status"))
				{
					Status= sb2String(sBuffer);
					sBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("Message"))
				{					
					Message = sb2String(sBuffer);
					sBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("Count"))
				{					
					Count=sb2Int(sBuffer);
					sBuffer = new StringBuffer();
				}				
				else if (localName.equalsIgnoreCase("GetAllRecipesWithSyncResult"))
				{					
					// Scope goes back to inactive before storing, so later text is no longer
					// buffered; the Vector passed to insertRecipe is the same one getData returns.
					parsingScope = PARSING_INACTIVE;
					LogUtils.error("Size ",""+vecRecipesDOs.size());
					new RecipeBusinessLayer(MyApplication.mContext).insertRecipe(vecRecipesDOs);
				}
				break;
			}
			case PARSING_RECIEPES:				
			{
				if (localName.equalsIgnoreCase("RecipeId"))
				{					
					// Each field end tag copies the buffer into the recipe and starts a new
					// buffer, so the next field begins with no text.
					recipesDO.RecipeId = sb2String(sBuffer);
					sBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("Title"))
				{					
					recipesDO.Title = sb2String(sBuffer);
					sBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("PreparationTime"))
				{					
					recipesDO.PreparationTime = sb2String(sBuffer);
					sBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("CookTime"))
				{					
					recipesDO.CookTime = sb2String(sBuffer);
					sBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("Yield"))
				{					
					recipesDO.Yield = sb2String(sBuffer);
					sBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("Ingredients"))
				{					
					recipesDO.Ingredients = sb2String(sBuffer);
					sBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("Method"))
				{					
					recipesDO.Method = sb2String(sBuffer);
					sBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("CustomerSite"))
				{					
					recipesDO.CustomerSite = sb2String(sBuffer);
					sBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("RecipeImage"))
				{					
					// The raw image value is passed together with a fixed server base address to
					// StringUtils.getReciepeImageUrl, and the recipe keeps the string it returns.
					recipesDO.RecipeImage = StringUtils.getReciepeImageUrl("http://uat.app-server.example/AppBase", sb2String(sBuffer));
					sBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("AppId"))
				{					
					recipesDO.AppId = sb2String(sBuffer);
					sBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("LikeNo"))
				{					
					recipesDO.LikeNo = sb2String(sBuffer);
					sBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("CommentNo"))
				{					
					recipesDO.CommentNo = sb2String(sBuffer);
					sBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("ShareNo"))
				{					
					recipesDO.ShareNo = sb2String(sBuffer);
					sBuffer = new StringBuffer();
				}				
				else if (localName.equals("Comments"))
				{					
					commentsDO=new CommentsDO();
					commentsDO.Comments = sb2String(sBuffer);
					sBuffer = new StringBuffer();
				}
				else if (localName.equalsIgnoreCase("RecipeDco"))
				{					
					// The finished recipe joins the list, and scope returns to result level, ready
					// for the next RecipeDco or the closing result tag.
					vecRecipesDOs.add(recipesDO);
					parsingScope = PARSING_GET_ALL_RECIEPES_RESULT;
				}
				break;
			}
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
		super.characters(ch, start, length);

		// Text is buffered only while inside the result element, and empty chunks are skipped.
		if (parsingScope != PARSING_INACTIVE && ch != null && length != 0 && sBuffer != null)
		{
			try
			{
				sBuffer.append(ch, start, length);
			} 
			catch (Exception ex)
			{
				// An append failure is logged and that chunk is dropped, so parsing goes on.
				LogUtils.error(getClass().getName(),"XML ch[] appending exception:" + ex.getMessage());				
			}
		}
	}

	@Override
	public String getStatus()
	{
		return Status;
	}

	@Override
	public String getMessage()
	{
		return Message;
	}

	@Override
	public Object getError()
	{
		return null;
	}

}
