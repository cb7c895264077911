package org.velreren.android.corejar.model.autodownload;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * AutoEntity's parcel creator: rebuilds each entity through its Parcel constructor.
 */
final class PopupCallback implements Parcelable.Creator<AutoEntity> {

  @Override
  public AutoEntity createFromParcel(Parcel source) {
    return new AutoEntity(source);
  }

  @Override
  public AutoEntity[] newArray(int size) {
    return new AutoEntity[size];
  }
}
