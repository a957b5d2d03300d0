package com.mellerix.tccstore.task.LoadData;

/**
 * One entry of banner/productusage. The code reads no member of it.
 */
public class ProductUse {
}
