package com.solbevio.mode;

/** Product and company details of the bound scale, shown by ProductInfoAdapter. */
public class ProductInfo {
}
