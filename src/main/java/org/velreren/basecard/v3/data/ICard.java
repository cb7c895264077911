/*
 * Empty marker interface that Card implements; it declares no methods.
 */
package org.velreren.basecard.v3.data;

public interface ICard
{
}
