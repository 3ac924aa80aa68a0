/*
 * Holds a customer record as strings: ids, names, contact and address fields, price class, grade,
 * credit limit, outstanding balance, payment terms, coordinates, channel and status. Every field
 * starts null, not empty.
 */
package com.gardania.masafi.dataobjects;

public class CustomerLoginDO extends BaseDO {

    public String
            CustomerId, CustomerSiteId, UserId, EmpId, CustomerName, CustomerType,
            SiteName, CUSTPRICECLASS, CustomerGrade, RegionCode, REGION_DESCRIPTION, CountryId,
            LandmarkId, City, Address1, Address2, Address3, Address4, MOBILENO1, MOBILENO2, CONTACTPERSONMOBILENO,
            PASSCODE, EMAIL, DOB, AnniversaryDate, BlaseCustId, SalesmanlandmarkId, CreditLimit,
            TotalOutstandingBalance, PaymentTermCode, PaymentTermDescription,
            PaymentType, Latitude, Longitude, Salesman, CHANNEL, SUBCHANNEL, ImagePath,
            Website, Source, VisitDay, CustomerUpdStatus, CUSTOMER_STATUS;


}
