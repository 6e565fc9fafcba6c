/*
 * Plain mutable holder of an item's name, price, description and SKU.
 */
package com.prilarix.vers2.ui;

public class Product {
    public String name;
    public String price;
    public String description;
    public String sku;
}
