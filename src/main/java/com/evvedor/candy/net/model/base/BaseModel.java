/*
 * Empty Serializable base type, which ListModel extends so that list replies can be serialized.
 */
package com.evvedor.candy.net.model.base;

import java.io.Serializable;

public class BaseModel implements Serializable
{
	private static final long serialVersionUID = 1L;
}
