/*
 * Serializable root class that most of the data objects here extend.
 */
package com.gardania.masafi.dataobjects;

import java.io.Serializable;

public class BaseDO implements Serializable {

	public BaseDO() {
	}
}
