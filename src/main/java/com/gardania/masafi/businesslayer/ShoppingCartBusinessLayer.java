/*
 * Reads and writes the local SQLite shopping cart, and looks up location, landmark and
 * customer-site rows. Every cart operation first resolves the current customer site id from
 * MasafiPreferences, falling back to the literal text "null" for a guest. It then scopes its SQL
 * to that id, so guest rows and each customer's rows sit side by side in tblShoppingCart. Each
 * public method takes the shared MyApplication.object lock, opens the database through a new
 * DatabaseHelper, does its work and closes the connection in a finally block. Errors inside the
 * try blocks are printed and swallowed, so callers get whatever value the method had started with
 * or built so far.
 */
package com.gardania.masafi.businesslayer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.gardania.masafi.activities.MyApplication;
import com.gardania.masafi.database.DatabaseHelper;
import com.gardania.masafi.database.DictionaryEntry;
import com.gardania.masafi.dataobjects.CustomerLoginDO;
import com.gardania.masafi.dataobjects.LandmarkDO;
import com.gardania.masafi.dataobjects.LocationDO;
import com.gardania.masafi.dataobjects.ShoppingCartDO;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.utils.StringUtils;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Controller class for Shopping cart data transactions like Add, Delete and
 * Fetch shopping cart details.
 */
public class ShoppingCartBusinessLayer
{
    /**
     * Used to build DatabaseHelper instances and to read the customer site id from preferences.
     */
    Context context;

    public ShoppingCartBusinessLayer(Context context)
    {
        this.context = context;
    }

    /**
     * Fetch complete shopping cart details
     */
    public Vector<ShoppingCartDO> getAllShoppingCartDetails()
    {
        // Stays null if opening the database or running the query throws; once the query has
        // returned, the result is at least an empty vector.
        Vector<ShoppingCartDO> vec_ShoppingCart = null;
        // All database work in this class is serialized on one application-wide lock, so one
        // method's open and close of the database cannot interleave with another's.
        synchronized (MyApplication.object)
        {
            SQLiteDatabase db = null;
            try {
            	 // The text "null", not a Java null, marks guest rows; it is replaced by the saved
            	 // site id whenever one exists.
            	 String CustomerId = "null";
                DictionaryEntry[][] data = null;
                DatabaseHelper helper = new DatabaseHelper(context);
                db = helper.openDataBase();
                // An empty site id means no customer is signed in, so the guest marker is kept;
                // calling toString means a null preference value would throw here and be caught
                // below, leaving the result null.
                if(!(MasafiPreferences.getCustomerSiteId(context).toString().equalsIgnoreCase("")))
					{
						CustomerId = MasafiPreferences.getCustomerSiteId(context);
					}
                // Joins each cart row to its product package by item code and then to the category
                // by code, both ignoring case, so a cart row whose product or category row is
                // absent is left out of the result; escapeSql doubles any single quote in the id
                // so it stays inside the literal.
                data = DatabaseHelper
                        .get("SELECT S.*,C.Type FROM tblShoppingCart S"+
                        		" INNER JOIN tblProductsPackages P ON P.itemCode=S.ProductCode COLLATE NOCASE"+
                        		" INNER JOIN tblCategories C on C.Code=P.CATEGORY COLLATE NOCASE "
                        		+"where S.CustomerId='"+escapeSql(CustomerId)+"'");
                vec_ShoppingCart = new Vector<ShoppingCartDO>();
                if (null != data) {
                    for (int i = 0; i < data.length; i++) {
                        ShoppingCartDO objShoppingCart = new ShoppingCartDO();
                        // Columns are read by position: indexes 0 to 13 follow the column order of
                        // tblShoppingCart as returned by S.*, and the appended C.Type is read from
                        // index 16 as the category.
                        objShoppingCart.ProductCode = data[i][0].value.toString();
                        objShoppingCart.Cases = data[i][1].value.toString();
                        objShoppingCart.Discount = data[i][2].value.toString();
                        objShoppingCart.Pack = data[i][3].value.toString();
                        objShoppingCart.Price = data[i][4].value.toString();
                        objShoppingCart.Product = data[i][5].value.toString();
                        objShoppingCart.Total = data[i][6].value.toString();
                        objShoppingCart.Unit = data[i][7].value.toString();
                        objShoppingCart.PricePerUnit = data[i][8].value
                                .toString();
                        objShoppingCart.productImage = data[i][9].value
                                .toString();
                        objShoppingCart.ProductTitle = data[i][10].value
                                .toString();
                        objShoppingCart.Quantity = data[i][11].value.toString();
                        // The quantity is kept twice, as text and as the int counter in increment;
                        // for example a stored "3" gives Quantity "3" and increment 3.
                        objShoppingCart.increment = StringUtils.str2Int(data[i][11].value.toString());
                        objShoppingCart.ProductUnit = data[i][12].value
                                .toString();
                        objShoppingCart.NoOfItem = data[i][13].value.toString();
                        objShoppingCart.Category = data[i][16].value.toString();
                        vec_ShoppingCart.add(objShoppingCart);
                    }
                }
            } catch (Exception ex) {
                // Failures are only logged, so the caller may receive null or a vector holding
                // only the rows mapped before the failure.
                ex.printStackTrace();
            } finally {
                if (null != db) {
                    // Runs on success and on failure alike, so each call opens and closes its own
                    // connection.
                    db.close();
                }
            }
        }
        return vec_ShoppingCart;
    }
    

    /**
     * Update Cart item Quantities
     */
    public synchronized void updateCardItemQuantity(String quantity,
            String productSKU) {
        // The method is also synchronized on this instance, but this shared application lock is
        // what orders it against every other database method of the class.
        synchronized (MyApplication.object) {

            SQLiteDatabase objSqliteDB = null;
            String CustomerId = "null";
            try {
            	if(!(MasafiPreferences.getCustomerSiteId(context).toString().equalsIgnoreCase("")))
    			{
    				CustomerId = MasafiPreferences.getCustomerSiteId(context);
    			}
                DatabaseHelper helper = new DatabaseHelper(context);
                objSqliteDB = helper.openDataBase();
                // Sets the quantity text of the matching product in the current customer's cart;
                // if that product is not in the cart, no row changes and nothing signals it.
                SQLiteStatement stmtUpdate = objSqliteDB
                        .compileStatement(
                                "UPDATE tblShoppingCart SET Quantity = ?  WHERE ProductCode = ? AND CustomerId=?");
                stmtUpdate.bindString(1, quantity);
                stmtUpdate.bindString(2, productSKU);
                stmtUpdate.bindString(3, CustomerId);
                stmtUpdate.execute();
                stmtUpdate.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (null != objSqliteDB) {
                    objSqliteDB.close();
                }

            }
        }
    }

    /**
     * Returns number of shopping cart count
     */
    public long getCartCount() {
        synchronized (MyApplication.object) {
            // Declared int although the method returns long; the value is widened on return.
            int countRec = 0;
            SQLiteDatabase objSqliteDB = null;
            String CustomerId = "null";
            try {
                DatabaseHelper helper = new DatabaseHelper(context);
                objSqliteDB = helper.openDataBase();
                if(!(MasafiPreferences.getCustomerSiteId(context).toString().equalsIgnoreCase("")))
				{
					CustomerId = MasafiPreferences.getCustomerSiteId(context);
				}
                // Counts by fetching every matching row and taking the array length rather than
                // using COUNT(*); with two cart rows for the current id the result is 2.
                DictionaryEntry[][] data  = DatabaseHelper.get("SELECT * FROM tblShoppingCart where CustomerId='"+escapeSql(CustomerId)+"'");
                if (null != data) {
                    countRec = data.length;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (null != objSqliteDB) {
                    objSqliteDB.close();
                }
            }
            return countRec;
        }
    }
    
    
    /**
     * Moves the guest cart items to the current customer, when the customer
     * has no cart items yet
     */
    public void updateShoppingCartForGuest(String productCode) {
        synchronized (MyApplication.object) {
            
            SQLiteDatabase objSqliteDB = null;
            String CustomerId = "null";
            try {
            	if(!(MasafiPreferences.getCustomerSiteId(context).toString().equalsIgnoreCase("")))
    			{
    				CustomerId = MasafiPreferences.getCustomerSiteId(context);
    			}
                DatabaseHelper helper = new DatabaseHelper(context);
                objSqliteDB = helper.openDataBase();
                // First checks whether the current customer id already owns any cart rows.
                DictionaryEntry[][] data  = DatabaseHelper.get("SELECT * FROM tblShoppingCart where CustomerId='"+escapeSql(CustomerId)+"'");
                if (null != data) {
                    int countRec = data.length;
                    // Only an empty customer cart adopts the guest rows; if the customer already
                    // has items, guest rows stay under "null" untouched. When nobody is signed in,
                    // CustomerId is itself "null", the count is of guest rows, and the update
                    // would only rewrite "null" to "null".
                    if(countRec==0)
                    {
                    	 // Reassigns every guest row in one statement, binding the customer id as
                    	 // a parameter.
                    	 objSqliteDB
                         .execSQL("Update tblShoppingCart set  " +
                         		" CustomerId=?" +
                         		" where CustomerId='null'", new Object[]{CustomerId});
                    	
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (null != objSqliteDB) {
                    objSqliteDB.close();
                }
            }
            
        }
    }

    /**
     * Method to add selected product into the shopping cart
     */
    public void addToCart(Vector<ShoppingCartDO> cartItems) {
        synchronized (MyApplication.object) {
            SQLiteDatabase objSqliteDB = null;
            // Resolved once before the loop and outside the try, so every item in the batch is
            // written under the same customer id.
            String CustomerId = "null";
            if(!(MasafiPreferences.getCustomerSiteId(context).toString().equalsIgnoreCase("")))
			{
				CustomerId = MasafiPreferences.getCustomerSiteId(context);
			}
            // Each item gets its own connection and statements; an exception for one item is
            // logged and the loop moves on, so earlier items stay written and nothing is rolled
            // back.
            for (int j = 0; j < cartItems.size(); j++) {

                try {
                    ShoppingCartDO objShoppingCart = cartItems.get(j);

                    DatabaseHelper helper = new DatabaseHelper(context);
                    objSqliteDB = helper.openDataBase();
                    // The count, insert and update statements are compiled fresh for every item on
                    // the connection just opened.
                    SQLiteStatement stmtSelectRec = objSqliteDB
                            .compileStatement("SELECT COUNT(*) from tblShoppingCart WHERE ProductCode = ? AND CustomerId = ?");
                    SQLiteStatement stmtInsert = objSqliteDB
                            .compileStatement("INSERT INTO tblShoppingCart(ProductCode,Cases,Discount,Pack,Price,Product,Total,Unit,PricePerUnit,productImage,ProductTitle,Quantity,ProductUnit,NoOfItem,CustomerId) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                    SQLiteStatement stmtUpdate = objSqliteDB
                            .compileStatement(
                                    "UPDATE tblShoppingCart SET Cases = ?," +
                                    		"Discount = ?," +
                                    		"Pack = ?," +
                                    		"Price = ?," +
                                    		"Product = ?," +
                                    		"Total = ?," +
                                    		"Unit = ?," +
                                    		"PricePerUnit = ?," +
                                    		"productImage = ?," +
                                    		"ProductTitle = ?," +
                                    		"Quantity = ?," +
                                    		"ProductUnit = ?," +
                                    		"NoOfItem = ? WHERE ProductCode = ? AND CustomerId=?");

                    stmtSelectRec.bindString(1, objShoppingCart.ProductCode);
                    stmtSelectRec.bindString(2, CustomerId);

                    /* Update the shopping cart, if product already exists in cart */
                    if (stmtSelectRec.simpleQueryForLong() != 0) {
                        // SQLiteStatement.bindString rejects null values, so every bound field of
                        // the item must be set; otherwise the item is skipped through the catch
                        // block.
                        stmtUpdate.bindString(1, objShoppingCart.Cases);
                        stmtUpdate.bindString(2, objShoppingCart.Discount);
                        stmtUpdate.bindString(3, objShoppingCart.Pack);
                        stmtUpdate.bindString(4, objShoppingCart.Price);
                        stmtUpdate.bindString(5, objShoppingCart.Product);
                        stmtUpdate.bindString(6, objShoppingCart.Total);
                        stmtUpdate.bindString(7, objShoppingCart.Unit);
                        stmtUpdate.bindString(8, objShoppingCart.PricePerUnit);
                        stmtUpdate.bindString(9, objShoppingCart.productImage);
                        stmtUpdate.bindString(10, objShoppingCart.ProductTitle);
                        stmtUpdate.bindString(11, objShoppingCart.Quantity);
                        stmtUpdate.bindString(12, objShoppingCart.ProductUnit);
                        stmtUpdate.bindString(13, objShoppingCart.NoOfItem);
                        stmtUpdate.bindString(14, objShoppingCart.ProductCode);
                        // Parameters 14 and 15 fill the WHERE clause, matching the order of
                        // placeholders in the UPDATE text.
                        stmtUpdate.bindString(15, CustomerId);

                        stmtUpdate.execute();
                    } else {
                        // Insert binds follow the column list of the INSERT in order, with the
                        // customer id last.
                        stmtInsert.bindString(1, objShoppingCart.ProductCode);
                        stmtInsert.bindString(2, objShoppingCart.Cases);
                        stmtInsert.bindString(3, objShoppingCart.Discount);
                        stmtInsert.bindString(4, objShoppingCart.Pack);
                        stmtInsert.bindString(5, objShoppingCart.Price);
                        stmtInsert.bindString(6, objShoppingCart.Product);
                        stmtInsert.bindString(7, objShoppingCart.Total);
                        stmtInsert.bindString(8, objShoppingCart.Unit);
                        stmtInsert.bindString(9, objShoppingCart.PricePerUnit);
                        stmtInsert.bindString(10, objShoppingCart.itemImage);
                        stmtInsert.bindString(11, objShoppingCart.ProductTitle);
                        stmtInsert.bindString(12, objShoppingCart.Quantity);
                        stmtInsert.bindString(13, objShoppingCart.ProductUnit);
                        stmtInsert.bindString(14, objShoppingCart.NoOfItem);
                        stmtInsert.bindString(15, CustomerId);

                        stmtInsert.execute();
                    }
                    stmtSelectRec.close();
                    stmtInsert.close();
                    stmtUpdate.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (null != objSqliteDB) {
                        // Closing inside the loop means the next item reopens the database through
                        // a new helper.
                        objSqliteDB.close();
                    }
                }
            }
        }
    }

    /**
     * Removes product from the shopping cart DB.
     */
    public void deleteFromCart(String productSKU) {
        synchronized (MyApplication.object) {
            SQLiteDatabase objSqliteDB = null;
            String CustomerId = "null";
            try {
            	if(!(MasafiPreferences.getCustomerSiteId(context).toString().equalsIgnoreCase("")))
    			{
    				CustomerId = MasafiPreferences.getCustomerSiteId(context);
    			}
                DatabaseHelper helper = new DatabaseHelper(context);
                objSqliteDB = helper.openDataBase();
                // Removes only the row for this product under the current customer id;
                // String.valueOf turns a null SKU into the text "null", which is then matched as a
                // product code.
                objSqliteDB
                        .execSQL("DELETE FROM tblShoppingCart WHERE ProductCode = ? AND CustomerId=?",
                                new Object[]{String.valueOf(productSKU), CustomerId});

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (null != objSqliteDB) {
                    objSqliteDB.close();
                }
            }
        }
    }

    /**
     * Deletes the required shopping cart table data
     */
    public void deleteTotalCartData() {
        synchronized (MyApplication.object) {
            SQLiteDatabase objSqliteDB = null;
            String CustomerId = "null";
            try {
            	if(!(MasafiPreferences.getCustomerSiteId(context).toString().equalsIgnoreCase("")))
    			{
    				CustomerId = MasafiPreferences.getCustomerSiteId(context);
    			}
                DatabaseHelper helper = new DatabaseHelper(context);
                objSqliteDB = helper.openDataBase();
                // Clears the cart of the current customer id only; with nobody signed in this
                // empties the guest rows and leaves customer carts intact.
                objSqliteDB
                        .execSQL("DELETE FROM tblShoppingCart where CustomerId=?", new Object[]{CustomerId});
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (null != objSqliteDB) {
                    objSqliteDB.close();
                }
            }
        }

    }

    /**
     * Calculates the cart total, by adding each item's quantity multiplied by
     * its total to the cart total
     */
    public float getTotal() {
        synchronized (MyApplication.object) {
            float total = 0;
            int quantity = 0;
            SQLiteDatabase objSqliteDB = null;
            String CustomerId = "null";
            try {
            	if(!(MasafiPreferences.getCustomerSiteId(context).toString().equalsIgnoreCase("")))
    			{
    				CustomerId = MasafiPreferences.getCustomerSiteId(context);
    			}
                DatabaseHelper helper = new DatabaseHelper(context);
                objSqliteDB = helper.openDataBase();
                // Only the Quantity and Total columns are fetched, in that order, and read back as
                // indexes 0 and 1.
                DictionaryEntry[][] data  = DatabaseHelper.get("SELECT Quantity,Total FROM tblShoppingCart WHERE CustomerId='"+escapeSql(CustomerId)+"'");
                if (null != data) {
                    for (int i = 0; i < data.length; i++) {
                        quantity = StringUtils.str2Int(data[i][0].value
                                .toString());
                        // Adds quantity times the stored Total for each row: rows (2, "3.5") and
                        // (1, "10") give 2 × 3.5 + 1 × 10 = 17.0. The running sum is a float, so
                        // it carries binary rounding.
                        total = total + quantity
                                * (StringUtils
                                        .str2Float(data[i][1].value.toString()));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (null != objSqliteDB) {
                    objSqliteDB.close();
                }
            }
            return total;
        }
    }

    /**
     * Returns the individual items quantity
     */
    public int getNoOfItems(String ProductSKU) {
        synchronized (MyApplication.object) {
            int noofItems = 0;
            String CustomerId = "null";
            SQLiteDatabase objSqliteDB = null;
            try {
            	if(!(MasafiPreferences.getCustomerSiteId(context).toString().equalsIgnoreCase("")))
    			{
    				CustomerId = MasafiPreferences.getCustomerSiteId(context);
    			}
                DatabaseHelper helper = new DatabaseHelper(context);
                objSqliteDB = helper.openDataBase();
                // Both the SKU and the customer id are quote-escaped before being placed in the
                // literals.
                DictionaryEntry[][] data  = DatabaseHelper.get("SELECT Quantity FROM tblShoppingCart WHERE ProductCode ='" + escapeSql(ProductSKU) + "' AND CustomerId='"+escapeSql(CustomerId)+"'");
                if (null != data) {
                    // Only the first matching row is read, and Integer.parseInt is used here
                    // rather than StringUtils.str2Int, so text that is not a whole number throws
                    // NumberFormatException and the catch returns 0; an empty result array fails
                    // on the index and also yields 0.
                    noofItems = Integer.parseInt(data[0][0].value.toString());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (null != objSqliteDB) {
                    objSqliteDB.close();
                }
            }
            return noofItems;
        }
    }

    /**
     * Updates shopping cart item quantity, by checking whether the product is
     * already exists in cart, if "YES" update the new quantity.
     */
    public void updateQuentity(String productSKU, String quantity) {
        synchronized (MyApplication.object) {
            SQLiteDatabase objSqliteDB = null;
            String CustomerId = "null";
            SQLiteStatement stmtSelectRec = null;
            SQLiteStatement stmtUpdate = null;
            try {
            	if(!(MasafiPreferences.getCustomerSiteId(context).toString().equalsIgnoreCase("")))
   			{
   				CustomerId = MasafiPreferences.getCustomerSiteId(context);
   			}
                DatabaseHelper helper = new DatabaseHelper(context);
                objSqliteDB = helper.openDataBase();
                stmtSelectRec = objSqliteDB
                        .compileStatement("SELECT COUNT(*) from tblShoppingCart WHERE ProductCode = ? AND CustomerId=?");
                stmtUpdate = objSqliteDB
                        .compileStatement("UPDATE tblShoppingCart SET Quantity=?  WHERE ProductCode = ? AND CustomerId=?");
                // Arguments come as SKU then quantity, the reverse order of
                // updateCardItemQuantity, so a caller switching between the two must swap them.
                stmtSelectRec.bindString(1, productSKU);
                stmtSelectRec.bindString(2, CustomerId);
                // The update runs only after the count confirms the product exists under this
                // customer; a missing product is skipped, never inserted.
                if (stmtSelectRec.simpleQueryForLong() != 0) {
                    stmtUpdate.bindString(1, quantity);
                    stmtUpdate.bindString(2, productSKU);
                    stmtUpdate.bindString(3, CustomerId);
                    stmtUpdate.execute();
                }
                stmtSelectRec.close();
                stmtUpdate.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (null != objSqliteDB) {
                    objSqliteDB.close();
                }
            }
        }
    }

    /**
     * Retrieves all locations from the Location table
     */
    public Vector<LocationDO> getAllLocation() {
        synchronized (MyApplication.object) {
            SQLiteDatabase objSqliteDB = null;
            // Created up front, so a failure returns an empty vector rather than null.
            Vector<LocationDO> vecLocationDos = new Vector<LocationDO>();
            try {
                DatabaseHelper helper = new DatabaseHelper(context);
                objSqliteDB = helper.openDataBase();
                // DISTINCT over all columns drops rows that are identical in every column; column
                // 0 is read as the name and column 1 as the id.
                DictionaryEntry[][] data  = DatabaseHelper.get("Select Distinct * from tblLocations");
                if (null != data) {
                    for (int i = 0; i < data.length; i++) {

                        LocationDO locationDO = new LocationDO();
                        locationDO.LocationName = data[i][0].value.toString();
                        locationDO.LocationId = data[i][1].value.toString();
                        vecLocationDos.add(locationDO);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (null != objSqliteDB) {
                    objSqliteDB.close();
                }
            }
            return vecLocationDos;
        }
    }

    /**
     * Retrieves all "Area" details from "tblSalesmanLandMark" table, based on
     * the "LocationId"
     */
    public Vector<LandmarkDO> getAllArea(String location) {
        synchronized (MyApplication.object) {
            SQLiteDatabase objSqliteDB = null;
            Vector<LandmarkDO> vecLandMarksDos = new Vector<LandmarkDO>();
            try {
                DatabaseHelper helper = new DatabaseHelper(context);
                objSqliteDB = helper.openDataBase();
                // Filters landmarks by the given location id text; only the first two columns are
                // mapped, so the location id is not copied into the results.
                DictionaryEntry[][] data  = DatabaseHelper.get("SELECT * FROM tblSalesmanLandMark where LocationId='" + escapeSql(location)
                        + "'");
                if (null != data) {
                    for (int i = 0; i < data.length; i++) {
                        LandmarkDO landmarkDO = new LandmarkDO();
                        landmarkDO.LandmarkId = data[i][0].value.toString();
                        landmarkDO.LandmarkName = data[i][1].value.toString();

                        vecLandMarksDos.add(landmarkDO);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (null != objSqliteDB) {
                    objSqliteDB.close();
                }
            }
            return vecLandMarksDos;
        }
    }
    
    /**
     * Retrieves single "Area" detail from "tblSalesmanLandMark" table, based on
     * the "LandmarkId"
     */
    public LandmarkDO getSelectArea(String LandMarkId) {
        synchronized (MyApplication.object) {
            // Created before the query, so an unknown id returns an empty object rather than null.
            LandmarkDO landmarkDO = new LandmarkDO();
            SQLiteDatabase objSqliteDB = null;
            try {
                DatabaseHelper helper = new DatabaseHelper(context);
                objSqliteDB = helper.openDataBase();
                DictionaryEntry[][] data  = DatabaseHelper.get("SELECT * FROM tblSalesmanLandMark where LandmarkId='" + escapeSql(LandMarkId)
                        + "'");
                if (null != data) {
                    // If several rows share the id, each overwrites the previous one and the last
                    // row wins.
                    for (int i = 0; i < data.length; i++) {
                        landmarkDO.LandmarkId = data[i][0].value.toString();
                        landmarkDO.LandmarkName = data[i][1].value.toString();
                        landmarkDO.LOCATIONID = data[i][2].value.toString();

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (null != objSqliteDB) {
                    objSqliteDB.close();
                }
            }
            return landmarkDO;
        }
    }


    /**
     * Get customer site details from tblLandMarks table
     */
    public ArrayList<CustomerLoginDO> getAllLandmarks() {
        synchronized (MyApplication.object) {
            SQLiteDatabase objSqliteDB = null;
            ArrayList<CustomerLoginDO> CustomerLoginDOs = new ArrayList<CustomerLoginDO>();
            try {
                DatabaseHelper helper = new DatabaseHelper(context);
                objSqliteDB = helper.openDataBase();
                // Every column is mapped by position, 0 through 16, so the result depends on the
                // column order of tblLandMarks.
                DictionaryEntry[][] data  = DatabaseHelper.get("Select * from tblLandMarks");
                if (null != data) {
                    for (int i = 0; i < data.length; i++) {
                        CustomerLoginDO CustomerLoginDO = new CustomerLoginDO();
                        CustomerLoginDO.CustomerSiteId = data[i][0].value.toString();
                        CustomerLoginDO.SiteName = data[i][1].value.toString();
                        CustomerLoginDO.CustomerId = data[i][2].value.toString();
                        CustomerLoginDO.CustomerName = data[i][3].value.toString();
                        CustomerLoginDO.Address1 = data[i][4].value.toString();
                        CustomerLoginDO.Address2 = data[i][5].value.toString();
                        CustomerLoginDO.Address3 = data[i][6].value.toString();
                        CustomerLoginDO.Address4 = data[i][7].value.toString();
                        CustomerLoginDO.City = data[i][8].value.toString();
                        CustomerLoginDO.Latitude = data[i][9].value.toString();
                        CustomerLoginDO.Longitude = data[i][10].value.toString();
                        CustomerLoginDO.Salesman = data[i][11].value.toString();
                        CustomerLoginDO.PaymentType = data[i][12].value.toString();
                        CustomerLoginDO.PaymentTermCode = data[i][13].value.toString();
                        CustomerLoginDO.PaymentTermDescription = data[i][14].value.toString();
                        CustomerLoginDO.SUBCHANNEL = data[i][15].value.toString();
                        CustomerLoginDO.CHANNEL = data[i][16].value.toString();
                        CustomerLoginDOs.add(CustomerLoginDO);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (null != objSqliteDB) {
                    objSqliteDB.close();
                }
            }
            return CustomerLoginDOs;
        }
    }
    

    /**
     * Get LocationID from tblLocations table
     */
    public String getLocationId(String LocationName) {
        synchronized (MyApplication.object) {
            SQLiteDatabase objSqliteDB = null;
            // Stays null when no location matches or the query fails.
            String LocationID = null;
            try {
                DatabaseHelper helper = new DatabaseHelper(context);
                objSqliteDB = helper.openDataBase();
                // The name is compared ignoring case through collate nocase; with several matches
                // the loop keeps the last id.
                DictionaryEntry[][] data  = DatabaseHelper.get("SELECT LocationID FROM tblLocations where LocationName = '" + escapeSql(LocationName)
                        + "' collate nocase");
                if (null != data) {
                    for (int i = 0; i < data.length; i++) {
                        LocationID = data[i][0].value.toString();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (null != objSqliteDB) {
                    objSqliteDB.close();
                }
            }
            return LocationID;
        }
    }
    /**
     * Get Location Name from tblLocations table
     */
    public String getLocationName(String LocationId) {
        synchronized (MyApplication.object) {
            SQLiteDatabase objSqliteDB = null;
            String LocationName = null;
            try {
                DatabaseHelper helper = new DatabaseHelper(context);
                objSqliteDB = helper.openDataBase();
                // Works like getLocationId in reverse: it looks up by id ignoring case, keeps the
                // last matching name and returns null if none match.
                DictionaryEntry[][] data  = DatabaseHelper.get("SELECT LocationName FROM tblLocations where LocationID = '" + escapeSql(LocationId)
                        + "' collate nocase");
                if (null != data) {
                    for (int i = 0; i < data.length; i++) {
                        LocationName = data[i][0].value.toString();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (null != objSqliteDB) {
                    objSqliteDB.close();
                }
            }
            return LocationName;
        }
    }
    
    /**
     * Check exist LandmarkName from tblSalesmanLandmark table
     */
    public boolean checkLandmark(String LandmarkName) {
        synchronized (MyApplication.object) {
            SQLiteDatabase objSqliteDB = null;
            boolean countRec = false;
            try {
                DatabaseHelper helper = new DatabaseHelper(context);
                objSqliteDB = helper.openDataBase();
                // Wrapping the text in % on both sides makes this a contains test, so "Park"
                // matches any landmark whose name includes it; SQLite's LIKE ignores ASCII case by
                // default.
                DictionaryEntry[][] data  = DatabaseHelper.get("SELECT * FROM tblSalesmanLandMark where LandmarkName like '%" + escapeSql(LandmarkName)
                        + "%'");
                if (null != data) {
                	// Only a missing or empty result gives false.
                	if(data.length > 0)
                		countRec = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (null != objSqliteDB) {
                    objSqliteDB.close();
                }
            }
            return countRec;
        }
    }
    

    /**
     * Get LandmarkId and LandmarkName from tblSalesmanLandmark table
     */
    public String[] getLandmarkData(String LandmarkName) {
        synchronized (MyApplication.object) {
            SQLiteDatabase objSqliteDB = null;
            // Index 0 holds the id and index 1 the name; both stay null when nothing matches.
            String[] LandmarkId = new String[2];
            try {
                DatabaseHelper helper = new DatabaseHelper(context);
                objSqliteDB = helper.openDataBase();
                // With % only in front, the pattern matches names that end with the given text:
                // "Mall" matches "City Mall" but not "Mall Road".
                DictionaryEntry[][] data  = DatabaseHelper.get("SELECT LandmarkId, LandmarkName FROM tblSalesmanLandMark where LandmarkName like '%" + escapeSql(LandmarkName)
                        + "'");
                if (null != data) {
                    // Later rows overwrite earlier ones, so the pair returned comes from the last
                    // matching row.
                    for (int i = 0; i < data.length; i++) {
                    	LandmarkId[0] = data[i][0].value.toString();
                    	LandmarkId[1] = data[i][1].value.toString();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (null != objSqliteDB) {
                    objSqliteDB.close();
                }
            }
            return LandmarkId;
        }
    }

    /**
     * Get LandmarkNames from tblSalesmanLandMark table for the given location
     * name, without their last five characters
     */
    public ArrayList<String> getLandmarks(String LocationId) {
        synchronized (MyApplication.object) {
            SQLiteDatabase objSqliteDB = null;
            ArrayList<String> LandmarkId = new ArrayList<String>();
            try {
                DatabaseHelper helper = new DatabaseHelper(context);
                objSqliteDB = helper.openDataBase();
                // The argument is compared with LocationName in tblLocations, ignoring case, and
                // the join through LocationID selects that location's landmark names.
                DictionaryEntry[][] data  = DatabaseHelper.get("SELECT S.LandmarkName FROM tblSalesmanLandMark S INNER JOIN tblLocations P ON P.LocationID = S.LocationID where P.LocationName='" + escapeSql(LocationId)
                        + "' Collate nocase");
                if (null != data) {
                    for (int i = 0; i < data.length; i++) {
                    	LandmarkId.add(data[i][0].value.toString());
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (null != objSqliteDB) {
                    objSqliteDB.close();
                }
            }
            // Trimming runs after the database is closed and outside the try block.
            ArrayList<String> TempLandmark = new ArrayList<String>();
            for(int i=0; i<LandmarkId.size();i++){
            	// Drops the last five characters of each name, so "ABCDEFGH" becomes "ABC"; a name
            	// shorter than five characters throws StringIndexOutOfBoundsException, which
            	// reaches the caller because this code is outside the try.
            	String name = LandmarkId.get(i).substring(0, LandmarkId.get(i).length()-5);
            	TempLandmark.add(name);
            }
            return TempLandmark;
        }
    }

    /**
     * Escapes a value for use inside a single-quoted SQL string literal
     */
    private static String escapeSql(String value) {
        // Doubling each single quote keeps it inside the surrounding literal, so a'b becomes a''b;
        // String.valueOf maps a null argument to the text "null", which for a customer id matches
        // the guest marker.
        return String.valueOf(value).replace("'", "''");
    }
}
