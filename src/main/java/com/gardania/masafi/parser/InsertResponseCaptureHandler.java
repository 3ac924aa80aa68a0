/*
 * Reads the result block of an insert-response-capture reply from SAX events into Status, Message,
 * ServerTime and Count, and copies ServerTime into the shared AppConstants.CurrentTime. Unlike its
 * sibling handlers, startElement clears the text buffer at every opening tag, so endElement reads
 * only the text that followed the latest opening tag. Elements inside OrderNumbersDco switch the
 * scope to the item level. At that level only the closing OrderNumbersDco has any effect, so the
 * item fields are not stored.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.utils.LogUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class InsertResponseCaptureHandler extends BaseHandler{
	//Constants for Parsing scope
		private static final int PARSING_INACTIVE = -1;
		private static final int PARSING_INSERT_RESPONSE_CAPTURE = 1;
		private static final int PARSING_INSERT_RESPONSE_CAPTURE_RESULT = 0;
		
		
		//Variables
		private StringBuffer sBuffer;
		private int parsingScope = PARSING_INACTIVE;
		/**
		 * These four belong to each instance, so a handler reports only the values it parsed
		 * itself.
		 */
		private String Status;
		private String Message;
		private String ServerTime;
		private int Count;

		@Override
		public Object getData() 
		{
			// Returns null when Message is missing or empty; otherwise returns the Message text.
			return Message != null && Message.length() > 0 ? Message : null;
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

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException 
		{
			super.startElement(uri, localName, qName, attributes);
			// Because the buffer is reset here, endElement does not reset it after reading. For
			// example, with <Status>OK</Status> the buffer holds just OK when Status closes, and
			// any whitespace before the tag is dropped.
			sBuffer = new StringBuffer();
			switch (parsingScope) 
			{
			case PARSING_INACTIVE:
				if (localName.equalsIgnoreCase("InsertResponseCaptureResult")) 
				{
					parsingScope = PARSING_INSERT_RESPONSE_CAPTURE_RESULT;
				}
				break;

			case PARSING_INSERT_RESPONSE_CAPTURE_RESULT:
				 if (localName.equalsIgnoreCase("Status")) 
				{
					
				}
				else if (localName.equalsIgnoreCase("Message")) 
				{
					
				} 
				
				else if (localName.equalsIgnoreCase("ServerTime")) 
				{
					
				} 
				else if (localName.equalsIgnoreCase("Count"))
				{
					
				} 
				else if (localName.equalsIgnoreCase("OrderNumbersDco")) 
				{
					 // Only the scope changes here; no object is created for the entry.
					 parsingScope=PARSING_INSERT_RESPONSE_CAPTURE;
				}

				break;

			case PARSING_INSERT_RESPONSE_CAPTURE:

				// These names are matched but nothing is recorded. endElement at this level reacts
				// only to the closing OrderNumbersDco.
				if (localName.equalsIgnoreCase("OldNumber")) 
				{
			
				}
				else if (localName.equalsIgnoreCase("NewNumber"))
				{
				
				} 
				else if (localName.equalsIgnoreCase("OrderType"))
				{
				
				}
				else if (localName.equalsIgnoreCase("StatusCode"))
				{
					
				}
				else if (localName.equalsIgnoreCase("StatusMessage"))
				{
					
				}

				break;

			default:
				break;
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			super.endElement(uri, localName, qName);

			switch (parsingScope) {

			case PARSING_INSERT_RESPONSE_CAPTURE_RESULT:

				if (localName.equalsIgnoreCase("Status")) 
				{
					// No reset follows the read, because the next opening tag clears the buffer.
					Status = sb2String(sBuffer);
				} 
				else if (localName.equalsIgnoreCase("Message")) 
				{
					Message = sb2String(sBuffer);
					
				} 
				else if (localName.equalsIgnoreCase("ServerTime")) 
				{
					ServerTime = sb2String(sBuffer);
					// Publishes the parsed server time through the static AppConstants.CurrentTime
					// field for other code to read.
					AppConstants.CurrentTime=ServerTime;
				} 
				else if (localName.equalsIgnoreCase("Count")) 
				{
					Count = sb2Int(sBuffer);
				} 
				else if(localName.equalsIgnoreCase("InsertResponseCaptureResult"))
				{
					// Ends buffering in characters until another result element opens.
					parsingScope=PARSING_INACTIVE;
				}
				break;

			case PARSING_INSERT_RESPONSE_CAPTURE:

				if (localName.equalsIgnoreCase("OrderNumbersDco")) 
				{
					// Returns to the result level, so Status, Message, ServerTime or Count
					// appearing after the entries are still read.
					parsingScope=PARSING_INSERT_RESPONSE_CAPTURE_RESULT;
				}
				break;

			default:
				break;
			}

		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			super.characters(ch, start, length);
			// Text is buffered only while a scope is active and only for non-empty chunks. An
			// append failure is logged, not rethrown.
			if (parsingScope != PARSING_INACTIVE) {
				if (ch != null && length != 0) {
					if (sBuffer != null) {
						try {
							sBuffer.append(ch, start, length);
						} catch (Exception e) {
							LogUtils.error(getClass().getName(),
									"XML ch[] appending exception:" + e.getMessage());
						}
					}
				}
			}
		}

	}
