/*
 * Abstract view of an entry in an order's history, implemented by item and combo classes, plus a
 * FoodType enum that maps numeric codes to labels.
 */
package com.quavarex.whitelabel.base.models;

public abstract class OrderHistoryItem {
	public abstract int getFoodType();

	public static enum FoodType {
		VEG(1, "Vegetarian"),
		NON_VEG(2, "Non-vegetarian"),
		EGGETARIAN(3, "Eggetarian"),
		NA(4, "NA");

		public int typeCode;
		public String desc;

		FoodType(int typeCode, String desc) {
			this.typeCode = typeCode;
			this.desc = desc;
		}

		/**
		 * Linear search over the four constants; any code without a match, such as 0, yields NA
		 * rather than null.
		 */
		public static FoodType getTypeFor(int typeCode) {
			for (FoodType foodtype : FoodType.values()) {
				if (foodtype.typeCode == typeCode) {
					return foodtype;
				}
			}
			return NA;
		}
	}

	public abstract boolean isCombo();

	public abstract int getId();

	public abstract OrderCategory getCategory();

	public abstract String getImgLandscapeUrl();

	public abstract String getImgUrl();

	public abstract String getTitle();

	public abstract float getPrice();

	public abstract int getQuantity();

	public abstract float getTotal();
}
