/*
 * Template whose blocks move together as set out in an xml resource. The constructor reads
 * op_block elements, each scaling its block's transform, and the block elements nested in them.
 * Each nested block records how far that block moves per unit of drag while the op_block's block
 * is selected. selectPiece records the selected block's index, and translate looks up that index's
 * table to offset the linked blocks. Scaling and setBitmap always apply to every block, and the
 * selection falls back to the first block.
 */
package com.nordetix.collage.shape;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;

import com.nordetix.util.resource.ResourceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 *  表示在xml中指定的拼图块组合信息，即只要控制组合中的某或某几个拼图块，
 *  PathShapeTemplate中对应定义的拼图块就会发生响应的变化
 */
public class PathShapeTemplate extends JigsawTemplate {

    /**
     * Maps an op_block index to a map of block index to BlockOffset.
     */
    private Map blockOffsets = new HashMap();

    /**
     * Refilled by selectPiece with every block other than the selected one.
     */
    private List otherPieces = new ArrayList();

    /**
     * The first block until selectPiece runs, so the overrides below return that block rather than
     * null.
     */
    private JigsawBlock currentPiece;

    private Context context;

    public PathShapeTemplate(Context context, JigsawBlock[] pieces, String xmlName) {
        super(pieces);
        // An empty array fails here with an index error.
        currentPiece = pieces[0];
        this.context = context;
        loadLayout(ResourceHelper.getResourceId(context.getPackageName(), "xml", xmlName));
    }

    private void loadLayout(int resId) {

        // The looked-up id must name an xml resource in this package, or getXml fails before the
        // parse starts.
        XmlResourceParser parser = context.getResources().getXml(resId);

        try {
            int eventType = parser.getEventType();
            // The offset map of the op_block being read. It is reset to null at that op_block's
            // end tag.
            Map blockOffset = null;
            int opBlockIndex = -1;
            int blockIndex = -1;
            String eleName = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                eleName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Its scaleX and scaleY are parsed as ints and applied at load time, so
                        // the block's transform must already exist.
                        if ("op_block".equals(eleName)) {
                            blockOffset = new HashMap();
                            opBlockIndex = Integer.parseInt(parser.getAttributeValue(null, "index"));

                            int scaleX = Integer.parseInt(parser.getAttributeValue(null, "scaleX"));
                            int scaleY = Integer.parseInt(parser.getAttributeValue(null, "scaleY"));
                            pieces[opBlockIndex].matrixTransform.scale(scaleX,scaleY);
                            break;
                        }
                        // Stored under the most recent op_block index, so block elements are
                        // expected inside an op_block.
                        if ("block".equals(eleName)) {
                            blockIndex = Integer.parseInt(parser.getAttributeValue(null, "index"));
                            int x = Integer.parseInt(parser.getAttributeValue(null, "x"));
                            int y = Integer.parseInt(parser.getAttributeValue(null, "y"));
                            BlockOffset offset = new BlockOffset();
                            offset.setOffsetX(x);
                            offset.setOffsetY(y);

                            // A repeated op_block index adds to the map already stored for it
                            // instead of replacing that map.
                            if (blockOffsets.get(opBlockIndex) != null) {
                                ((Map) blockOffsets.get(opBlockIndex)).put(blockIndex, offset);
                            } else {
                                blockOffset.put(blockIndex, offset);
                                blockOffsets.put(opBlockIndex, blockOffset);
                            }
                            break;
                        }
                    // Start tags for any other element fall through to here and only reach the
                    // break.
                    case XmlPullParser.END_TAG:
                        if ("op_block".equals(eleName)) {
                            blockOffset = null;
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        parser.close();

    }


    @Override
    public void scale(float scale) {
        // Every block scales by the same factor, whichever block is selected.
        for (JigsawBlock piece : pieces) {
            piece.scaleBy(scale);
        }
    }

    @Override
    public void translate(float dx, float dy) {
        if (currentPiece == null) {
            return;
        }

        // The table is keyed by the selected block's own index, not its position in the array.
        Map offsetResults = (Map) blockOffsets.get(selectedIndex);
        System.out.println("mTouchedBlockIndex" + selectedIndex);

        // Reads keys 0 through size-1, so the block indices under an op_block need to run from 0
        // without gaps.
        for (int i = 0; i < offsetResults.size(); i++) {
            BlockOffset offset = (BlockOffset) offsetResults.get(i);
            int offsetX = offset.getOffsetX();
            int offsetY = offset.getOffsetY();

            // Example: op_block 0 holding block 0 (x=1, y=1) and block 1 (x=-1, y=0). Dragging by
            // (10, 5) moves piece 0 by (10, 5) and piece 1 by (-10, 0).
            pieces[i].offsetBy(offsetX * dx, offsetY * dy);
        }

    }


    @Override
    public void setBitmap(Bitmap bitmap) {
        // Every block gets the same bitmap.
        if (pieces != null && pieces.length > 0) {
            for (JigsawBlock piece : pieces) {
                piece.setBitmap(bitmap);
            }
        }
    }

    @Override
    public void selectPiece(JigsawBlock toSelect) {
        otherPieces.clear();
        for (JigsawBlock piece : pieces) {

            piece.setSelected(piece == toSelect);
            if (piece != toSelect) {
                if (!otherPieces.contains(piece)) {
                    otherPieces.add(piece);
                }
            }
        }

        // When nothing is hit, no block is flagged selected, but currentPiece and selectedIndex
        // still fall back to the first block.
        if (toSelect == null) {
            toSelect = pieces[0];
        }
        selectedIndex = toSelect.index;
        currentPiece = toSelect;
    }

    @Override
    public Bitmap getSelectedBitmap() {
        return currentPiece.getBitmap();
    }

    @Override
    public JigsawBlock getSelectedBlock() {
        return currentPiece;
    }
}
