/*
 * Parses a recipe sync response in which each recipe carries nested customer details entries, each
 * with its own comments, and stores the result. startElement and endElement act on element names
 * alone, whatever their nesting. Start tags create the list or object for a container, and end
 * tags either copy collected text into whichever object is current or attach a finished child to
 * its parent. currentValue is cleared at every start tag and filled by characters until the next
 * end tag. When Recipes closes, the list is stored first as recipes and then as comments, and the
 * ServerTime text is written to the sync log.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.activities.MyApplication;
import com.gardania.masafi.businesslayer.CommentsBusinessLayer;
import com.gardania.masafi.businesslayer.RecipeBusinessLayer;
import com.gardania.masafi.businesslayer.SyncDA;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.CommentsDO;
import com.gardania.masafi.dataobjects.CustomerRecipeDetailsDO;
import com.gardania.masafi.dataobjects.RecipesDO;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetAllRecipesWithSyncHandlerNew extends BaseHandler
{
	private String Status;
	
	private String Message;
	
	private int Count;
	
	
	
	private static final int PARSING_INACTIVE					= -1;
	private static final int PARSING_GET_ALL_RECIEPES_RESULT	= 0;
	private static final int PARSING_RECIEPES					= 1;
	
	private int parsingScope = PARSING_INACTIVE;
	
	/**
	 * The current recipe, details entry and comment; each is replaced at its own start tag, and
	 * end tags of leaf elements write into whichever one is current.
	 */
	private RecipesDO recipesDO;
	
	private CommentsDO commentsDCo;
	private CustomerRecipeDetailsDO customerRecipeDetailsDO;		
	private Vector<RecipesDO> vecRecipesDOs;
	/**
	 * Comments of the current details entry; their contents are copied into that entry's
	 * vecComments when the lowercase comments element closes.
	 */
	private Vector<CommentsDO> vectorCommentsDOs;
	private Vector<CustomerRecipeDetailsDO> vecCustomerRecipeDetailsDo;
	
	private StringBuffer sBuffer = new StringBuffer();
	/**
	 * True between a start tag and the next end tag; characters appends only while it is set, so
	 * text after an end tag and before the next start tag is not kept.
	 */
	public Boolean currentElement = false;
	public String currentValue = "";
	
	/**
	 * Set while inside a CustomerRecipeDetailsDco, so that a CustomerSite value goes to the
	 * details entry instead of the recipe.
	 */
	private boolean isCustomerRecipeDetails=false;
	
	@Override
	public Object getData()
	{
		// An empty list is reported as null, as is a response with no Recipes element.
		return (null!=vecRecipesDOs && vecRecipesDOs.size()>0) ? vecRecipesDOs : null;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException
	{

		// Clearing here means a leaf's value holds only its own text: for <Title>Soup</Title>,
		// currentValue is Soup when the end tag arrives.
		currentValue="";
		currentElement = true;
		
		super.startElement(uri, localName, qName, attributes);
				
			// Names match without regard to case, except comments, which must be lowercase to mean
			// the list; Comments with a capital C is a comment's text, handled in endElement.
			if(localName.equalsIgnoreCase("Recipes"))
			{
				vecRecipesDOs = new Vector<RecipesDO>();
			}					
			else if(localName.equalsIgnoreCase("RecipeDco"))
			{
				recipesDO = new RecipesDO();
			}
			else if(localName.equalsIgnoreCase("customerRecipeDetails"))
			{
				vecCustomerRecipeDetailsDo= new Vector<CustomerRecipeDetailsDO>();
			}
			else if(localName.equalsIgnoreCase("CustomerRecipeDetailsDco"))
			{
				customerRecipeDetailsDO = new CustomerRecipeDetailsDO();
				isCustomerRecipeDetails=true;
			}
			else if(localName.equals("comments"))
			{
				vectorCommentsDOs= new Vector<CommentsDO>();
			}
			else if(localName.equalsIgnoreCase("CommentDco"))
			{
				commentsDCo = new CommentsDO();
				// A comment takes the current details entry's CustomerImage only if that image is
				// set and not empty, which needs the CustomerImage element to close before this
				// CommentDco opens.
				if(null!=customerRecipeDetailsDO && null!=customerRecipeDetailsDO.CustomerImage && !customerRecipeDetailsDO.CustomerImage.equalsIgnoreCase(""))
				commentsDCo.customerImage=customerRecipeDetailsDO.CustomerImage;
			}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException
	{
		super.endElement(uri, localName, qName);
		 // Clearing the flag stops characters from adding the text that follows this end tag.
		 currentElement = false;
		
			// Leaf tags write currentValue into the current recipe, details entry or comment, so
			// the matching container's start tag must already have created that object.
			if (localName.equalsIgnoreCase("RecipeId"))
			{					
				recipesDO.RecipeId = currentValue;
			}
			else if (localName.equalsIgnoreCase("Title"))
			{					
				recipesDO.Title = currentValue;
			}
			else if (localName.equalsIgnoreCase("PreparationTime"))
			{					
				recipesDO.PreparationTime = currentValue;
			}
			else if (localName.equalsIgnoreCase("CookTime"))
			{					
				recipesDO.CookTime = currentValue;
			}
			else if (localName.equalsIgnoreCase("Yield"))
			{					
				recipesDO.Yield = currentValue;
			}
			else if (localName.equalsIgnoreCase("Ingredients"))
			{					
				recipesDO.Ingredients = currentValue;
			}
			else if (localName.equalsIgnoreCase("Method"))
			{					
				recipesDO.Method = currentValue;
			}
			else if (localName.equalsIgnoreCase("CustomerSite"))
			{					
				// The same CustomerSite name is used at both levels; the flag picks which object
				// receives it.
				if(!isCustomerRecipeDetails)
				recipesDO.CustomerSite = currentValue;
				else
					customerRecipeDetailsDO.CustomerSite=currentValue;
			}
			else if (localName.equalsIgnoreCase("RecipeImage"))
			{					
				recipesDO.RecipeImage =currentValue;
			}
			else if (localName.equalsIgnoreCase("AppId"))
			{					
				recipesDO.AppId = currentValue;
			}
			else if (localName.equalsIgnoreCase("LikeNo"))
			{					
				recipesDO.LikeNo = currentValue;
			}
			else if (localName.equalsIgnoreCase("CommentNo"))
			{					
				recipesDO.CommentNo = currentValue;
			}
			else if (localName.equalsIgnoreCase("ShareNo"))
			{					
				recipesDO.ShareNo = currentValue;
			}				
			else if (localName.equalsIgnoreCase("IsLike"))
			{					
				customerRecipeDetailsDO.IsLike =currentValue;
			}
			else if (localName.equalsIgnoreCase("IsComment"))
			{					
				customerRecipeDetailsDO.IsComment =currentValue;
			}
			else if (localName.equalsIgnoreCase("IsShare"))
			{					
				customerRecipeDetailsDO.IsShare =currentValue;
			}
			else if (localName.equalsIgnoreCase("SITE_NAME"))
			{					
				customerRecipeDetailsDO.SITE_NAME =currentValue;
			}
			else if (localName.equalsIgnoreCase("CustomerImage"))
			{					
				customerRecipeDetailsDO.CustomerImage =currentValue;
			}
			else if (localName.equalsIgnoreCase("CommentId"))
			{					
				commentsDCo.CommentId =currentValue;
			}
			
			else if (localName.equals("Comments"))
			{					
				commentsDCo.Comments =currentValue;
			}
			else if(localName.equals("CommentTime"))
			{
				commentsDCo.currentTime = currentValue;
			}
			else if (localName.equalsIgnoreCase("CommentDco"))
			{					
				vectorCommentsDOs.add(commentsDCo);
			}
			else if (localName.equals("comments"))
			{					
				// Every comment gathered for this details entry is copied into its vecComments at
				// once.
				customerRecipeDetailsDO.vecComments.addAll(vectorCommentsDOs);
			}
			else if(localName.equalsIgnoreCase("CustomerRecipeDetailsDco"))
			{
				vecCustomerRecipeDetailsDo.add(customerRecipeDetailsDO);
				// Reset so that a later CustomerSite belongs to the recipe again.
				isCustomerRecipeDetails=false;
			}
			else if (localName.equalsIgnoreCase("customerRecipeDetails"))
			{					
				// All details entries of the recipe are added to it together when their container
				// closes.
				recipesDO.vecCustomerRecipeDetailsDo.addAll(vecCustomerRecipeDetailsDo);
			}
			else if (localName.equalsIgnoreCase("RecipeDco"))
			{					
				vecRecipesDOs.add(recipesDO);
			}
			else if (localName.equalsIgnoreCase("Recipes"))
			{					
				// Recipes are inserted before comments, and both calls receive the same list with
				// its nested details and comments.
				new RecipeBusinessLayer(MyApplication.mContext).insertRecipe(vecRecipesDOs);
				new CommentsBusinessLayer(MyApplication.mContext).insertComments(vecRecipesDOs);
			}
			else if(localName.equalsIgnoreCase("ServerTime"))
			{
				// The server time is recorded against AppConstants.GETALLRECIPESWITHSYNC through
				// SyncDA.insertSyncLog.
				new SyncDA(MyApplication.mContext).insertSyncLog(AppConstants.GETALLRECIPESWITHSYNC, currentValue);
			}
		
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
		super.characters(ch, start, length);
		// The parser may deliver an element's text in several chunks, so collect them all
		if(currentElement)
		{
			currentValue = currentValue + new String(ch, start, length);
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
