package com.minotix.powerderivaapp.common;

/**
 * The position in the price list of the day's highest price, and that price.
 */
public class MaxPrice {

    private final int index;
    private final float price;

    public MaxPrice(int index, float price) {
        this.index = index;
        this.price = price;
    }

    public int getIndex() {
        return index;
    }

    public float getPrice() {
        return price;
    }
}
