package com.lorsanex.lostnumbers.parser;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads a level file: one item element per hidden object, whose attributes are its Name and the
 * corners x1,y1 to x4,y4 in 1024x768 scene pixels.
 */
public class PixelParser {

	private RssFeed feed;

	public void parse(InputStream inputStream) throws Exception {
		feed = new RssFeed();
		SAXParserFactory.newInstance().newSAXParser().parse(inputStream, new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes) {
				if ("item".equals(qName)) {
					Item item = new Item();
					for (int i = 0; i < attributes.getLength(); i++) {
						item.lists.put(attributes.getQName(i), attributes.getValue(i));
					}
					feed.items.add(item);
				}
			}
		});
	}

	public RssFeed getFeed() {
		return feed;
	}

	/** The items of one level file */
	public static class RssFeed {
		private final ArrayList<Item> items = new ArrayList<Item>();

		public ArrayList<Item> getItems() {
			return items;
		}
	}

	/** One hidden object; saved with a game in progress */
	public static class Item implements Serializable {
		private static final long serialVersionUID = 1L;

		public Hashtable<String, String> lists = new Hashtable<String, String>();
	}
}
