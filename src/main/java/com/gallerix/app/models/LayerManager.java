/*
 * Holds the editor's text blocks and stickers, the selected index for each, and the drawing,
 * background, frame and callback objects, with @Expose fields for Gson. A tap is first hit-tested
 * with selectTextAt or selectStickerAt, which narrows the selection to one item and stores its
 * index. Then hitTestTextHandles or hitTestStickerHandles tests that item's handles and records
 * the pressed handle on the item, which getPressed*Handle and hasPressed*Handle read back. Rotated
 * items get the touch point mapped into their unrotated space through one shared Matrix, and each
 * hit test overwrites touchPoint.
 */
package com.gallerix.app.models;

import android.graphics.Matrix;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LayerManager {

    /**
     * List order is layer order: the hit tests treat a higher index as the item on top.
     */
    @Expose
    private ArrayList<TextBlock> texts;
    @Expose
    private ArrayList<Sticker> stickers;
    /**
     * -1 means no text is selected; getSelectedText also resets an index outside the list to -1.
     */
    @Expose
    private int textIndex = -1;
    @Expose
    private int stickerIndex = -1;
    @Expose
    @SerializedName("cursor")
    private int wrapWidth;
    @Expose
    private int pendingIndex;
    @Expose
    private Theme callback;
    @Expose
    @SerializedName("touchHelper")
    private Stroke drawing;
    @Expose
    @SerializedName("history")
    private PageImage background;
    @Expose
    @SerializedName("listener")
    private FrameAsset frame;

    /**
     * Scratch point that each hit test overwrites, so it only holds the point of the latest call.
     */
    private SizeSpec touchPoint;
    /**
     * One matrix is reused for every rotatePoint call instead of allocating a new one per touch.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Scratch flags for selectTextAt and selectStickerAt; their values only matter inside one
     * call.
     */
    boolean selectionKept;
    boolean anySelected;
    /**
     * Needs a selected text, or getSelectedText() returns null and this throws. The point is
     * unrotated so it can be compared with the unrotated word boxes. The first matching word in
     * list order has its highlight toggled, so a second tap on it turns the highlight off; null
     * means no word was hit.
     */
    public Word findWordAt(int x, int y) {
        touchPoint = new SizeSpec(x, y);
        if (getSelectedText().getAngle() != 0) {
            touchPoint = getSelectedText().rotatePoint(matrix, x, y);
        }
        for (Word word : getSelectedText().getWords()) {
            // The x range runs from getX() to getX() + getWidth(). The y range is one line
            // tall, measured up from getBaselineY(), with line height = fontMetrics bottom - top
            // (e.g. 5 - (-20) = 25 px).
            if (touchPoint.getPreferredWidth() > word.getX()
                    && (touchPoint.getPreferredWidth() < word.getX() + word.getWidth())
                    && touchPoint.getPreferredHeight() <= word.getBaselineY()
                    && touchPoint.getPreferredHeight() >= (word.getBaselineY() - (getSelectedText().getTextPaint().getFontMetricsInt().bottom - getSelectedText().getTextPaint().getFontMetricsInt().top))) {
                word.toggleHighlighted();
                return word;
            }
        }
        return null;
    }

    public void setDrawing(Stroke drawing) {
        this.drawing = drawing;
    }

    public void setFrame(FrameAsset frame) {
        this.frame = frame;
    }

    /**
     * Matches by reference, not equals(). A null item clears every selected flag and sets textIndex to
     * -1. A null or empty list leaves textIndex unchanged.
     */
    public void selectText(TextBlock item) {
        if (texts != null && texts.size() > 0) {
            // The index is cleared before the loop, so an item that is not in the list also ends
            // with -1 and every flag false.
            textIndex = -1;

            for (int i = 0; i < texts.size(); i++) {
                if (item != null && texts.get(i) == item) {
                    texts.get(i).setSelected(true);
                    textIndex = i;

                } else {
                    texts.get(i).setSelected(false);
                }
            }
        }
    }

    public void setCallback(Theme callback) {
        this.callback = callback;
    }

    public void setTexts(ArrayList<TextBlock> texts) {
        this.texts = texts;
    }

    /**
     * Needs a selected text; its index is set by hitTestTextHandles and reset to -1 by
     * selectTextAt.
     */
    public boolean hasPressedTextHandle() {
        return getSelectedText().getIndex() >= 0;
    }

    /**
     * The textIndex >= 0 check stops an index of -1 from counting as a selected text.
     */
    public boolean isTextSelected(int index) {
        return textIndex == index && textIndex >= 0;
    }

    // Keeps the current text if it was hit again, otherwise selects the topmost hit one
    public boolean selectTextAt(int x, int y, int buffer) {
        // With a null list, neither the flags nor textIndex change.
        if (texts != null) {
            if (texts.size() <= 0) {
                return false;
            }
            // Each text gets its flag from this tap alone and its pressed handle is cleared, so no
            // handle stays pressed from an earlier gesture.
            for (TextBlock text : texts) {
                touchPoint = new SizeSpec(x, y);
                if (text.getAngle() != 0) {
                    touchPoint = text.rotatePoint(matrix, x, y);
                }
                // buffer widens the frame on every side.
                if ((touchPoint.getPreferredWidth() > text.getFrameLeft() - buffer)
                        && (touchPoint.getPreferredWidth() < text.getFrameRight() + buffer)
                        && touchPoint.getPreferredHeight() > text.getFrameTop() - buffer
                        && touchPoint.getPreferredHeight() < text.getFrameBottom() + buffer) {

                    text.setSelected(true);

                } else {
                    text.setSelected(false);
                }

                text.setIndex(-1);
            }
            anySelected = false;
            for (TextBlock t : texts) {
                if (t.isSelected()) {
                    anySelected = true;
                }
            }
            if (anySelected) {
                selectionKept = false;
                // Example: texts 0 to 3 with textIndex 1, and a tap that hits 1 and 3, keeps 1.
                // With textIndex 0, the same tap selects 3 and deselects 1.
                if (textIndex >= 0) {
                    for (int i = texts.size() - 1; i >= 0; i--) {
                        if (texts.get(i).isSelected() && i == textIndex) {
                            selectionKept = true;
                        }
                    }
                }
                if (selectionKept) {
                    for (int i = texts.size() - 1; i >= 0; i--) {
                        if (i == textIndex) {
                            texts.get(i).setSelected(true);
                            textIndex = i;
                        } else {
                            texts.get(i).setSelected(false);
                        }
                    }
                } else {
                    textIndex = -1;
                    // Walking from the end makes the highest hit index win; every other hit is
                    // deselected, so at most one text stays selected.
                    for (int i = texts.size() - 1; i >= 0; i--) {
                        if (texts.get(i).isSelected() && textIndex < 0) {
                            textIndex = i;
                        } else {
                            texts.get(i).setSelected(false);
                        }
                    }
                }
                return textIndex >= 0;
            } else {
                // A miss clears textIndex but leaves the earlier selected flags as computed above,
                // which are all false.
                textIndex = -1;
            }
        }
        return false;
    }

    public void setStickers(ArrayList<Sticker> stickers) {
        this.stickers = stickers;
    }

    public boolean hasPressedStickerHandle() {

        return getSelectedSticker().getSelectedIndex() >= 0;
    }


    public boolean isStickerSelected(int index) {
        return stickerIndex == index && stickerIndex >= 0;
    }


    // Keeps the current sticker if it was hit again, otherwise selects the topmost hit one
    public boolean selectStickerAt(int x, int y, int buffer) {
        // A null or empty list returns false and leaves stickerIndex unchanged.
        if (stickers != null && stickers.size() > 0) {
            for (Sticker s : stickers) {
                touchPoint = new SizeSpec(x, y);
                if (s.getRotation() != 0) {
                    touchPoint = s.rotatePoint(matrix, x, y);
                }
                if ((touchPoint.getPreferredWidth() > s.getLeft() - buffer)
                        && (touchPoint.getPreferredWidth() < s.getRight() + buffer)
                        && touchPoint.getPreferredHeight() > s.getTop() - buffer
                        && touchPoint.getPreferredHeight() < (s.getBottom() + buffer)) {
                    s.setSelected(true);
                } else {
                    s.setSelected(false);
                }

                s.setSelectedIndex(-1);
            }
            anySelected = false;

            for (Sticker st : stickers) {
                if (st.isSelected()) {
                    anySelected = true;
                    // Only whether some sticker was hit matters here, so the scan stops at the
                    // first one.
                    break;
                }
            }
            if (anySelected) {
                selectionKept = false;
                if (stickerIndex >= 0) {
                    for (int i = stickers.size() - 1; i >= 0; i--) {
                        if (stickers.get(i).isSelected() && i == stickerIndex) {
                            selectionKept = true;
                        }
                    }
                }
                if (selectionKept) {
                    for (int i = stickers.size() - 1; i >= 0; i--) {
                        if (i == stickerIndex) {
                            stickers.get(i).setSelected(true);
                            stickerIndex = i;
                        } else {
                            stickers.get(i).setSelected(false);
                        }
                    }
                } else {
                    stickerIndex = -1;
                    for (int i = stickers.size() - 1; i >= 0; i--) {
                        if (stickers.get(i).isSelected() && stickerIndex < 0) {
                            stickerIndex = i;
                        } else {
                            stickers.get(i).setSelected(false);
                        }
                    }
                }

                return stickerIndex >= 0;
            } else {
                // Unlike selectTextAt, a miss returns here. Every flag is already false from the
                // loop above.
                stickerIndex = -1;
                return false;
            }

        }
        return false;
    }

    /**
     * Needs a selected text. Returns the handle chosen by hitTestTextHandles, or null when none is
     * pressed.
     */
    public TouchHandle getPressedTextHandle() {
        if (getSelectedText().getIndex() >= 0) {
            return getSelectedText().getItems().get(getSelectedText().getIndex());
        }
        return null;
    }

    public void setTextIndex(int textIndex) {
        this.textIndex = textIndex;
    }

    /**
     * Needs a selected text. Handles are tested in list order, and each call to updatePressed
     * refreshes that handle's pressed state. At the first pressed handle the loop stops and stores
     * its index on the text, so later handles are not updated. On a miss the text's index is left
     * as it was.
     */
    public boolean hitTestTextHandles(int x, int y, int buffer) {
        touchPoint = new SizeSpec(x, y);
        if (getSelectedText().getAngle() != 0) {
            touchPoint = getSelectedText().rotatePoint(matrix, x, y);
        }
        for (int i = 0; i < getSelectedText() .getItems().size(); i++) {
            getSelectedText() .getItems().get(i).updatePressed(touchPoint.getPreferredWidth(), touchPoint.getPreferredHeight(), buffer);
            if (getSelectedText().getItems().get(i).isPressed()) {
                getSelectedText().setIndex(i);
                return true;
            }
        }
        return false;
    }


    /**
     * Needs a selected sticker; returns the handle whose index hitTestStickerHandles stored, or
     * null.
     */
    public TouchHandle getPressedStickerHandle() {
        if (getSelectedSticker().getSelectedIndex() >= 0) {
            return getSelectedSticker().getElements().get(getSelectedSticker().getSelectedIndex());
        }
        return null;
    }

    public void setWrapWidth(int wrapWidth) {
        this.wrapWidth = wrapWidth;
    }

    /**
     * Same as hitTestTextHandles, but for the selected sticker, which must exist.
     */
    public boolean hitTestStickerHandles(int x, int y, int buffer) {
        touchPoint = new SizeSpec(x, y);
        if (getSelectedSticker().getRotation() != 0) {
            touchPoint = getSelectedSticker().rotatePoint(matrix, x, y);
        }
        for (int i = 0; i < getSelectedSticker().getElements().size(); i++) {
            getSelectedSticker().getElements().get(i).updatePressed(touchPoint.getPreferredWidth(), touchPoint.getPreferredHeight(), buffer);
            if (getSelectedSticker().getElements().get(i).isPressed()) {
                getSelectedSticker().setSelectedIndex(i);
                return true;
            }
        }
        return false;
    }


    public void setPendingIndex(int index) {
        this.pendingIndex = index;
    }

    public boolean hasTextIndex() {
        return textIndex >= 0;
    }

    public void setStickerIndex(int index) {
        stickerIndex = index;
    }

    public boolean hasStickerIndex() {
        return stickerIndex >= 0;
    }

    /**
     * True only when a drawing is set and reports itself active.
     */
    public boolean isDrawingActive() {
        return drawing != null && drawing.isActive();
    }

    /**
     * Returns null for a null or empty list or an invalid index. The only side effect is resetting
     * an index outside the list: textIndex 3 with two texts becomes -1. A null list leaves
     * textIndex unchanged.
     */
    public TextBlock getSelectedText() {
        if (texts != null) {
            if (texts.size() <= 0) {
                return null;
            }
            if (textIndex >= 0 && textIndex < texts.size()) {
                return texts.get(textIndex);
            } else {
                textIndex = -1;
            }
        }
        return null;
    }

    public Sticker getSelectedSticker() {
        if (stickers != null) {
            if (stickers.size() <= 0) {
                return null;
            } else if (stickerIndex >= 0 && stickerIndex < stickers.size()) {
                return stickers.get(stickerIndex);
            } else {
                // As with texts, an out-of-range index is reset to -1.
                stickerIndex = -1;
            }
        }
        return null;
    }

    public int getTextIndex() {
        return textIndex;
    }

    public int getWrapWidth() {
        return wrapWidth;
    }

    /**
     * Created on first use and stored, so callers never get null and later serialization includes
     * the new instance.
     */
    public PageImage getBackground() {
        if (background == null) {
            background = new PageImage();
        }
        return background;
    }

    public boolean hasStickers() {
        return stickers != null && stickers.size() > 0;
    }

    public FrameAsset getFrame() {
        return frame;
    }

    /**
     * Each text is followed by a newline, the last one too: "a" and "b" give "a\nb\n". Through
     * string concatenation, a null text shows as "null".
     */
    public String getAllText() {
        String s = "";
        if (texts != null && texts.size() > 0) {
            for (int i = 0; i < texts.size(); i++) {
                s += texts.get(i).getText() + "\n";
            }
            return s;
        }
        return "";
    }

    /**
     * Returns the first selected text in list order, or "" when none is selected.
     */
    public String getSelectedTextContent() {
        // The selected flags are used here, not textIndex, so the result follows the flags even if
        // the two disagree.
        if (texts != null && texts.size() > 0) {
            for (TextBlock t : texts) {
                if (t.isSelected()) {
                    return t.getText();
                }
            }
            return "";
        }
        return "";
    }

    public void clear() {

    }

    public boolean hasNonEmptyText() {
        if (texts != null) {
            if (texts.size() <= 0) {
                return false;
            }
            int weight = 0;
            if (texts.get(0) != null) {
                if (texts.get(0).getText() != null) {
                    if (!texts.get(0).getText().equalsIgnoreCase("")) {
                        weight += texts.get(0).getText().length();
                    }
                }
            }

            if (weight > 0) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<TextBlock> getTexts() {
        return texts;
    }


    public Theme getCallback() {
        return callback;
    }

    public ArrayList<Sticker> getStickers() {
        return stickers;
    }

    public Stroke getDrawing(){
        return drawing;
    }

    public int getStickerIndex(){
        return stickerIndex;
    }
}
