/*
 * Reads a block layout from an XML resource into a list of blocks, each a list of
 * android.graphics.Point corners. One pass over the parser events starts a new point list at each
 * block start tag and adds scaled points to it. At the block end tag the list is added to the
 * result, so points must appear inside a block. The main pass and the fallback pass repeat the
 * same logic and fill the same result list.
 */
package com.nordetix.util.resource;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Point;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TemplateXmlParser {

    /**
     * parse template xml file, return blocks list (each block is a list of
     * points); if parsing fails, the three_dimen_hollow_model xml is parsed
     * instead
     */
    public static List parseTemplateBlocks(Context context, int resId, float scaleXY) {
        List blockList = new ArrayList();
        List points = null;
        // try-with-resources closes the parser on every path, including when an exception is
        // thrown.
        try (XmlResourceParser parser = context.getResources().getXml(resId)) {
            int eventType = parser.getEventType();
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                String tagName = parser.getName();
                switch (eventType) {
                    case XmlResourceParser.START_TAG:
                        if ("block".equals(tagName)) {
                            points = new ArrayList();
                        } else if ("point".equals(tagName)) {
                            // A missing x or y attribute makes parseInt throw, which sends the
                            // whole parse to the fallback.
                            int x = Integer.parseInt(parser.getAttributeValue(null, "x"));
                            int y = Integer.parseInt(parser.getAttributeValue(null, "y"));
                            Point p = new Point();
                            // Only one axis is scaled: with scaleXY 2 the point (100, 80) becomes
                            // (100, 40); with 0.5 it becomes (50, 80); the int cast cuts off any
                            // fraction.
                            if(scaleXY>=1){
                                p.set(x, (int)(y*(1.0f/scaleXY)));
                            }else{
                                p.set((int)(x*scaleXY), y);
                            }
                            points.add(p);
                        } else if ("template".equals(tagName)) {
                            // The template tag's type attribute is only logged.
                            Log.e("&&&" + parser.getName(), parser.getAttributeValue(null, "type")
                                    + "");
                        }

                        break;
                    case XmlResourceParser.END_TAG:
                        if ("block".endsWith(tagName)) {
                            blockList.add(points);
                        }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Partial results are thrown away so the fallback starts from an empty list.
            if (points != null) {
                points.clear();
            }
            blockList.clear();
            // The fallback id is found by name and is 0 when no such resource exists; getXml then
            // throws, and the empty list is returned.
            int fallbackResId = ResourceHelper.getResourceId(context.getPackageName(), "xml",
                    "three_dimen_hollow_model");
            try (XmlResourceParser parser = context.getResources().getXml(fallbackResId)) {
                int eventType = parser.getEventType();
                while (eventType != XmlResourceParser.END_DOCUMENT) {
                    String tagName = parser.getName();
                    switch (eventType) {
                        case XmlResourceParser.START_TAG:
                            if ("block".equals(tagName)) {
                                points = new ArrayList();
                            } else if ("point".equals(tagName)) {
                                int x = Integer.parseInt(parser.getAttributeValue(null, "x"));
                                int y = Integer.parseInt(parser.getAttributeValue(null, "y"));
                                Point p = new Point();
                                if(scaleXY>=1){
                                    p.set(x, (int)(y*(1.0f/scaleXY)));
                                }else{
                                    p.set((int)(x*scaleXY), y);
                                }
                                points.add(p);
                            } else if ("template".equals(tagName)) {
                                Log.e("&&&" + parser.getName(), parser.getAttributeValue(null,
                                        "type")
                                        + "");
                            }

                            break;
                        case XmlResourceParser.END_TAG:
                            if ("block".endsWith(tagName)) {
                                blockList.add(points);
                            }
                    }
                    eventType = parser.next();
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        return blockList;
    }
}
