/*
 * An AppCompatTextView with the same context-menu hooks. Every text context-menu item, not only
 * cut, copy and paste, first posts a Flags event with enabled false through EventBusHelper. Cut
 * and copy then notify the optional MenuClickListener, and paste first replaces the primary clip
 * with its text form. All paths finish in the superclass handler. mMenuClickListener is protected,
 * so subclasses can read or replace it directly.
 */
package com.evrovan.dictionary.widgets;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evrovan.dictionary.event.Flags;
import com.evrovan.dictionary.utils.EventBusHelper;

/**
 * 对复制和粘贴做一下监听
 */
public class MenuTextView extends AppCompatTextView {
    protected MenuClickListener mMenuClickListener;

    public void setMenuClickListener(MenuClickListener menuClickListener) {
        this.mMenuClickListener = menuClickListener;
    }

    public MenuTextView(Context context) {
        super(context);
    }

    public MenuTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void ignoreEvent() {
        Flags flags = new Flags();
        flags.enabled = false;
        EventBusHelper.postObject(flags);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Posted before the switch, so ids this class does not handle also produce the event.
        ignoreEvent();
        switch (id) {
            case android.R.id.cut:
                if (mMenuClickListener != null) {
                    mMenuClickListener.onCut();
                }
                break;
            case android.R.id.copy:
                if (mMenuClickListener != null) {
                    mMenuClickListener.onCopy();
                }
                break;
            case android.R.id.paste:
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // With no clip, or a null first item, the superclass handles the paste directly
                // and onPaste is skipped.
                if (!cmb.hasPrimaryClip()) {
                    return super.onTextContextMenuItem(id);
                }
                if (cmb.getPrimaryClip() == null) {
                    return super.onTextContextMenuItem(id);
                }
                ClipData.Item item = cmb.getPrimaryClip().getItemAt(0);
                if (item == null) {
                    return super.onTextContextMenuItem(id);
                }
                // Writing the item's text form back makes the clip plain text before the
                // superclass pastes it; an empty result leaves the clip as it was.
                CharSequence str = item.coerceToText(getContext());
                if (!TextUtils.isEmpty(str)) {
                    cmb.setText(str);
                }
                if (mMenuClickListener != null) {
                    mMenuClickListener.onPaste();
                }
                break;
        }
        return super.onTextContextMenuItem(id);
    }

    /**
     * Each callback fires before the superclass performs the action, so the view's text still
     * holds its state from before the cut, copy or paste.
     */
    public interface MenuClickListener {
        void onPaste();

        void onCut();

        void onCopy();
    }
}
