package com.prirolia.waochi.lib;

public class CcVersionCompatibility {

	/**
	 * cocos2d-x's Value::Type, in its order: WFIRUtil sends a type as its ordinal.
	 */
	public enum CCValueType {
		NONE,
		BYTE,
		INTEGER,
		FLOAT,
		DOUBLE,
		BOOLEAN,
		STRING,
		VECTOR,
		MAP,
		INT_KEY_MAP
	}
}
