/*
 * Four loader identifiers; their ordinal() values run 0 to 3 in declaration order, so reordering
 * changes them.
 */
package com.mellerix.tccstore.base;

public enum LoaderID {
	RevertClass,
	SettingInfo,
	SopInfo,
	PatrolPath;
}
