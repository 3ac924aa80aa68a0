/*
 * Holds one customer's profile as strings: name, contact, address lines, region, country, site,
 * social login, visit day, salesman and payment terms. Every field starts null, not empty.
 */
package com.gardania.masafi.dataobjects;

public class CustomerDO extends BaseDO {

    public String PARTY_NAME, PO_BOX_NUMBER, MOBILENO1, EMAIL, COUNTRY_DESCRIPTION, LandmarkId, CITY,
            ADDRESS1, ADDRESS2, ADDRESS3, ADDRESS4, REGION_CODE, REGION_DESCRIPTION,
            PASSCODE, COUNTRY_CODE, CustomerType, SiteId, Source, SocialId, SocailType,
            VisitDay, LastInvoiceNumber, CONTACTPERSONNAME, CONTACTPERSONMOBILENO,
            AnniversaryDate, DOB, SALESMAN, PAYMENT_TERM_CODE, PAYMENT_TERM_DESCRIPTION, PAYMENT_TYPE;

}
