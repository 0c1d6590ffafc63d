/*
 * Provides DOM helpers for walking a plist: getChildren picks a parent's direct child elements by
 * tag, findByText finds one of them by its trimmed text, and nextElement steps to the element
 * after a node, the way a plist dict reaches a value from its key.
 */
package com.caldaza.game.rate;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Small DOM helpers for reading plist files.
 */
public final class XmlUtil {

	/** Direct child elements of parent with the given tag. */
	public static Element[] getChildren(Element parent, String tag) {
		ArrayList<Element> children = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			// Only element nodes whose tag matches exactly are kept, so text and comment nodes are
			// skipped; with no match the result is an empty array, never null.
			if (node instanceof Element && tag.equals(((Element) node).getTagName())) {
				children.add((Element) node);
			}
		}
		return children.toArray(new Element[children.size()]);
	}

	/** The first element whose trimmed text equals text, or null. */
	public static Element findByText(Element[] elements, String text) {
		for (Element element : elements) {
			// Calling equals on text keeps a null from getText out of the test, and getText trims,
			// so whitespace around an element's text does not stop a match.
			if (text.equals(getText(element))) {
				return element;
			}
		}
		return null;
	}

	/** The next sibling that is an element, or null. */
	public static Node nextElement(Node node) {
		Node next = node.getNextSibling();
		// Skips the whitespace text and comment nodes that lie between two elements; this returns
		// null when no element follows.
		while (next != null && !(next instanceof Element)) {
			next = next.getNextSibling();
		}
		return next;
	}

	public static String getText(Node node) {
		return node.getTextContent().trim();
	}
}
