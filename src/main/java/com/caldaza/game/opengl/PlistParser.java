/*
 * Reads plist sprite-sheet descriptions from the assets into a frame table shared across calls.
 * load resolves the plist path under the set's row and page directory, parses the XML and expects
 * exactly one root dict. It then reads the texture size from the value after the "texture" key and
 * each frame's rectangle, offsets and original size from the value after the "frames" key. Every
 * frame from one load shares a single TextureInfo, which PlistSprite later looks up by frame name
 * through getFrame.
 */
package com.caldaza.game.opengl;

import android.content.res.AssetManager;

import com.caldaza.game.rate.XmlUtil;
import com.caldaza.game.startup.GameStarter;
import com.caldaza.util.LocaleResources;
import com.caldaza.util.Logger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

public final class PlistParser
{
	/**
	 * One shared instance, so every load adds to the same frame table.
	 */
	public static PlistParser instance = new PlistParser();
	/**
	 * Keyed by frame name across all loaded sheets; a later frame with the same name replaces the
	 * earlier one.
	 */
	private HashMap<String, FrameInfo> frames = new HashMap();
/**
 * Returns null for a name that no load has added.
 */
public FrameInfo getFrame(String name) {
	return frames.get(name);
}

	private PlistParser()
	{
	}

	// 读取dict中key对应的值
	private static String valueFor(Element element, String key)
	{
		// Finds the key child whose text is key and returns the text of the element right after it,
		// following the plist key/value pairing.
		return XmlUtil.getText(XmlUtil.nextElement(XmlUtil.findByText(XmlUtil.getChildren(element, "key"), key)));
	}
	
	public void load(TextureSet textureSet, int row, int page, String imagePath, String plistPath) {
		InputStream is;
		Document document;
		TextureInfo textureInfo;
		String plistUri,imageUri;
		String packFileDir=textureSet.buildPath(row, page);
		Logger.debugTag("Plist", packFileDir+plistPath+imagePath); 
		plistUri = packFileDir+plistPath;
		imageUri = packFileDir+imagePath;
		try {
			String pf=LocaleResources.resolvePath(plistUri);
			AssetManager assManager = GameStarter.getAssets();
			is = assManager.open(pf);
			InputSource inputSource = new InputSource(is);
			javax.xml.parsers.DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		    builderFactory.setNamespaceAware(true);
		    builderFactory.setValidating(false);
		    javax.xml.parsers.DocumentBuilder documentBuilder = builderFactory.newDocumentBuilder(); 
		    try {
		        document = documentBuilder.parse(inputSource);
		    } finally {
		        // The stream is closed even when parsing throws.
		        is.close();
		    }
		    Element element = document.getDocumentElement();
		    
		    Element[] dictELements = XmlUtil.getChildren(element, "dict");
		    int dictLength = dictELements.length;
		    // No dict leaves element null and more than one throws, so only a single root dict is
		    // accepted.
		    if (dictLength == 0) element = null;
		    else if (dictLength > 1) throw new IllegalStateException("Too many (" + dictLength + ") 'dict' elements found!");
		    else element = dictELements[0];
		    
		    Element textureElement = (Element) XmlUtil.nextElement(XmlUtil.findByText(XmlUtil.getChildren(element, "key"), "texture"));
		    Logger.debugTag("Plist","imageinfo:"+textureElement.getNodeName());
		    textureInfo = parseTexture(textureElement);//解析宽和高
		    // The full image path is stored here, and PlistSprite.upload opens it later.
		    textureInfo.fileName = imageUri;
		    textureInfo.row=row;
		    textureInfo.page=page;
		    
		    element = (Element) XmlUtil.nextElement(XmlUtil.findByText(XmlUtil.getChildren(element, "key"), "frames"));
		    parseFrames(element, textureInfo);
		    
		}catch (Exception e) {
			// Any failure, parse errors included, is rethrown as an unchecked Error.
			throw new Error(e);
		}
	}

	private static TextureInfo parseTexture(Element imageInfo)
	{
		TextureInfo textureInfo = new TextureInfo();
		ArrayList<Element> imageInfos = childElements(imageInfo);
		String textureWidth = "0";
		String textureHeight = "0";
		Logger.debugTag("Plist",imageInfo.getNodeName()+"-key-0:"+textOf(imageInfos.get(0)));
		// The children are read as alternating key and value. If the first key is not "width",
		// height is taken to come first. For example, with children width, 256, height, 512, the
		// width is 256 and the height 512.
		if(!textOf(imageInfos.get(0)).equals("width")) {
			textureWidth=textOf(imageInfos.get(3));
			textureHeight=textOf(imageInfos.get(1));
		}else {
			textureWidth=textOf(imageInfos.get(1));
			textureHeight=textOf(imageInfos.get(3));
		}
		
		textureInfo.width = Integer.parseInt(textureWidth); 
		textureInfo.height = Integer.parseInt(textureHeight);
		return textureInfo;
	}
	private static String textOf(Element element) {
	    String string = "";
	    NodeList nodeList = element.getChildNodes();
	    
	    for (int i = 0, length = nodeList.getLength(); i < length; i++) {
	     Node node = nodeList.item(i);
	     if (node instanceof Text) {
	      // Keeps the trimmed data of the last text child, or returns an empty string when there
	      // is none.
	      string = ((Text) node).getData().trim();
	     }
	     }
	    return string;
	   }
	private void parseFrames(Element framesElement, TextureInfo textureInfo)
	{
		ArrayList<Element> frameInfos = childElements(framesElement);
		int length = frameInfos.size();
		// The children alternate a name key and its dict, so i steps by two; an odd count makes
		// get(i + 1) throw.
		for (int i = 0; i < length;) {
			FrameInfo frameInfo = new FrameInfo();
			frameInfo.texture = textureInfo;
			frameInfo.key = textOf(frameInfos.get(i));
			Element frameInfoElement = frameInfos.get(i + 1);
			// Positions and sizes must parse as integers and offsets as floats; a bad value ends
			// up in the Error thrown by load.
			frameInfo.x = Integer.parseInt(valueFor(frameInfoElement, "x"));
			frameInfo.y = Integer.parseInt(valueFor(frameInfoElement, "y"));
			frameInfo.width = Integer.parseInt(valueFor(frameInfoElement, "width"));
			frameInfo.height = Integer.parseInt(valueFor(frameInfoElement, "height"));
			frameInfo.offsetX = Float.parseFloat(valueFor(frameInfoElement, "offsetX"));
			frameInfo.offsetY = Float.parseFloat(valueFor(frameInfoElement, "offsetY"));
			frameInfo.originalWidth = Integer.parseInt(valueFor(frameInfoElement, "originalWidth"));
			frameInfo.originalHeight = Integer.parseInt(valueFor(frameInfoElement, "originalHeight"));
			
			frames.put(frameInfo.key, frameInfo);
			i += 2;
		}
	}
	private static ArrayList<Element> childElements(Element e) {
		ArrayList<Element> children = new ArrayList<Element>();
		NodeList nodes = e.getChildNodes();
		int length = nodes.getLength();
		for (int i = 0; i < length; i++) {
			Node node = nodes.item(i);
			// Only element nodes are kept, so whitespace text and comments do not shift the
			// key/value positions.
			if (node instanceof Element) {
				children.add((Element) node);
			}
		}
		return children;
	}
	
	
}
