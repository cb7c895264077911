package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;

/**
 * Identity is uid alone, with two null uids counting as equal. hashCode is derived from uid to
 * match.
 */
public class PPQUserInfo
  implements Serializable
{
  private static final long serialVersionUID = 3539359588262210946L;
  private String icon;
  private boolean isVerified = false;
  private boolean isVip = false;

  private String name;
  private String personalCover;
  private String province = "0";
  private String province2;
  private String relation;
  private String signature;
  private String token;
  private String uid;

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    PPQUserInfo other = (PPQUserInfo)obj;
    if (this.uid == null)
      return other.uid == null;
    return this.uid.equals(other.uid);
  }

  @Override
  public int hashCode()
  {
    return this.uid == null ? 0 : this.uid.hashCode();
  }

  @Override
  public String toString()
  {
    // The printed province comes from province2, not province, which defaults to "0". There is no
    // separator before the province label; the token is not printed.
    return "UserInfo [uid=" + this.uid + ", nick=" + this.name + ", icon=" + this.icon + ", personalCover=" + this.personalCover + ", signature=" + this.signature + ", relation=" + this.relation + "province" + this.province2 + "]";
  }
}
