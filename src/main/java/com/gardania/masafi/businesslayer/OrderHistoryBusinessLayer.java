/*
 * Reads and writes a local SQLite copy of order history: order headers in tblOrderHistory and
 * their item lines in tblOrderHistoryDetail. Every public method takes the shared
 * MyApplication.object lock, opens its own DatabaseHelper connection and closes it in a finally
 * block. Exceptions are printed and swallowed, so callers get a partial or default result instead
 * of a throw. Saving goes through insertOrderHistory, which upserts each header and then replaces
 * that order's lines through insertOrderHistoryDetails on the same handle. Reads turn
 * DictionaryEntry rows into OrderDO and OrderDetailsDO objects by column position, with product,
 * image and price tables joined in for display.
 */
package com.gardania.masafi.businesslayer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.gardania.masafi.activities.MyApplication;
import com.gardania.masafi.database.DatabaseHelper;
import com.gardania.masafi.database.DictionaryEntry;
import com.gardania.masafi.dataobjects.OrderDO;
import com.gardania.masafi.dataobjects.OrderDetailsDO;
import com.gardania.masafi.utils.LogUtils;
import com.gardania.masafi.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

/**
 * Holds no database state between calls; each method creates a fresh DatabaseHelper from the
 * stored context, and cross-thread ordering comes from the static MyApplication.object monitor
 * rather than from this instance.
 */
public class OrderHistoryBusinessLayer
{
  /**
   * Only used to build a DatabaseHelper in each method, so it must stay valid for as long as this
   * object is used.
   */
  Context context;

  public OrderHistoryBusinessLayer(Context context)
  {
    this.context = context;
  }

  /**
   * Returns every header row in table order, or null if an exception is thrown before the list is
   * created.
   */
  public ArrayList<OrderDO> getOrderHistory()
  {
    synchronized (MyApplication.object) {
    ArrayList localArrayList = null;
    SQLiteDatabase objSqliteDB = null;
    try
    {
      DatabaseHelper objDatabase = new DatabaseHelper(this.context);
      objSqliteDB = objDatabase.openDataBase();
      // The select list order fixes the indexes used below, so a column added or moved here must
      // be mirrored in the data[i][n] reads.
      String query = "SELECT Location, BalseOrderNo, OrderDate, SalesManName, InvOrgCode, InvSubInventory, CustomerNumber,CustomerName,SiteNumber,CreatedOn,LastUpdatedOn,ExpDelvryDate,InvoiceAmount,status FROM tblOrderHistory";
      DictionaryEntry[][] data = DatabaseHelper.get(query);
      localArrayList = new ArrayList();
      OrderDO objOrderDO;
      // When data is null, an empty list is returned rather than null.
      if (data != null)
      {
        for (int i = 0; i < data.length; i++)
        {
          objOrderDO = new OrderDO();
          // Columns 0 to 11 are converted without a null check, so a NULL value in any of them
          // throws here; the catch prints it and the list built from earlier rows is returned.
          objOrderDO.LOCATION = data[i][0].value.toString();
          objOrderDO.BLASE_ORDER_NO = data[i][1].value.toString();
          objOrderDO.ORDER_DATE = data[i][2].value.toString();
          objOrderDO.SALESMANNAME = data[i][3].value.toString();
          objOrderDO.INV_ORGANIZATION_CODE = data[i][4].value.toString();
          objOrderDO.INV_SUBINVENTORY = data[i][5].value.toString();
          objOrderDO.CUSTOMER_NUMBER = data[i][6].value.toString();
          objOrderDO.CUSTOMER_NAME = data[i][7].value.toString();
          objOrderDO.SITE_NUMBER = data[i][8].value.toString();
          objOrderDO.CREATED_ON = data[i][9].value.toString();
          objOrderDO.LAST_UPDATED_ON = data[i][10].value.toString();
          objOrderDO.EXPECTEDDELIVERYDATE = data[i][11].value.toString();

          // Stored dates use a T between date and time; swapping it for a space matches the
          // pattern in convertDateToMilliSeconds, so a value like 2020-01-05T14:30:00 parses as
          // 2020-01-05 14:30:00.
          objOrderDO.ORDER_DATE_IN_MILLISECS = convertDateToMilliSeconds(objOrderDO.ORDER_DATE.replace("T", " "));
          // InvoiceAmount and status are nullable, so the object keeps its default for those
          // fields when the column is empty.
          if(data[i][12].value!=null)
          	objOrderDO.InvoiceAmount =data[i][12].value.toString();
          if(data[i][13].value!=null)
            objOrderDO.OrderStatus =data[i][13].value.toString();
          localArrayList.add(objOrderDO);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (objSqliteDB != null)
        objSqliteDB.close();
    }
      return localArrayList;
    }
  }

  /**
   * Reads the same rows as the no-argument overload, except that status is not selected, so
   * OrderStatus keeps its default on every returned object.
   */
  public ArrayList<OrderDO> getOrderHistory(String selDate)
  {
    synchronized (MyApplication.object) {
    ArrayList localArrayList = null;
    SQLiteDatabase objSqliteDB = null;
        try
        {
          DatabaseHelper objDatabase = new DatabaseHelper(this.context);
          objSqliteDB = objDatabase.openDataBase();
          String query = "SELECT Location, BalseOrderNo, OrderDate, SalesManName, InvOrgCode, InvSubInventory, CustomerNumber,CustomerName,SiteNumber,CreatedOn,LastUpdatedOn,ExpDelvryDate,InvoiceAmount FROM tblOrderHistory";
          DictionaryEntry[][] data = DatabaseHelper.get(query);
          localArrayList = new ArrayList();
          OrderDO objOrderDO;
          if (data != null)
          {
            for (int i = 0; i < data.length; i++)
            {
              objOrderDO = new OrderDO();
              objOrderDO.LOCATION = data[i][0].value.toString();
              objOrderDO.BLASE_ORDER_NO = data[i][1].value.toString();

              objOrderDO.ORDER_DATE = data[i][2].value.toString();
              objOrderDO.SALESMANNAME = data[i][3].value.toString();
              objOrderDO.INV_ORGANIZATION_CODE = data[i][4].value.toString();
              objOrderDO.INV_SUBINVENTORY = data[i][5].value.toString();
              objOrderDO.CUSTOMER_NUMBER = data[i][6].value.toString();
              objOrderDO.CUSTOMER_NAME = data[i][7].value.toString();
              objOrderDO.SITE_NUMBER = data[i][8].value.toString();
              objOrderDO.CREATED_ON = data[i][9].value.toString();
              objOrderDO.LAST_UPDATED_ON = data[i][10].value.toString();
              objOrderDO.EXPECTEDDELIVERYDATE = data[i][11].value.toString();

              objOrderDO.ORDER_DATE_IN_MILLISECS = convertDateToMilliSeconds(objOrderDO.ORDER_DATE.replace("T", " "));
              if(data[i][12].value!=null)
            	  objOrderDO.InvoiceAmount =data[i][12].value.toString();
              localArrayList.add(objOrderDO);
            }
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        finally
        {
          if (objSqliteDB != null)
            objSqliteDB.close();
        }
        return localArrayList;
    }
  }

  /**
   * Holds two monitors while it runs: this instance first, then the shared MyApplication.object.
   */
  public synchronized void updateCardItemQuantity(String quantity, String balseOrderNo) {
  	synchronized (MyApplication.object) {
    SQLiteDatabase objSqliteDB=null;
    try{
      DatabaseHelper objDatabase = new DatabaseHelper(context);
      objSqliteDB = objDatabase.openDataBase();

      // The WHERE clause matches on the order number alone, so every line of that order gets the
      // same ORDER_QUANTITY.
      SQLiteStatement stmtUpdate =  objSqliteDB.compileStatement("UPDATE tblOrderHistoryDetail SET ORDER_QUANTITY = ?  WHERE BalseOrderNo = ?");
      stmtUpdate.bindString(1, quantity);
      stmtUpdate.bindString(2, balseOrderNo);
      stmtUpdate.execute();
      stmtUpdate.close();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }finally {
      if(objSqliteDB!=null)
        objSqliteDB.close();

    }
	}	
  }

  /**
   * Saves each order header and its lines, and returns the BLASE_ORDER_NO of the last order
   * processed, or the initial empty string when the list is empty.
   */
  public String insertOrderHistory(ArrayList<OrderDO> arrOrderHistory)
  {
    synchronized (MyApplication.object) {
      String uniqueID = "";
      OrderDO objOrderDO = null;
      SQLiteStatement stmtSelectRec = null;
      SQLiteStatement stmtInsert = null;
      SQLiteStatement stmtUpdate = null;
      SQLiteDatabase objSqliteDB = null;

      // No transaction wraps the loop, so if an order fails, the orders and lines written before
      // it stay committed and later orders are not attempted.
      try {
        DatabaseHelper objDatabase = new DatabaseHelper(context);
        objSqliteDB = objDatabase.openDataBase();
        for (int i = 0; i < arrOrderHistory.size(); i++) {
          objOrderDO = arrOrderHistory.get(i);

          // All three statements are compiled again on each pass and closed at the end of that
          // pass, so nothing carries over between orders.
          stmtSelectRec = objSqliteDB.compileStatement("SELECT COUNT(*) from tblOrderHistory WHERE BalseOrderNo = ?");
          stmtInsert = objSqliteDB.compileStatement("INSERT INTO tblOrderHistory (Location, BalseOrderNo, OrderDate, SalesManName, InvOrgCode, InvSubInventory, CustomerNumber,CustomerName,SiteNumber,CreatedOn,LastUpdatedOn,ExpDelvryDate,InvoiceAmount,status) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
          stmtUpdate = objSqliteDB.compileStatement("UPDATE tblOrderHistory SET Location = ?, BalseOrderNo = ?, OrderDate = ?, SalesManName = ?, InvOrgCode = ?, InvSubInventory = ?, CustomerNumber = ?,CustomerName = ?,SiteNumber = ?,CreatedOn = ?,LastUpdatedOn = ?,ExpDelvryDate = ?, InvoiceAmount = ? ,status =?  WHERE BalseOrderNo = ?");
          uniqueID = objOrderDO.BLASE_ORDER_NO;

          stmtSelectRec.bindString(1, objOrderDO.BLASE_ORDER_NO);
          // The count decides between insert and update, which keeps one header per order number
          // even when the same order arrives in several syncs.
          long count = stmtSelectRec.simpleQueryForLong();
          if (count == 0) {
            // Android's bindString rejects a null argument, so each bound field, including
            // InvoiceAmount and OrderStatus, must be non-null or the loop stops here.
            stmtInsert.bindString(1, objOrderDO.LOCATION);
            stmtInsert.bindString(2, objOrderDO.BLASE_ORDER_NO);
            stmtInsert.bindString(3, objOrderDO.ORDER_DATE);
            stmtInsert.bindString(4, objOrderDO.SALESMANNAME);
            stmtInsert.bindString(5, objOrderDO.INV_ORGANIZATION_CODE);
            stmtInsert.bindString(6, objOrderDO.INV_SUBINVENTORY);
            stmtInsert.bindString(7, objOrderDO.CUSTOMER_NUMBER);
            stmtInsert.bindString(8, objOrderDO.CUSTOMER_NAME);
            stmtInsert.bindString(9, objOrderDO.SITE_NUMBER);
            stmtInsert.bindString(10, objOrderDO.CREATED_ON);
            stmtInsert.bindString(11, objOrderDO.LAST_UPDATED_ON);
            stmtInsert.bindString(12, objOrderDO.EXPECTEDDELIVERYDATE);
            stmtInsert.bindString(13, objOrderDO.InvoiceAmount);
            stmtInsert.bindString(14, objOrderDO.OrderStatus);
            stmtInsert.execute();
          } else {
            stmtUpdate.bindString(1, objOrderDO.LOCATION);
            stmtUpdate.bindString(2, objOrderDO.BLASE_ORDER_NO);
            stmtUpdate.bindString(3, objOrderDO.ORDER_DATE);
            stmtUpdate.bindString(4, objOrderDO.SALESMANNAME);
            stmtUpdate.bindString(5, objOrderDO.INV_ORGANIZATION_CODE);
            stmtUpdate.bindString(6, objOrderDO.INV_SUBINVENTORY);
            stmtUpdate.bindString(7, objOrderDO.CUSTOMER_NUMBER);
            stmtUpdate.bindString(8, objOrderDO.CUSTOMER_NAME);
            stmtUpdate.bindString(9, objOrderDO.SITE_NUMBER);
            stmtUpdate.bindString(10, objOrderDO.CREATED_ON);
            stmtUpdate.bindString(11, objOrderDO.LAST_UPDATED_ON);
            stmtUpdate.bindString(12, objOrderDO.EXPECTEDDELIVERYDATE);
            stmtUpdate.bindString(13, objOrderDO.InvoiceAmount);
            stmtUpdate.bindString(14, objOrderDO.OrderStatus);
            // The fifteenth parameter is the WHERE key; the second rewrites BalseOrderNo with the
            // same value.
            stmtUpdate.bindString(15, objOrderDO.BLASE_ORDER_NO);
            stmtUpdate.execute();
          }

          // Passing the open handle lets the details method reuse this connection. The nested lock
          // on MyApplication.object succeeds because Java monitors are reentrant for the thread
          // that already holds them.
          insertOrderHistoryDetails(objSqliteDB, objOrderDO.BLASE_ORDER_NO, objOrderDO.vecDetails);

          stmtSelectRec.close();
          stmtInsert.close();
          stmtUpdate.close();

        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        if (objSqliteDB != null)
          objSqliteDB.close();
      }

      return uniqueID;
    }
  }

  /**
   * Replaces all stored lines of one order: old rows are deleted first, then each element of the
   * list is inserted, so an empty list leaves the order with no lines.
   */
  public void insertOrderHistoryDetails(SQLiteDatabase sqLiteDatabase, String blaseOrderNo, ArrayList<OrderDetailsDO> vecorderDetailsDo)
  {
    synchronized (MyApplication.object) {
      SQLiteStatement stmtDelRec = null;
      SQLiteStatement stmtInsert = null;
      SQLiteDatabase objSqliteDB = null;

      try {

        DatabaseHelper objDatabase = new DatabaseHelper(context);
        // A null database makes the method open its own connection. Only the two statements are
        // closed in finally, so a handle passed in stays open for the caller.
        if (sqLiteDatabase == null)
          objSqliteDB = objDatabase.openDataBase();
        else
          objSqliteDB = sqLiteDatabase;

        stmtDelRec = objSqliteDB.compileStatement("DELETE from tblOrderHistoryDetail WHERE BalseOrderNo = ?");
        stmtInsert = objSqliteDB.compileStatement("INSERT INTO tblOrderHistoryDetail (OrderItemId, BalseOrderNo, LINE_NUMBER, ITEM_CODE, ITEM_DESCRIPTION, ORDER_QUANTITY, UNIT_SELLING_PRICE,RECOMMENDED_QTY,ACTUAL_SHIP_DATE,ACTUAL_QTY_SHIPPED,CUSTOMERPRICECLASS,CURRENCY_CODE,BLASE_ORDER_STATUS,DELIVERED_QUANTITY,DISCOUNT,RETURNREASON,SECONDARY_QUANTITY,INVOICE_AMOUNT,UNIT_LIST_PRICE,SUGGESTED_SYS_QTY,DeliveryStatus,NextPaymentDate) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

        OrderDetailsDO orderDetailsDo;
        stmtDelRec.bindString(1, blaseOrderNo);
        stmtDelRec.executeUpdateDelete();

        // The one compiled insert is reused for every line; all 22 parameters are rebound on each
        // pass, so no value leaks from one line to the next.
        for (int i = 0; i < vecorderDetailsDo.size(); i++) {
          orderDetailsDo = vecorderDetailsDo.get(i);
          stmtInsert.bindString(1, orderDetailsDo.OrderItemId);
          stmtInsert.bindString(2, blaseOrderNo);
          stmtInsert.bindString(3, orderDetailsDo.LINE_NUMBER);
          stmtInsert.bindString(4, orderDetailsDo.ITEM_CODE);
          stmtInsert.bindString(5, orderDetailsDo.ITEM_DESCRIPTION);
          // Concatenation turns the quantity into its text form before binding.
          stmtInsert.bindString(6, orderDetailsDo.ORDER_QUANTITY + "");
          stmtInsert.bindString(7, orderDetailsDo.UNIT_SELLING_PRICE);
          stmtInsert.bindString(8, orderDetailsDo.RECOMMENDED_QTY);

          stmtInsert.bindString(9, orderDetailsDo.ACTUAL_SHIP_DATE);
          stmtInsert.bindString(10, orderDetailsDo.ACTUAL_QTY_SHIPPED);
          stmtInsert.bindString(11, orderDetailsDo.CUSTOMERPRICECLASS);

          stmtInsert.bindString(12, orderDetailsDo.CURRENCY_CODE);
          stmtInsert.bindString(13, orderDetailsDo.BLASE_ORDER_STATUS);

          stmtInsert.bindString(14, orderDetailsDo.DELIVERED_QUANTITY);
          stmtInsert.bindString(15, orderDetailsDo.DISCOUNT);
          stmtInsert.bindString(16, orderDetailsDo.RETURNREASON);

          stmtInsert.bindString(17, orderDetailsDo.SECONDARY_QUANTITY);
          stmtInsert.bindString(18, orderDetailsDo.INVOICE_AMOUNT);
          stmtInsert.bindString(19, orderDetailsDo.UNIT_LIST_PRICE);
          stmtInsert.bindString(20, orderDetailsDo.SUGGESTED_SYS_QTY);
          stmtInsert.bindString(21, orderDetailsDo.DeliveryStatus);
          stmtInsert.bindString(22, orderDetailsDo.NextPaymentDate);

          stmtInsert.execute();
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        if (stmtDelRec != null)
          stmtDelRec.close();
        if (stmtInsert != null)
          stmtInsert.close();
      }
    }
  }

  /**
   * Builds the display lines for one order, adding package, image and price data to each stored
   * line.
   */
  public ArrayList<OrderDetailsDO> getOrderDetails(String blaseON)
  {
    synchronized (MyApplication.object) {
      OrderDetailsDO objOrderDetailsDO;
      ArrayList localArrayList = null;
      SQLiteDatabase objSqliteDB = null;
      try {
        DatabaseHelper objDatabase = new DatabaseHelper(this.context);
        objSqliteDB = objDatabase.openDataBase();
        // Inner joins drop any line whose item code has no match in the packages, images or price
        // table, and DISTINCT merges identical rows produced by multiple matches. Doubling single
        // quotes keeps the number a valid literal: AB'12 becomes 'AB''12'.
        String query = "SELECT DISTINCT P.ITEM_DESCRIPTION,P.UNIT_SELLING_PRICE,P.RECOMMENDED_QTY,P.BalseOrderNo,P.ITEM_CODE,PP.CATEGORY,PI.ImagePath,PP.Quantity,PP.Unit,PP.Alias,p.CURRENCY_CODE, p.BLASE_ORDER_STATUS FROM tblOrderHistoryDetail P INNER JOIN tblProductsPackages PP ON PP.ItemCode = P.ITEM_CODE INNER JOIN tblProductImages PI ON PI.ItemCode = P.ITEM_CODE INNER JOIN tblAllPriceWithSync PR ON PR.ITEMCODE  = P.ITEM_CODE WHERE P.BalseOrderNo  = '" + String.valueOf(blaseON).replace("'", "''") + "'";
        DictionaryEntry[][] data = DatabaseHelper.get(query);
        LogUtils.info("Queery", query);
        localArrayList = new ArrayList();
        if (data != null) {
          for (int i = 0; i < data.length; i++) {
            objOrderDetailsDO = new OrderDetailsDO();
            // Fields are filled by column position, so PP.Quantity goes into ORDER_QUANTITY and
            // PP.Unit into UNIT_LIST_PRICE; the select list and these indexes must change
            // together.
            objOrderDetailsDO.ITEM_DESCRIPTION = data[i][0].value.toString();
            objOrderDetailsDO.UNIT_SELLING_PRICE = data[i][1].value.toString();
            objOrderDetailsDO.RECOMMENDED_QTY = data[i][2].value.toString();
            objOrderDetailsDO.BLASE_ORDER_NO = data[i][3].value.toString();
            objOrderDetailsDO.ITEM_CODE = data[i][4].value.toString();
            objOrderDetailsDO.Category = data[i][5].value.toString();
            objOrderDetailsDO.ImagePath = data[i][6].value.toString();
            objOrderDetailsDO.ORDER_QUANTITY = data[i][7].value.toString();
            objOrderDetailsDO.UNIT_LIST_PRICE = data[i][8].value.toString();
            objOrderDetailsDO.Alias = data[i][9].value.toString();
            objOrderDetailsDO.CURRENCY_CODE = data[i][10].value.toString();
            objOrderDetailsDO.BLASE_ORDER_STATUS = data[i][11].value.toString();
            localArrayList.add(objOrderDetailsDO);
          }

        }

      }
      catch (Exception e) {
        e.printStackTrace();
      } finally {
        if (objSqliteDB != null)
          objSqliteDB.close();
      }
      return localArrayList;
    }
  }

  /**
   * Variant of getOrderDetails used while listing orders. It reads ImageGallery from the packages
   * table instead of joining tblProductImages, does not select the status column, and closes no
   * connection itself.
   */
  public ArrayList<OrderDetailsDO> getOrderDetailsNew(SQLiteDatabase sqLiteDatabase, String blaseON)
  {
    synchronized (MyApplication.object) {
      ArrayList localArrayList = null;

      try {
        DatabaseHelper objDatabase = new DatabaseHelper(this.context);

        // Without the image join, a line needs only matching package and price rows to appear.
        String query = "SELECT DISTINCT P.ITEM_DESCRIPTION,P.UNIT_SELLING_PRICE,P.RECOMMENDED_QTY,P.BalseOrderNo,P.ITEM_CODE,PP.CATEGORY,PP.ImageGallery,PP.Quantity,PP.Unit,PP.Alias,p.CURRENCY_CODE FROM tblOrderHistoryDetail P INNER JOIN tblProductsPackages PP ON PP.ItemCode = P.ITEM_CODE INNER JOIN tblAllPriceWithSync PR ON PR.ITEMCODE  = P.ITEM_CODE WHERE P.BalseOrderNo  = '" + String.valueOf(blaseON).replace("'", "''") + "'";
        DictionaryEntry[][] data = DatabaseHelper.get(query);
        LogUtils.info("Queery", query);
        localArrayList = new ArrayList();
        OrderDetailsDO objOrderDetailsDO;
        if (data != null) {
          for (int i = 0; i < data.length; i++) {
            objOrderDetailsDO = new OrderDetailsDO();
            objOrderDetailsDO.ITEM_DESCRIPTION = data[i][0].value.toString();
            objOrderDetailsDO.UNIT_SELLING_PRICE = data[i][1].value.toString();
            objOrderDetailsDO.RECOMMENDED_QTY = data[i][2].value.toString();
            objOrderDetailsDO.BLASE_ORDER_NO = data[i][3].value.toString();
            objOrderDetailsDO.ITEM_CODE = data[i][4].value.toString();
            objOrderDetailsDO.Category = data[i][5].value.toString();
            objOrderDetailsDO.ImagePath = data[i][6].value.toString();
            objOrderDetailsDO.ORDER_QUANTITY = data[i][7].value.toString();
            objOrderDetailsDO.UNIT_LIST_PRICE = data[i][8].value.toString();
            objOrderDetailsDO.Alias = data[i][9].value.toString();
            objOrderDetailsDO.CURRENCY_CODE = data[i][10].value.toString();
            localArrayList.add(objOrderDetailsDO);
          }

        }

      } catch (Exception e) {
        e.printStackTrace();
      }
      return localArrayList;
    }
  }

  /**
   * Sums quantity times case price over lines of other orders whose ship date text contains the
   * given order's date.
   */
  public int getTotal(String blaseOrderNo, String orderDate)
  {
    synchronized (MyApplication.object) {
      int total = 0;
      SQLiteDatabase objSqliteDB = null;
      try {
        DatabaseHelper objDatabase = new DatabaseHelper(this.context);
        objSqliteDB = objDatabase.openDataBase();
        // Only the part of orderDate before T is matched, and the current order is left out with
        // <>. LIKE with surrounding % matches the date anywhere in ACTUAL_SHIP_DATE.
        DictionaryEntry[][] data = DatabaseHelper.get("SELECT P.ORDER_QUANTITY,PR.PRICECASES FROM tblOrderHistoryDetail P INNER JOIN tblAllPriceWithSync PR ON PR.ITEMCODE  = P.ITEM_CODE WHERE P.BalseOrderNo <> '" + String.valueOf(blaseOrderNo).replace("'", "''") + "' AND P.ACTUAL_SHIP_DATE LIKE '%" + orderDate.split("T")[0].replace("'", "''") + "%'");

        if (data != null) {
          for (int i = 0; i < data.length; i++) {
            // Worked example: lines with quantities 3 and 2 and PRICECASES 10 and 5 give 3*10 +
            // 2*5 = 40. The sum is an int and is not guarded against overflow.
            total += StringUtils.str2Int(data[i][0].value.toString()) * StringUtils.str2Int(data[i][1].value.toString());
          }

        }

      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        if (objSqliteDB != null)
          objSqliteDB.close();
      }
      return total;
    }
  }

  /**
   * Returns the greatest OrderDate as stored text, or the empty initial value when nothing is
   * found or a failure occurs.
   */
  public String getLatestOrderDate()
  {
    synchronized (MyApplication.object) {
      String latestOrderdate = "";
      SQLiteDatabase objSqliteDB = null;
      try {
        DatabaseHelper objDatabase = new DatabaseHelper(this.context);
        objSqliteDB = objDatabase.openDataBase();
        // MAX compares the stored text, so it gives the latest order only while all dates share
        // one year-first, zero-padded form like the one convertDateToMilliSeconds parses.
        DictionaryEntry[][] data = DatabaseHelper.get("SELECT MAX(OrderDate) FROM tblOrderHistory");
        // On an empty table, MAX still returns one row whose value is NULL; these checks keep the
        // default in that case.
        if ((data != null) && (data[0][0] != null) && (data[0][0].value != null)) {
          latestOrderdate = data[0][0].value.toString();
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      } finally {
        if (objSqliteDB != null)
          objSqliteDB.close();
      }
      return latestOrderdate;
    }
  }

  /**
   * Lists the item codes of one order in stored row order, keeping duplicates. It returns null
   * only if a failure occurs before the Vector is created.
   */
  public Vector<String> getItemCode(String blaseOrderNo)
  {
    synchronized (MyApplication.object) {
      Vector vecItemCodes = null;
      SQLiteDatabase objSqliteDB = null;
      String itemCode;
      try {
        DatabaseHelper objDatabase = new DatabaseHelper(this.context);
        objSqliteDB = objDatabase.openDataBase();
        String query = "SELECT ITEM_CODE FROM tblOrderHistoryDetail WHERE BalseOrderNo = '" + String.valueOf(blaseOrderNo).replace("'", "''") + "'";
        DictionaryEntry[][] data = DatabaseHelper.get(query);

        vecItemCodes = new Vector();
        if (data != null) {
          for (int i = 0; i < data.length; i++) {
            itemCode = data[i][0].value.toString();
            vecItemCodes.add(itemCode);
          }

        }

      }
      catch (Exception e) {
        e.printStackTrace();
      } finally {
        if (objSqliteDB != null)
          objSqliteDB.close();
      }
      return vecItemCodes;
    }
  }

  /**
   * Reads only the first line of the order. When the query gives null, it returns an
   * OrderDetailsDO with its fields unset rather than null.
   */
  public OrderDetailsDO getOrderHistoryDetails(String blaseOrderNo)
  {
    synchronized (MyApplication.object) {
      OrderDetailsDO oddo = null;
      SQLiteDatabase objSqliteDB = null;
      try {
        DatabaseHelper objDatabase = new DatabaseHelper(this.context);
        objSqliteDB = objDatabase.openDataBase();
        String query = "SELECT ITEM_DESCRIPTION, ORDER_QUANTITY,CURRENCY_CODE FROM tblOrderHistoryDetail WHERE BalseOrderNo = '" + String.valueOf(blaseOrderNo).replace("'", "''") + "'";
        DictionaryEntry[][] data = DatabaseHelper.get(query);
        oddo = new OrderDetailsDO();

        if (data != null) {
          // If data is non-null but empty, indexing row 0 throws; the catch keeps the empty object
          // as the result.
          oddo.ITEM_DESCRIPTION = data[0][0].value.toString();
          oddo.ORDER_QUANTITY = data[0][1].value.toString();
          oddo.CURRENCY_CODE = data[0][2].value.toString();
        }

      }
      catch (Exception e) {
        e.printStackTrace();
      } finally {
        if (objSqliteDB != null)
          objSqliteDB.close();
      }
      return oddo;
    }
  }

  /**
   * Clears only the line table; headers stay until deleteOrders runs, so a full reset needs both
   * calls.
   */
  public void deleteTotalOrders() {
  	synchronized (MyApplication.object) {
    SQLiteDatabase objSqliteDB = null;
    try
    {
      DatabaseHelper objDatabase = new DatabaseHelper(this.context);
      objSqliteDB = objDatabase.openDataBase();
      objSqliteDB.execSQL("DELETE FROM tblOrderHistoryDetail");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (objSqliteDB != null) {
        objSqliteDB.close();
      }
    }
	}
  }

  /**
   * Clears only header rows; lines in tblOrderHistoryDetail are left in place.
   */
  public void deleteOrders() {
  	synchronized (MyApplication.object) {
    SQLiteDatabase objSqliteDB = null;
    try
    {
      DatabaseHelper objDatabase = new DatabaseHelper(this.context);
      objSqliteDB = objDatabase.openDataBase();
      objSqliteDB.execSQL("DELETE FROM tblOrderHistory");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (objSqliteDB != null)
        objSqliteDB.close();
    }
	}
  }

  /**
   * set order status === 4 if order canceled
   *
   * */

  public void cancelOrder(String orderNumber) {
  	// Only the header status changes here; updateOrderStatus, unlike this method, also writes the
  	// status into the detail lines.
  	synchronized (MyApplication.object) {
    SQLiteDatabase objSqliteDB = null;
    try
    {
      DatabaseHelper objDatabase = new DatabaseHelper(this.context);
      objSqliteDB = objDatabase.openDataBase();
      SQLiteStatement stmtUpdate = objSqliteDB.compileStatement("UPDATE tblOrderHistory SET status = ? WHERE BalseOrderNo = ?");
      // bindDouble stores 4 as a numeric value, whereas updateOrderStatus binds its status as
      // text.
      stmtUpdate.bindDouble(1, 4);
      stmtUpdate.bindString(2, orderNumber);
      stmtUpdate.execute();
      stmtUpdate.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (objSqliteDB != null)
        objSqliteDB.close();
    }
	}
  }

  /**
   * Parses a local-time string of the form yyyy-MM-dd HH:mm:ss into epoch milliseconds using the
   * device default time zone. A new SimpleDateFormat is built on each call because instances are
   * not thread-safe.
   */
  public static long convertDateToMilliSeconds(String time)  {
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dt = null;
		 try {
			dt = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		 long mills = dt.getTime();
		 return mills;
	} 
  
  /**
   * Counts header rows by loading the full result into a cursor and reading its size.
   */
  public int NoOfOrders()
  {
  	synchronized (MyApplication.object) {
    long total = 0;

    SQLiteDatabase objSQLiteDatabase = null;

    try
    {
      String selectQuery = "Select * From tblOrderHistory";
      DatabaseHelper objDatabase = new DatabaseHelper(this.context);
      objSQLiteDatabase = objDatabase.openDataBase();
      Cursor objCursor = objSQLiteDatabase.rawQuery(selectQuery, null);
      total = objCursor.getCount();
      objCursor.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (objSQLiteDatabase != null) {
        objSQLiteDatabase.close();
      }
    }

    return (int)total;
	}
  }

  /**
   * Returns one page of headers, newest day first, each with its lines attached through
   * getOrderDetailsNew.
   */
  public ArrayList<OrderDO> getOrderHistoryOnRow(int start, int end)
  {
  	synchronized (MyApplication.object) {
    ArrayList localArrayList = null;
    SQLiteDatabase objSqliteDB = null;
    try {
      DatabaseHelper objDatabase = new DatabaseHelper(this.context);
      objSqliteDB = objDatabase.openDataBase();
      // In SQLite's LIMIT a, b form, the first value is the offset and the second is the row
      // count, so start=20 and end=10 return rows 21 to 30. DATE() sorts by day only, so orders
      // from the same day have no guaranteed order among themselves.
      String query = "SELECT Location, BalseOrderNo, OrderDate, SalesManName, InvOrgCode, InvSubInventory, CustomerNumber,CustomerName,SiteNumber,CreatedOn,LastUpdatedOn,ExpDelvryDate,InvoiceAmount,status FROM tblOrderHistory ORDER BY DATE(OrderDate) DESC LIMIT '" + start + "','" + end + "'";
      DictionaryEntry[][] data = DatabaseHelper.get(query);
      localArrayList = new ArrayList();
      OrderDO objOrderDO;
      if (data != null) {
        for (int i = 0; i < data.length; i++) {
          objOrderDO = new OrderDO();
          objOrderDO.LOCATION = data[i][0].value.toString();
          objOrderDO.BLASE_ORDER_NO = data[i][1].value.toString();
          objOrderDO.ORDER_DATE = data[i][2].value.toString();
          objOrderDO.SALESMANNAME = data[i][3].value.toString();
          objOrderDO.INV_ORGANIZATION_CODE = data[i][4].value.toString();
          objOrderDO.INV_SUBINVENTORY = data[i][5].value.toString();
          objOrderDO.CUSTOMER_NUMBER = data[i][6].value.toString();
          objOrderDO.CUSTOMER_NAME = data[i][7].value.toString();
          objOrderDO.SITE_NUMBER = data[i][8].value.toString();
          objOrderDO.CREATED_ON = data[i][9].value.toString();
          objOrderDO.LAST_UPDATED_ON = data[i][10].value.toString();
          objOrderDO.EXPECTEDDELIVERYDATE = data[i][11].value.toString();

          objOrderDO.ORDER_DATE_IN_MILLISECS = convertDateToMilliSeconds(objOrderDO.ORDER_DATE.replace("T", " "));
          if(data[i][12].value!=null)
            objOrderDO.InvoiceAmount =data[i][12].value.toString();
          if(data[i][13].value!=null)
            objOrderDO.OrderStatus =data[i][13].value.toString();
          // Runs one extra detail query per header while the shared lock is still held; reentrancy
          // lets the nested synchronized block proceed.
          objOrderDO.vecDetails = getOrderDetailsNew(objSqliteDB, objOrderDO.BLASE_ORDER_NO);
          localArrayList.add(objOrderDO);
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    finally
    {
      if (objSqliteDB != null)
        objSqliteDB.close();
    }
    return localArrayList;
	}
  }

  /**
   * Sets the same status text on the header and on every line of the order. The two updates run as
   * separate statements, so a failure between them leaves the header changed and the lines
   * unchanged.
   */
  public synchronized void updateOrderStatus(String orderId, String Status) {
	  	synchronized (MyApplication.object) {
		    SQLiteDatabase objSqliteDB=null;
		    try{
		      DatabaseHelper objDatabase = new DatabaseHelper(context);
		      objSqliteDB = objDatabase.openDataBase();

		      SQLiteStatement stmtUpdate =  objSqliteDB.compileStatement("UPDATE tblOrderHistory SET status = ?  WHERE BalseOrderNo = ?");
		      // The detail statement is compiled before either update runs, so a compile failure
		      // here leaves both tables untouched.
		      SQLiteStatement stmtdUpdate =  objSqliteDB.compileStatement("UPDATE tblOrderHistoryDetail SET BLASE_ORDER_STATUS = ?  WHERE BalseOrderNo = ?");

		      stmtUpdate.bindString(1, Status);
		      stmtUpdate.bindString(2, orderId);
		      stmtUpdate.execute();

		      stmtdUpdate.bindString(1, Status);
		      stmtdUpdate.bindString(2, orderId);
		      stmtdUpdate.execute();

		      stmtUpdate.close();
		      stmtdUpdate.close();
		    }
		    catch(Exception ex)
		    {
		      ex.printStackTrace();
		    }finally {
		      if(objSqliteDB!=null)
		        objSqliteDB.close();

		    }
		}
  }




}
