/*
 * Holds an ordered array of collage blocks and routes touch, drawing and styling to them.
 * findBlock picks a block by hit test, and selectPiece marks it selected and remembers it. scale,
 * translate, setBitmap and setSelectedImage then act only on that selected block, while the style
 * setters apply to every block.
 */
package com.nordetix.collage.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

public class JigsawTemplate {

    protected JigsawBlock[] pieces;
    protected JigsawBlock selectedPiece;
    /**
     * Not read here. PathShapeTemplate sets it from the selected block's index and uses it as its
     * offset-table key.
     */
    protected int selectedIndex = 0;

    public JigsawTemplate(JigsawBlock[] pieces) {
        this.pieces = pieces;
    }

    /**
     * Only guards the style setters. findBlock and selectPiece loop over pieces without this
     * check.
     */
    private boolean hasPieces() {
        return pieces != null && pieces.length > 0;
    }

    /**
     * Checks blocks in array order and returns the first hit, so an earlier block wins where
     * blocks overlap. Returns null on a miss.
     */
    public JigsawBlock findBlock(MotionEvent event) {
        for (JigsawBlock piece : pieces) {
            if (piece.hitTest(event.getX(), event.getY())) {
                return piece;
            }
        }
        return null;
    }

    public void scale(float scale) {
        if (selectedPiece != null) {
            selectedPiece.scaleBy(scale);
        }
    }

    public void translate(float dx, float dy) {
        if (selectedPiece != null) {
            selectedPiece.offsetBy(dx,dy);
        }
    }

    public void setBorderWidth(int width) {
        if (hasPieces()) {
            for (JigsawBlock piece : pieces) {
                piece.setBorderWidth(width);
            }
        }
    }

    public void setBitmap(Bitmap bitmap) {
        if (selectedPiece != null) {
            selectedPiece.setBitmap(bitmap);
        }
    }

    /**
     * Blocks are drawn in array order, so later blocks paint over earlier ones.
     */
    public void draw(Canvas canvas, Paint paint) {

        if (pieces != null && pieces.length > 0) {
            for (JigsawBlock piece : pieces) {
                piece.draw(canvas, paint);
            }
        }
    }

    /**
     * 选中
     */
    public boolean selectBlock(MotionEvent event, boolean unLockSelect) {
        // The returned hit flag does not depend on unLockSelect.
        JigsawBlock touchedPiece = findBlock(event);
        boolean hasEvent = touchedPiece != null;

        // With selection enabled, a touch that hits no block passes null and so clears the
        // selection.
        if (unLockSelect) {
            selectPiece(touchedPiece);
        }

        return hasEvent;
    }

    public void setSelectedImage(String imagePath) {
        if (selectedPiece != null) {
            selectedPiece.setImagePath(imagePath);
        }
    }

    /**
     * 切换选中状态
     */
    public void selectPiece(JigsawBlock toSelect) {
        // Exactly the target is flagged, and with null or an outside block no block is flagged at
        // all.
        for (JigsawBlock piece : pieces) {
            piece.setSelected(piece == toSelect);
        }

        this.selectedPiece = toSelect;
    }

    public void switchBlocks(JigsawBlock srcPiece, JigsawBlock destPiece) {
        // setImagePath reloads both bitmaps, so the images follow their paths. An empty path clears
        // that block's bitmap.
        String temp = srcPiece.getImagePath();
        // temp keeps the source path because this line overwrites it.
        srcPiece.setImagePath(destPiece.getImagePath());
        destPiece.setImagePath(temp);
    }

    /**
     * Every block gets the same mode, but each block's resolveDisplayMode can still turn NORMAL
     * into EMPTY when it has no content.
     */
    public void setState(BlockState displayMode) {
        if (hasPieces()) {
            for (JigsawBlock piece : pieces) {
                piece.setDisplayMode(displayMode);
            }
        }
    }

    public void setBlockRound(float radius) {
        if (hasPieces()) {
            for (JigsawBlock piece : pieces) {
                // Blocks that are not ShapedBlock are skipped.
                if (piece instanceof ShapedBlock) {
                    ((ShapedBlock) piece).setRoundScale(radius);
                }
            }
        }
    }

    public void setBorderColor(int borderColor) {
        if (hasPieces()) {
            for (JigsawBlock piece : pieces) {
                piece.setBorderColor(borderColor);
            }
        }
    }

    public Bitmap getSelectedBitmap() {
        return selectedPiece != null ? selectedPiece.getBitmap() : null;
    }

    public String getSelectedBlockImagePath() {
        return selectedPiece != null ? selectedPiece.getImagePath() : null;
    }

    /**
     * Unlike scale, which uses scaleBy on the selected block, this calls each block's own
     * scaleContent.
     */
    public void setBlockScale(float scale) {
        if (hasPieces()) {
            for (JigsawBlock piece : pieces) {
                piece.scaleContent(scale);
            }
        }
    }

    public JigsawBlock getSelectedBlock() {
        return selectedPiece;
    }

    public JigsawBlock[] getBlocks() {
        return pieces;
    }

}
