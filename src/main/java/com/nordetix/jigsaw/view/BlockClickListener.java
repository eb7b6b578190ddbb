/*
 * Callback for a tap on a block, with the tap's screen coordinates.
 */
package com.nordetix.jigsaw.view;

import com.nordetix.collage.shape.JigsawBlock;

public interface BlockClickListener {

    void onBlockClick(JigsawBlock block, float rawX, float rawY);
}
