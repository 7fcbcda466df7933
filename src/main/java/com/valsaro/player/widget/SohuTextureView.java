package com.valsaro.player.widget;

import android.content.Context;
import android.view.TextureView;

/**
 * The view a player draws its video into; the player builds it and the screen view shows it.
 */
public class SohuTextureView extends TextureView {

    /**
     * Only the code constructor exists; inflating from XML needs the constructor taking
     * attributes.
     */
    public SohuTextureView(Context context) {
        super(context);
    }
}
