/*
 * Collects LandmarkDO entries from a GetLandmarkByLocationResult XML response using a three-state
 * scope. parsingScope moves from inactive to result when the result tag opens. It moves to
 * landmark when a LandmarkDco opens, back to result when that closes, and back to inactive when
 * the result closes. In each scope, endElement reads sBuffer, which characters fills only while
 * not inactive, into the header fields or the current landmark. getData returns the list only when
 * at least one landmark was added.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.dataobjects.LandmarkDO;
import com.gardania.masafi.utils.LogUtils;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetLandmarkByLocationHandler extends BaseHandler
{
    private LandmarkDO        landmarkDO;
    private Vector<LandmarkDO> vecLandmark;

    private int                            Count;
    private String                         Status;
    private String                         Message;
    private String                         CurrentTime;
    private final static int               PARSING_INACTIVE                      = -1;
    private final static int 			   PARSING_GET_LANDMARK_BY_LOCATION_RESULT    = 0;
    private final static int 			   PARSING_LANDMARK_BY_LOCATION    = 1;
    /**
     * Selects which tag names each callback reacts to; for example, LandmarkId is read only while
     * inside a LandmarkDco.
     */
    private int                            parsingScope                          = PARSING_INACTIVE;
    private StringBuffer sBuffer = new StringBuffer();

    @Override
    public Object getData()
    {
        // An empty list and a response with no result element both give null, so callers cannot
        // tell them apart.
        if(vecLandmark != null && vecLandmark.size() > 0)
        {
            return vecLandmark;
        }
        return null;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException
    {
        super.startElement(uri, localName, qName, attributes);
        // Reset at every start tag so whitespace or text of the parent is not carried into a
        // child's value.
        sBuffer = new StringBuffer();
        switch(parsingScope)
        {
            case PARSING_INACTIVE:
                if(localName.equalsIgnoreCase("GetLandmarkByLocationResult"))
                {
                	// The list is created only on entry from the inactive scope, so a second
                	// result element would start a fresh list.
                	vecLandmark = new Vector<LandmarkDO>();
                    parsingScope = PARSING_GET_LANDMARK_BY_LOCATION_RESULT;
                }
                break;
            case PARSING_GET_LANDMARK_BY_LOCATION_RESULT:

                // The header branches do nothing at start; only LandmarkDco changes scope here,
                // and the values are read in endElement.
                if(localName.equalsIgnoreCase("Status"))
                {

                }
                else if(localName.equalsIgnoreCase("Message"))
                {

                }
                else if(localName.equalsIgnoreCase("CurrentTime"))
                {

                }
                else if(localName.equalsIgnoreCase("Count"))
                {

                }
        		else if(localName.equalsIgnoreCase("LandmarkDco"))
                {
        			landmarkDO = new LandmarkDO();
        			// Nested start tags now fall into the landmark case until this LandmarkDco
        			// closes.
        			parsingScope = PARSING_LANDMARK_BY_LOCATION;
                }
                break;
            case PARSING_LANDMARK_BY_LOCATION:
            	if(localName.equalsIgnoreCase("LikeNo"))
            	{
            		
            	}
            	else if(localName.equalsIgnoreCase("CommentNo"))
            	{
            		
            	}
            	else if(localName.equalsIgnoreCase("ShareNo"))
            	{
            		
            	}    
            default:
                break;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        super.endElement(uri, localName, qName);
        // There is no inactive case, so end tags outside the result element are ignored.
        switch(parsingScope)
        {
            case PARSING_GET_LANDMARK_BY_LOCATION_RESULT:

                // Header fields are read only in result scope, so a Status tag nested inside a
                // LandmarkDco is not stored here.
                if(localName.equalsIgnoreCase("Status"))
                {
                	Status = sb2String(sBuffer);
                	sBuffer = new StringBuffer();
                }
                else if(localName.equalsIgnoreCase("Message"))
                {
                	Message = sb2String(sBuffer);
                	sBuffer = new StringBuffer();
                }
                else if(localName.equalsIgnoreCase("CurrentTime"))
                {
                	CurrentTime = sb2String(sBuffer);
                	sBuffer = new StringBuffer();
                }
                else if(localName.equalsIgnoreCase("Count"))
                {
                	Count = sb2Int(sBuffer);
                	sBuffer = new StringBuffer();
                }
        		else if(localName.equalsIgnoreCase("GetLandmarkByLocationResult"))
                {
        			// Parsing completed
        			parsingScope = PARSING_INACTIVE;
        			LogUtils.error("Size ", "" + vecLandmark.size());
                }               
                break;
            case PARSING_LANDMARK_BY_LOCATION:

            	// Inside a LandmarkDco only these three tags are kept; any other child's text is
            	// discarded at the next start tag.
            	if(localName.equalsIgnoreCase("LandmarkId"))
                {
            		landmarkDO.LandmarkId = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                }
                else if(localName.equalsIgnoreCase("LandmarkName"))
                {
                	landmarkDO.LandmarkName = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                }
                else if(localName.equalsIgnoreCase("LOCATIONID"))
                {
                	landmarkDO.LOCATIONID = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                }
        		else if(localName.equalsIgnoreCase("LandmarkDco"))
                {
        			 vecLandmark.add(landmarkDO);
        			// Returning to result scope lets the next LandmarkDco open a new object and
        			// lets the result's closing tag end parsing.
        			parsingScope = PARSING_GET_LANDMARK_BY_LOCATION_RESULT;
                }               
                break;
            default:
                break;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        super.characters(ch, start, length);
        // sBuffer is reset at each start tag and after a recognised end tag, so only text appended
        // since the latest start tag becomes part of the next value read.
        if(parsingScope != PARSING_INACTIVE && ch!=null && length!=0 && sBuffer != null)
        {
			try
			{
				// StringBuffer.append throws IndexOutOfBoundsException if start and length fall
				// outside the array; that is logged and the chunk is dropped rather than aborting
				// the parse.
				sBuffer.append(ch, start, length);
			}
			catch (Exception e)
			{
				LogUtils.error(getClass().getName(), "XML ch[] appending exception:" + e.getMessage());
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
        // Always null; failures surface only through getStatus and getMessage, or as exceptions
        // from the parse.
        return null;
    }
}
