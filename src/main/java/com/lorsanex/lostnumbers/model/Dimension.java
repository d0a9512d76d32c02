package com.lorsanex.lostnumbers.model;

/**
 * Width and height of a bitmap, in pixels.
 */
public class Dimension {
	public int width;
	public int heght;
}
