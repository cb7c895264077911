/*
 * Serializable contact with a name and phone numbers that also serves as a Comparator ordering
 * contacts by name, ignoring case; equality and hashing use the phone array only.
 */
package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

public class Contact
  implements Serializable, Comparator {
	private static final long serialVersionUID = 2234882008595860726L;
	private String name;
	private String[] phones;

	@Override
	public int compare(Object o1, Object o2) {
		// Both arguments are cast to Contact, so any other type throws ClassCastException.
		return compareByName((Contact) o1, (Contact) o2);
	}

	public String getName()
	{
		return this.name;
	}

	public String[] getPhones()
	{
		return this.phones;
	}

	/**
	 * Returns 0 for names equal ignoring case; a null name throws.
	 */
	public int compareByName(Contact o1, Contact o2)
	{
		return o1.getName().compareToIgnoreCase(o2.getName());
	}

	@Override
	public boolean equals(Object obj)
	{
		boolean result = true;
		if ((obj == null) || (!(obj instanceof Contact))) {
			return false;
		}
		String[] objPhones = ((Contact) obj).getPhones();
		// Phones must match in count and position, so the same numbers in another order are
		// unequal; the name plays no part.
		if (objPhones.length != this.phones.length)
			result = false;
		else {
			for (int i = 0; i < objPhones.length; i++) {
				if (!objPhones[i].equals(this.phones[i])) {
					result = false;
					break;
				}
			}
		}
		return result;
	}

	@Override
	public int hashCode()
	{
		return Arrays.hashCode(this.phones);
	}
}
