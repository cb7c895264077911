/*
 * Declares an empty class with no fields, constructors or methods.
 */
package org.velreren.android.video.controllerlayer.category;

public class CategoryType
{
}
