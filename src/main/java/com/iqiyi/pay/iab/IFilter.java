/*
 * Single-method predicate: accept returns whether the given item passes.
 */
package com.iqiyi.pay.iab;

public interface IFilter<T> {

	public boolean accept(T t);
}
