/*
 * Parcelable holder for one developer message: title, subtitle, body text, id, payload, type and
 * an optional extras Bundle. The Parcel constructor must read the fields in the same order that
 * writeToParcel writes them (title, id, subTitle, message, payload, type, extras). If the two
 * orders drift apart, values land in the wrong fields. Equality and hashing depend only on id.
 */
package com.braritec.spacedream.settings.about.developer;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class DeveloperMessageItem implements Parcelable {
  public final static String TAG = "DeveloperMessageItem";
  public final static String PAYLOAD_UPDATE = "message_update";

  private String title;
  private String subTitle;
  private String message;
  private String payload;
  private String type;
  private String id;
  private Bundle extras;

  /**
   * The argument order differs from the parcel order: id comes after message here, but second in
   * the parcel.
   */
  public DeveloperMessageItem(String title, String subTitle, String message, String id, String payload, String type, Bundle extras) {
    this.title = title;
    this.id = id;
    this.subTitle = subTitle;
    this.message = message;
    this.payload = payload;
    this.type = type;
    this.extras = extras;
  }

  /**
   * Every string starts empty rather than null and extras is null, so the equals and hashCode
   * calls on id work on a default item.
   */
  public DeveloperMessageItem() {
    this.title = "";
    this.id = "";
    this.subTitle = "";
    this.message = "";
    this.payload = "";
    this.type = "";
    this.extras = null;
  }

  @SuppressWarnings("unused")
  public static final Creator<DeveloperMessageItem> CREATOR = new Creator<DeveloperMessageItem>() {
    @Override
    public DeveloperMessageItem createFromParcel(Parcel in) {
      return new DeveloperMessageItem(in);
    }

    @Override
    public DeveloperMessageItem[] newArray(int size) {
      return new DeveloperMessageItem[size];
    }
  };

  /**
   * Mirrors writeToParcel field by field. Adding a field means changing both methods in the same
   * position.
   */
  public DeveloperMessageItem(Parcel in) {
    title = in.readString();
    id = in.readString();
    subTitle = in.readString();
    message = in.readString();
    payload = in.readString();
    type = in.readString();
    // Uses this class's loader so that any Parcelable values inside the extras Bundle can be
    // rebuilt.
    extras = in.readBundle(getClass().getClassLoader());
  }

  @Override
  public int describeContents() {
    // Returns 0 because the parcel carries no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(title);
    dest.writeString(id);
    dest.writeString(subTitle);
    dest.writeString(message);
    dest.writeString(payload);
    dest.writeString(type);
    dest.writeBundle(extras);
  }


  /**
   * Only id is compared, and hashCode follows it. A null id on this object throws NullPointerException.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    DeveloperMessageItem other = (DeveloperMessageItem) obj;
    // For example, two items with id "42" but different titles are equal and fall into the same
    // hash bucket.
    return id.equals(other.id);
  }

  @Override
  public int hashCode() {
    return id.hashCode();
  }

  @Override
  public String toString() {
    // Returns the title alone, which is null if the item was built with a null title.
    return (title);
  }

  public Bundle getExtras() {
    return extras;
  }

  public void setExtras(Bundle extras) {
    this.extras = extras;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getSubTitle() {
    return subTitle;
  }

  public void setSubTitle(String subTitle) {
    this.subTitle = subTitle;
  }


  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getPayload() {
    return payload;
  }

  public void setPayload(String payload) {
    this.payload = payload;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }
}
