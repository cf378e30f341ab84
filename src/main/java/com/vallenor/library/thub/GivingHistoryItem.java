/*
 * Holds one giving record attached to a church: the amount, currency, fund, location, status,
 * payment type, refund flag and card details in brand and card4. It extends RecentEntry and
 * reports the area type "giving-history". The values are filled in through setters after it is
 * built from a Church. Parcelling goes through RecentEntry, and CREATOR rebuilds instances through
 * the Parcel constructor.
 */
package com.vallenor.library.thub;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenor.library.model.Church;
import com.vallenor.library.model.RecentEntry;

public class GivingHistoryItem extends RecentEntry {

  /**
   * Boxed Double, so the amount stays null until setAmount is called, while the primitive refunded
   * starts as false.
   */
  private Double amount;
  private String brand;
  private String card4;
  private String currency;
  private String fund;
  private String location;
  private String status;
  private String paymentType;
  private boolean refunded;

  public GivingHistoryItem(final Church church) {
    super(church);
  }

  /**
   * Reads back only what RecentEntry's constructor consumes, so it mirrors writeToParcel below.
   */
  public GivingHistoryItem(Parcel in) {
    super(in);
  }

  @Override
  public String getAreaType() {
    return "giving-history";
  }

  public Double getAmount() {
    return amount;
  }

  public String getBrand() {
    return brand;
  }

  public String getCard4() {
    return card4;
  }

  public String getCurrency() {
    return currency;
  }

  public String getFund() {
    return fund;
  }

  public String getLocation() {
    return location;
  }

  public String getStatus() {
    return status;
  }

  public String getPaymentType() {
    return paymentType;
  }

  public boolean isRefunded() {
    return refunded;
  }

  public void setAmount(Double amount) {
    this.amount = amount;
  }

  public void setBrand(String brand) {
    this.brand = brand;
  }

  public void setCard4(String card4) {
    this.card4 = card4;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public void setFund(String fund) {
    this.fund = fund;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public void setPaymentType(String paymentType) {
    this.paymentType = paymentType;
  }

  public void setRefunded(boolean refunded) {
    this.refunded = refunded;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
  }

  /**
   * The Android Parcelable factory: createFromParcel uses the Parcel constructor, and newArray
   * gives a typed array of the requested size with every slot null.
   */
  public static final Parcelable.Creator<GivingHistoryItem> CREATOR = new Parcelable.Creator<GivingHistoryItem>() {

    public GivingHistoryItem createFromParcel(Parcel in) {
      return new GivingHistoryItem(in);
    }

    public GivingHistoryItem[] newArray(int size) {
      return new GivingHistoryItem[size];
    }
  };
}
