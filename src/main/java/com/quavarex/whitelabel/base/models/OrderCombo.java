/*
 * Combo product handled as a cart item: Gson fills menu data, price, tax rates, stock and combo
 * groups, and the app sets quantity, likes and a transient discounted price. Price getters turn
 * the stored pre-tax amounts into tax-inclusive totals and tax shares using the service tax and
 * VAT percentages, each applied to the untaxed base rather than compounded. selectiveClone copies
 * a subset of fields into a fresh object, leaving the rest at their defaults.
 */
package com.quavarex.whitelabel.base.models;

import com.quavarex.whitelabel.commons.utils.CartItem;

import app.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderCombo extends CartItem implements Serializable {

    public int id, quantity, likes;
    public String title;
    public String description;
    public OrderCategory category;

    @com.google.gson.annotations.SerializedName(value = "sub_category")
    public OrderCategory subCategory;

    @com.google.gson.annotations.SerializedName(value = "price")
    public float price;
    /**
     * Starts at -1 when constructed, and that value stays when the payload carries no
     * current_stock.
     */
    public int current_stock = -1;
    /**
     * Starts as an empty list rather than null when the payload omits combo_groups.
     */
    @com.google.gson.annotations.SerializedName(value = "combo_groups")
    public List<OrderComboGroup> comboGroups = new ArrayList<>();
    // user-interaction
    public transient float discountedPrice = 0f;

    @com.google.gson.annotations.SerializedName(value = "img_url")
    public String imgUrl;

    @com.google.gson.annotations.SerializedName(value = "landscape_img_url")
    public String imgLandscapeUrl;

    @com.google.gson.annotations.SerializedName(value = "service_tax_rate")
    public float srvcTaxRate;

    @com.google.gson.annotations.SerializedName(value = "vat_rate")
    public float vatRate;

    @com.google.gson.annotations.SerializedName(value = "pre_order_start_time")
    public Long preOrderStartTime;

    @com.google.gson.annotations.SerializedName(value = "pre_order_end_time")
    public Long preOrderEndTime;

    @com.google.gson.annotations.SerializedName(value = "food_type")
    public int foodType;

    @com.google.gson.annotations.SerializedName(value = "fulfillment_modes")
    public String[] fulfillmentModes;

    public boolean userLiked;

    /**
     * Copies id, title, description, price, both tax rates, stock, category, quantity, discounted
     * price and both image URLs into a new combo; comboGroups stays empty, subCategory, likes and
     * pre-order times keep defaults, and category is shared by reference.
     */
    public static OrderCombo selectiveClone(OrderCombo orderCombo) {
        OrderCombo clone = new OrderCombo();
        clone.id = orderCombo.id;
        clone.title = orderCombo.title;
        clone.description = orderCombo.description;
        clone.price = orderCombo.price;
        clone.srvcTaxRate = orderCombo.srvcTaxRate;
        clone.vatRate = orderCombo.vatRate;
        clone.current_stock = orderCombo.current_stock;
        clone.category = orderCombo.category;
        clone.price = orderCombo.price;
        clone.quantity = orderCombo.quantity;
        clone.discountedPrice = orderCombo.discountedPrice;
        clone.imgUrl = orderCombo.imgUrl;
        clone.imgLandscapeUrl = orderCombo.imgLandscapeUrl;
        return clone;
    }

    @Override
    public OrderCategory getCategory() {
        return category;
    }

    @Override
    public int getCurrentStock() {
        return current_stock;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public float getDiscountedNonTaxPrice() {
        // Pre-tax discounted amount, which stays 0 until setDiscountedPrice is called.
        return AppUtils.roundFloat(discountedPrice, 2);

    }

    @Override
    public float getDiscountedPrice() {
        // Both rates apply to the untaxed discounted price: 100 with 5% service tax and 12% VAT
        // gives 100 + 5 + 12 = 117, which is then passed to AppUtils.roundFloat with 2.
        float discountedPrice = this.discountedPrice + (srvcTaxRate / 100) * this.discountedPrice;
        discountedPrice = discountedPrice + (vatRate / 100) * this.discountedPrice;
        return AppUtils.roundFloat(discountedPrice, 2);
    }

    @Override
    public float getDiscountedTaxAmount() {
        // Only the tax part: for 100 at 5% and 12% this is 5 + 12 = 17.
        float discountedTaxAmount = (srvcTaxRate / 100) * this.discountedPrice;
        discountedTaxAmount = discountedTaxAmount + (vatRate / 100) * this.discountedPrice;
        return AppUtils.roundFloat(discountedTaxAmount, 2);
    }

    @Override
    public int getFoodType() {
        return this.foodType;
    }

    @Override
    public String[] getFulfillmentModes() {
        return fulfillmentModes;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getImgLandscapeUrl() {
        return imgLandscapeUrl;
    }

    @Override
    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public int getLikesCount() {
        return likes;
    }

    @Override
    public void setLikesCount(int countLikes) {
        this.likes = countLikes;
    }

    @Override
    public float getNonTaxPrice() {
        return AppUtils.roundFloat(price, 2);
    }

    @Override
    public Long getPreOrderEndTime() {
        return preOrderEndTime;
    }

    @Override
    public Long getPreOrderStartTime() {
        return preOrderStartTime;
    }

    @Override
    public float getPrice() {
        // Same scheme on the list price: 200 at 5% and 12% gives 200 + 10 + 24 = 234.
        float price = this.price + (srvcTaxRate / 100) * this.price;
        price = price + (vatRate / 100) * this.price;
        return AppUtils.roundFloat(price, 2);
    }

    @Override
    public int getQuantity() {
        return quantity;
    }

    @Override
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public OrderCategory getSubCategory() {
        return subCategory;
    }

    @Override
    public float getTaxAmount() {
        // Tax portion of the list price, so getNonTaxPrice plus getTaxAmount matches getPrice up
        // to rounding.
        float taxAmount = (srvcTaxRate / 100) * this.price;
        taxAmount = taxAmount + (vatRate / 100) * this.price;
        return AppUtils.roundFloat(taxAmount, 2);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // The hash is the id alone, so combos with the same id share a bucket.
        return id;
    }

    @Override
    public boolean isCombo() {
        // Constant true for every OrderCombo instance.
        return true;
    }

    @Override
    public boolean isUserLiked() {
        return userLiked;
    }

    @Override
    public void setUserLiked(boolean userLiked) {
        this.userLiked = userLiked;
    }

    @Override
    public void setDiscountedPrice(float discountedPrice) {
        // Sets the pre-tax discounted base that all three discounted getters read.
        this.discountedPrice = discountedPrice;
    }

    @Override
    public void setInstructions(String instructions) {
        // Stores into the inherited instructions field, since OrderCombo declares none of its own.
        this.instructions = instructions;
    }
}
