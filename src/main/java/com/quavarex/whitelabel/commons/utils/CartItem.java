/*
 * Abstract base for items held in a shopping cart: subclasses supply the category, price, tax,
 * discount, stock, image, like and pre-order data through the abstract getters and setters. The
 * base class keeps only the instructions field and a transient dummy flag. It supplies
 * empty-string defaults for the price description and instructions, and a fulfillment-mode check
 * built on the subclass's mode array. FoodType maps integer food-type codes to named constants.
 */
package com.quavarex.whitelabel.commons.utils;

import com.quavarex.whitelabel.base.models.OrderCategory;

import java.io.Serializable;

public abstract class CartItem implements Serializable {

	/**
	 * Because the field is transient, Java serialization does not write it, so a deserialized item
	 * reads back with false.
	 */
	public transient boolean treatAsDummy = false;

	public enum FoodType {
		VEG(1,"Vegetarian"), NON_VEG(2,"Non-vegetarian"), EGGETARIAN(3,"Eggetarian"),NA(4,"NA");

		public int typeCode;
		public String desc;

		FoodType(int typeCode, String desc) {
			this.typeCode = typeCode;
			this.desc = desc;
		}

		/**
		 * This does a linear scan over the constants by typeCode. An unknown code such as 7 falls
		 * back to NA instead of null, and code 4 also yields NA.
		 */
		public static FoodType getTypeFor(int type) {
			for (FoodType t : values()) {
				if (t.typeCode == type) {
					return t;
				}
			}
			return NA;
		}
	}

	public String instructions;

	public abstract OrderCategory getCategory();

	public abstract OrderCategory getSubCategory();

	public abstract String getTitle();

	public abstract String getDescription();

	/**
	 * By default this returns an empty string, so items that don't override it show no price
	 * description.
	 */
	public String getPriceDesc() {
		return "";
	}

	public abstract float getPrice();

	public abstract float getNonTaxPrice();

	public abstract int getId();

	public abstract String getImgUrl();

	public abstract String getImgLandscapeUrl();

	public abstract int getQuantity();

	public abstract int getFoodType();

	public abstract float getDiscountedPrice();

	public abstract float getDiscountedNonTaxPrice();

	public abstract int getLikesCount();

	public abstract boolean isUserLiked();

	public abstract float getTaxAmount();

	public abstract float getDiscountedTaxAmount();

	public abstract int getCurrentStock();

	public abstract void setDiscountedPrice(float price);

	public abstract void setLikesCount(int count);

	public abstract void setUserLiked(boolean like);

	public abstract void setQuantity(int quantity);

	public abstract boolean isCombo();

	public abstract Long getPreOrderStartTime();

	public abstract Long getPreOrderEndTime();

	public abstract String[] getFulfillmentModes();

	/**
	 * Check if the given fulfillmentMode (compared ignoring case) applies for this cart item.
	 */
	public boolean hasFulfillmentMode(String fulfillmentMode) {
		// A null mode array means the item lists no modes, so the method returns false. For modes
		// {"Delivery"}, a query of "DELIVERY" matches and returns true, and a null query matches
		// nothing.
		if (getFulfillmentModes() != null) {
			for (String mode : getFulfillmentModes()) {
				if (mode.equalsIgnoreCase(fulfillmentMode)) {
					return true;
				}
			}
		}

		return false;
	}

	public abstract void setInstructions(String instructions);

	/**
	 * This returns an empty string, not the instructions field, unless a subclass overrides it.
	 */
	public String getInstructions() {
		return "";
	}

}
