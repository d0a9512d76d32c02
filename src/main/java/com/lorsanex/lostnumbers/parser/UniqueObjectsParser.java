/*
 * Parses a unique object's XML with SAX into one feed. The name comes from the uniqueobjects
 * element and a Point from each point element, and other elements are skipped. Callers parse
 * first, then read the feed.
 */
package com.lorsanex.lostnumbers.parser;

import android.graphics.Point;

import com.lorsanex.lostnumbers.logmanager.DUMP_TO;
import com.lorsanex.lostnumbers.logmanager.LOG_TYPE;
import com.lorsanex.lostnumbers.logmanager.MyLogController;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads the places of a unique object: a uniqueobjects element with a name attribute, holding
 * point elements with x and y in 1024x768 scene pixels.
 */
public class UniqueObjectsParser {

	private static final String TAG = UniqueObjectsParser.class.getSimpleName();

	/**
	 * The feed is made once per parser, so a second parse adds its points to the first's. The name
	 * is then that of the last uniqueobjects element read.
	 */
	private final UniqueObjectsFeed feed = new UniqueObjectsFeed();

	/**
	 * Any failure, such as a point whose x or y is missing or not a number, stops the parse and is
	 * only logged. Points added before the failure stay in the feed.
	 */
	public void parse(InputStream inputStream) {
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(inputStream, new DefaultHandler() {
				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) {
					if ("uniqueobjects".equals(qName)) {
						feed.uniqueObjectName = attributes.getValue("name");
					} else if ("point".equals(qName)) {
						feed.points.add(new Point(Integer.parseInt(attributes.getValue("x")),
								Integer.parseInt(attributes.getValue("y"))));
					}
				}
			});
		} catch (Exception e) {
			MyLogController.processLog(DUMP_TO.CONSOLE, LOG_TYPE.DEBUG, TAG, "parse(): " + e);
		}
	}

	public UniqueObjectsFeed getFeed() {
		return feed;
	}

	public static class UniqueObjectsFeed {
		private final ArrayList<Point> points = new ArrayList<Point>();
		private String uniqueObjectName;

		public ArrayList<Point> getPoints() {
			return points;
		}

		/**
		 * Null when no uniqueobjects element with a name attribute has been read.
		 */
		public String getUniqueObjectName() {
			return uniqueObjectName;
		}
	}
}
