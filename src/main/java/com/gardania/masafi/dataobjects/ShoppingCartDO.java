/*
 * One cart entry as public fields that callers read and write directly. Nearly all values,
 * including quantities and prices, are strings that start empty, so callers parse them before
 * doing arithmetic.
 */
package com.gardania.masafi.dataobjects;

/**
 * DO class for shopping cart
 */
public class ShoppingCartDO extends BaseDO {
    public String itemImage = "";
    public String itemQuantity = "";
    public String itemName = "";
    public String itemDesc = "";
    public String itemCapacity = "";
    public String ProductCode = "";
    public String Cases = "";
    public String Discount = "";
    public String Pack = "";
    public String Price = "";
    public String Product = "";
    public String Total = "";
    public String Unit = "";
    public String PricePerUnit = "";
    public String productImage = "";
    public String ProductTitle = "";
    public String Quantity = "";
    public String ProductUnit = "";
    public String NoOfItem = "";
    public String Category = "";
    public int increment=1;
    public boolean isChecked=true;
    /**
     * A float kept apart from the string Total, and nothing here keeps the two in step.
     */
    public float _total=0;
    public int image_id=0;

}
