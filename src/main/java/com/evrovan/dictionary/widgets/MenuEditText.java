/*
 * An EditText that intercepts the paste, cut and copy context-menu actions. For each of them it
 * posts a Flags object with enabled set to false through EventBusHelper and tells an optional
 * MenuClickListener which action ran. For paste it first replaces the primary clip with its text
 * form from coerceToText, so the default paste that follows inserts text. Every path ends in the
 * superclass handler, so the platform action still runs after these hooks.
 */
package com.evrovan.dictionary.widgets;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.evrovan.dictionary.event.Flags;
import com.evrovan.dictionary.utils.EventBusHelper;

public class MenuEditText extends EditText {
    private MenuClickListener mMenuClickListener;

    public void setMenuClickListener(MenuClickListener menuClickListener) {
        this.mMenuClickListener = menuClickListener;
    }

    public MenuEditText(Context context) {
        super(context);
    }

    public MenuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds a new Flags with enabled false on each call and passes it to
     * EventBusHelper.postObject before the superclass handles the menu item.
     */
    private void ignoreEvent() {
        Flags flags = new Flags();
        flags.enabled = false;
        EventBusHelper.postObject(flags);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Ids other than paste, cut and copy skip every case and go straight to the superclass
        // without posting a Flags event.
        switch (id) {
            case android.R.id.paste:
                ignoreEvent();
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // With no clip, or a null first item, the superclass handles the paste at once and
                // onPaste is not called; the Flags event has already been posted.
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
                // Writing the coerced text back replaces the clip with a plain-text one; an empty
                // result leaves the clip untouched.
                CharSequence str = item.coerceToText(getContext());
                if (!TextUtils.isEmpty(str)) {
                    cmb.setText(str);
                }
                if (mMenuClickListener != null) {
                    mMenuClickListener.onPaste();
                }
                break;
            case android.R.id.cut:
                ignoreEvent();
                if (mMenuClickListener != null) {
                    mMenuClickListener.onCut();
                }
                break;
            // Unlike paste and cut, copy notifies the listener before posting the event.
            case android.R.id.copy:
                if (mMenuClickListener != null) {
                    mMenuClickListener.onCopy();
                }
                ignoreEvent();
                break;
        }
        return super.onTextContextMenuItem(id);
    }

    public interface MenuClickListener {
        void onPaste();

        void onCut();

        void onCopy();
    }
}
