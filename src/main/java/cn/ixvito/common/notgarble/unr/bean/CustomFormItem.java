package cn.ixvito.common.notgarble.unr.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A field of a form: itemType text, textarea, radio, checkbox or date; itemContentType number,
 * tel, email (text), date or dateTime (date); isMust "1" required; itemKey the answer's key;
 * itemLength the max length; itemValue the hint; itemOptions the comma separated choices.
 */
public class CustomFormItem implements Parcelable {
	public String itemKey;
	public String itemName;
	public String itemType;
	public String itemContentType;
	/**
	 * Every value here is a string, even isMust and itemLength; parse itemLength before using it
	 * as a number.
	 */
	public String isMust;
	public String itemLength;
	public String itemValue;
	public String itemOptions;

	public CustomFormItem() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes; add any new field to both at the same
	 * position.
	 */
	protected CustomFormItem(Parcel in) {
		itemKey = in.readString();
		itemName = in.readString();
		itemType = in.readString();
		itemContentType = in.readString();
		isMust = in.readString();
		itemLength = in.readString();
		itemValue = in.readString();
		itemOptions = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the Parcel constructor field for field.
		dest.writeString(itemKey);
		dest.writeString(itemName);
		dest.writeString(itemType);
		dest.writeString(itemContentType);
		dest.writeString(isMust);
		dest.writeString(itemLength);
		dest.writeString(itemValue);
		dest.writeString(itemOptions);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special contents flag is needed.
		return 0;
	}

	public static final Creator<CustomFormItem> CREATOR = new Creator<CustomFormItem>() {
		@Override
		public CustomFormItem createFromParcel(Parcel in) {
			return new CustomFormItem(in);
		}

		@Override
		public CustomFormItem[] newArray(int size) {
			return new CustomFormItem[size];
		}
	};
}
