/*
 * Turns a SAX event stream for an update-customer-login response into a list of CustomerLoginDO
 * records plus the header Status, Message and Count. The three callbacks share parsingScope and
 * sBuffer. The UpdateCustomerLoginDetailsResult start opens header scope and resets the header,
 * and each Customer start creates a fresh record and enters customer scope. characters gathers
 * text, and each mapped end tag copies that text into a field and replaces the buffer. Closing
 * Customer adds the record and returns to header scope, and closing the result ends parsing;
 * getData then yields either the record list or the message text.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.dataobjects.CustomerLoginDO;
import com.gardania.masafi.utils.LogUtils;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UpdateCustomerLoginHandler extends BaseHandler {

	private static final int PARSING_INACTIVE = -1;

	private static final int PARSING_CHECH_CUSTOMER_LOGIN_RESULT = 0;

	private static final int PARSING_CUSTOMER = 1;

	/**
	 * Takes -1, 0 or 1 and moves inactive -> header -> customer -> header -> inactive; it picks
	 * which tag names are mapped and whether characters keeps text.
	 */
	private int parsingScope = PARSING_INACTIVE;

	/**
	 * Holds text since the last mapped end tag; each mapped end tag reads it and swaps in a new
	 * buffer, so text outside mapped elements (such as whitespace between tags) is included in the
	 * next value read.
	 */
	private StringBuffer sBuffer = new StringBuffer();


	/**
	 * Status, Message and Count belong to this instance. They are cleared when a result element
	 * opens, so values never carry over from an earlier response.
	 */
	private String Status;
	
	private String Message;

	private int Count;

	/**
	 * Record being filled inside the current Customer element; replaced at each Customer start, so
	 * every record added to the list is a distinct object.
	 */
	private CustomerLoginDO checkCustomerLoginDO;

	/**
	 * Created afresh at each result start, so a second response parsed by the same handler
	 * replaces the earlier list instead of extending it.
	 */
	private Vector<CustomerLoginDO> vecCheckCustomerLoginDO;

	@Override
	public Object getData() {

		// Returns two different types: the Vector when at least one Customer was read, otherwise
		// the Message String, so callers must check the type. Example: one Customer element gives
		// a Vector of size 1; zero Customer elements and Message "Invalid" give the String
		// "Invalid".
		if (vecCheckCustomerLoginDO != null && vecCheckCustomerLoginDO.size() > 0) {
				return vecCheckCustomerLoginDO;
		}
	
	// Message is null here if this response carried no Message element.
	return getMessage();
		
	
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		super.startElement(uri, localName, qName, attributes);
		switch (parsingScope) {
		case PARSING_INACTIVE:
			// Until this tag opens, tags and text are ignored; names are compared to localName
			// with case ignored.
			if (localName.equalsIgnoreCase("UpdateCustomerLoginDetailsResult")) {
				vecCheckCustomerLoginDO = new Vector<CustomerLoginDO>();
				Status = null;
				Message = null;
				Count = 0;
				parsingScope = PARSING_CHECH_CUSTOMER_LOGIN_RESULT;
			}
			break;
		case PARSING_CHECH_CUSTOMER_LOGIN_RESULT:

			// In header scope only the Customer start changes anything; header values are taken at
			// their end tags.
			if (localName.equalsIgnoreCase("Status")) {
			} else if (localName.equalsIgnoreCase("Message")) {
			} else if (localName.equalsIgnoreCase("Count")) {
			} else if (localName.equalsIgnoreCase("Customer")) {
				// A Customer start while already in customer scope is not matched in the next
				// case, so it does not begin a new record.
				checkCustomerLoginDO = new CustomerLoginDO();
				parsingScope = PARSING_CUSTOMER;
			}

			break;

		case PARSING_CUSTOMER:

			// Every branch in this chain is empty; fields are filled in endElement, so adding a
			// field only needs a branch there.
			if (localName.equalsIgnoreCase("CustomerSiteId")) {
			} else if (localName.equalsIgnoreCase("SiteName")) {
			} else if (localName.equalsIgnoreCase("CustomerId")) {
			} else if (localName.equalsIgnoreCase("CustomerName")) {
			} else if (localName.equalsIgnoreCase("Address1")) {
			} else if (localName.equalsIgnoreCase("Address2")) {
			} else if (localName.equalsIgnoreCase("Address3")) {
			} else if (localName.equalsIgnoreCase("Address4")) {
			} else if (localName.equalsIgnoreCase("City")) {
			} else if (localName.equalsIgnoreCase("Latitude")) {
			} else if (localName.equalsIgnoreCase("Longitude")) {
			} else if (localName.equalsIgnoreCase("CreditLimit")) {
			} else if (localName.equalsIgnoreCase("UserId")) {
			}  else if (localName.equalsIgnoreCase("Salesman")) {
			} else if (localName.equalsIgnoreCase("PaymentType")) {
			} else if (localName.equalsIgnoreCase("PaymentTermCode")) {
			} else if (localName.equalsIgnoreCase("PaymentTermDescription")) {
			} else if (localName.equalsIgnoreCase("SUBCHANNEL")) {
			} else if (localName.equalsIgnoreCase("CHANNEL")) {
			} else if (localName.equalsIgnoreCase("TotalOutstandingBalance")) {
			} else if (localName.equalsIgnoreCase("CUSTOMER_STATUS")) {
			} else if (localName.equalsIgnoreCase("CONTACTPERSONMOBILENO")) {
			} else if (localName.equalsIgnoreCase("MOBILENO1")) {
			} else if (localName.equalsIgnoreCase("MOBILENO2")) {
			} else if (localName.equalsIgnoreCase("Website")) {
			} else if (localName.equalsIgnoreCase("CustomerGrade")) {
			} else if (localName.equalsIgnoreCase("CustomerType")) {
			} else if (localName.equalsIgnoreCase("LandmarkId")) {
			  }
			  else if (localName.equalsIgnoreCase("SalesmanlandmarkId")) {
			  }
			  else if (localName.equalsIgnoreCase("Source")) {
			  }
			 else if (localName.equalsIgnoreCase("BlaseCustId")) {
			  }
			 else if (localName.equalsIgnoreCase("CountryId")) {
			  }
			 else if (localName.equalsIgnoreCase("DOB")) {
			  }
			 else if (localName.equalsIgnoreCase("AnniversaryDate")) {
			  }
			 else if (localName.equalsIgnoreCase("EmpId")) {
			  }
			 else if (localName.equalsIgnoreCase("ImagePath")) {
			  }
			 else if (localName.equalsIgnoreCase("EMAIL")) {
			 }
			 else if (localName.equalsIgnoreCase("PASSCODE")) {
			 }
			break;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		super.endElement(uri, localName, qName);
		// No inactive case: end tags outside a result element fall through the switch and are
		// ignored.
		switch (parsingScope) {
		case PARSING_CHECH_CUSTOMER_LOGIN_RESULT:

			// Header
			if (localName.equalsIgnoreCase("Status")) {
				// Header values are read only while no Customer element is open; a Status tag
				// inside Customer matches no branch in the customer chain and is ignored.
				Status = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Message")) {
				Message = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}else if (localName.equalsIgnoreCase("Count")) {
				Count = sb2Int(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("UpdateCustomerLoginDetailsResult")) {
				// Back to inactive, so later tags and text are ignored until another result
				// element starts; the log line records how many records were collected.
				parsingScope = PARSING_INACTIVE;
				LogUtils.error("Size ", "" + vecCheckCustomerLoginDO.size());
			}
			break;

		case PARSING_CUSTOMER:

			// Each tag name is matched whole, so CustomerId does not take the Customer branch and
			// SUBCHANNEL is not taken as CHANNEL; branch order therefore does not change which one
			// runs.
			if (localName.equalsIgnoreCase("CustomerSiteId")) {
				checkCustomerLoginDO.CustomerSiteId = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("SiteName")) {
				checkCustomerLoginDO.SiteName = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("CustomerId")) {
				checkCustomerLoginDO.CustomerId = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("CustomerName")) {
				checkCustomerLoginDO.CustomerName = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Address1")) {
				checkCustomerLoginDO.Address1 = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Address2")) {
				checkCustomerLoginDO.Address2 = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Address3")) {
				checkCustomerLoginDO.Address3 = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Address4")) {
				checkCustomerLoginDO.Address4 = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("City")) {
				checkCustomerLoginDO.City = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Latitude")) {
				// Coordinates and amounts such as CreditLimit are kept as the text sb2String
				// returns, not parsed to numbers here.
				checkCustomerLoginDO.Latitude = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Longitude")) {
				checkCustomerLoginDO.Longitude = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("CreditLimit")) {
				checkCustomerLoginDO.CreditLimit = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}  else if (localName.equalsIgnoreCase("UserId")) {
				checkCustomerLoginDO.UserId = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Salesman")) {
				checkCustomerLoginDO.Salesman = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("PaymentType")) {
				checkCustomerLoginDO.PaymentType = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("PaymentTermCode")) {
				checkCustomerLoginDO.PaymentTermCode = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("PaymentTermDescription")) {
				checkCustomerLoginDO.PaymentTermDescription = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("SUBCHANNEL")) {
				checkCustomerLoginDO.SUBCHANNEL = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("CHANNEL")) {
				checkCustomerLoginDO.CHANNEL = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("TotalOutstandingBalance")) {
				checkCustomerLoginDO.TotalOutstandingBalance = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("CUSTOMER_STATUS")) {
				checkCustomerLoginDO.CUSTOMER_STATUS = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("CONTACTPERSONMOBILENO")) {
				checkCustomerLoginDO.CONTACTPERSONMOBILENO = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("MOBILENO1")) {
				checkCustomerLoginDO.MOBILENO1 = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("MOBILENO2")) {
				checkCustomerLoginDO.MOBILENO2 = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Website")) {
				checkCustomerLoginDO.Website = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("CustomerGrade")) {
				checkCustomerLoginDO.CustomerGrade = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("CustomerType")) {
				checkCustomerLoginDO.CustomerType = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("LandmarkId")) {
				checkCustomerLoginDO.LandmarkId = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			 else if (localName.equalsIgnoreCase("SalesmanlandmarkId")) {
					checkCustomerLoginDO.SalesmanlandmarkId = sb2String(sBuffer);
					sBuffer = new StringBuffer();
				}
			 else if (localName.equalsIgnoreCase("Source")) {
					checkCustomerLoginDO.Source = sb2String(sBuffer);
					sBuffer = new StringBuffer();
				}
			 else if (localName.equalsIgnoreCase("BlaseCustId")) {
					checkCustomerLoginDO.BlaseCustId = sb2String(sBuffer);
					sBuffer = new StringBuffer();
				}
			 else if (localName.equalsIgnoreCase("CountryId")) {
					checkCustomerLoginDO.CountryId = sb2String(sBuffer);
					sBuffer = new StringBuffer();
				}
			 else if (localName.equalsIgnoreCase("DOB")) {
					checkCustomerLoginDO.DOB = sb2String(sBuffer);
					sBuffer = new StringBuffer();
				}
			 else if (localName.equalsIgnoreCase("AnniversaryDate")) {
					checkCustomerLoginDO.AnniversaryDate = sb2String(sBuffer);
					sBuffer = new StringBuffer();
				}
			 else if (localName.equalsIgnoreCase("EmpId")) {
					checkCustomerLoginDO.EmpId = sb2String(sBuffer);
					sBuffer = new StringBuffer();
				}
			 else if (localName.equalsIgnoreCase("EMAIL")) {
				 // EMAIL and PASSCODE come before ImagePath here but after it in startElement;
				 // since each name matches one branch, the order has no effect.
				 checkCustomerLoginDO.EMAIL = sb2String(sBuffer);
					sBuffer = new StringBuffer();
				}
			 else if (localName.equalsIgnoreCase("PASSCODE")) {
				 checkCustomerLoginDO.PASSCODE = sb2String(sBuffer);
					sBuffer = new StringBuffer();
				}
			 else if (localName.equalsIgnoreCase("ImagePath")) {
					checkCustomerLoginDO.ImagePath = sb2String(sBuffer);
					sBuffer = new StringBuffer();
				}
			else if (localName.equalsIgnoreCase("Customer")) {
				// Adds the record filled since its start tag and returns to header scope, so
				// Status, Message or Count tags after it are still read.
				vecCheckCustomerLoginDO.add(checkCustomerLoginDO);
				parsingScope = PARSING_CHECH_CUSTOMER_LOGIN_RESULT;
			}
			break;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text arriving before any result element is dropped; while a result is open, text inside
		// any element, mapped or not, is appended.
		super.characters(ch, start, length);

		if (parsingScope == PARSING_INACTIVE || ch == null || length == 0
				|| sBuffer == null) {
			return;
		}

		try {
			// append throws if start and length fall outside ch; the catch logs the message and
			// drops only this chunk, so the parse continues.
			sBuffer.append(ch, start, length);
		} catch (Exception e) {
			LogUtils.error(getClass().getName(),
					"XML ch[] appending exception:" + e.getMessage());
		}
	}

	@Override
	public String getStatus() {
		// Null until a Status tag closes in header scope.
		return Status;
	}

	@Override
	public String getMessage() {
		// getData returns this value when no Customer was read.
		return Message;
	}

	@Override
	public Object getError() {
		// Always null for this handler.
		return null;
	}

}
