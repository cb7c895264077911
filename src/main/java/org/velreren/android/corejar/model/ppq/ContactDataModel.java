/*
 * Serializable contact-data model with no fields beyond its fixed serialization version.
 */
package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;

public class ContactDataModel
  implements Serializable
{
  private static final long serialVersionUID = -5320085680243918015L;
}
