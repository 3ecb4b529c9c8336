package com.gallerix.app.models;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextPaint;

import com.gallerix.app.adapters.Constants;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A block of text to be drawn
 */

public class TextBlock {

	/** Horizontal pivot point used for rotation */
	@Expose private int pivotX;

	/** Vertical pivot point used for rotation */
	@Expose private int pivotY;

	/** Bottom y of the selection frame */
	@Expose @SerializedName("maxWidth") private int frameBottom;

	/** The text to be drawn, which can have new lines */
	@Expose private String text;

	/** Rotation angle of the text */
	@Expose private int angle;

	/** Offset of the text */
	@Expose private int offset;

	/** Baseline of the text */
	@Expose private int baseline;

	/** Padding around the TextBlock */
	@Expose private int padding;

	/** Touch handles of the TextBlock */
	@Expose private ArrayList<TouchHandle> items;

	/** Paint used to draw the the text */
	private Paint textPaint;

	/** Paint used to draw a stroke around the text */
	private Paint outlinePaint;

	/** The color of the text */
	@Expose private int textColor;

	/** The color used to draw an outline around the text */
	@Expose private int strokeColor;

	/** Shadow color of the text, taken from the theme's background color */
	@Expose @SerializedName("strokeWidth") private int shadowColor;

	/** Shadow color of outlined text, taken from the theme's shadow color */
	@Expose @SerializedName("shadowOffset") private int outlineShadowColor;

	/** The space between wrapped lines of text */
	@Expose private float zoom;

	/** The size of the text */
	@Expose private int fontStyle;

	/** The name of the font to use to draw the text */
	@Expose private String fontName;

	/** The name of the bold font */
	@Expose private String altFontName;

	/** The amount of space to leave between characters */
	@Expose private float letterSpacing;

	/** The font style, taken from the theme */
	@Expose private int variant;

	/** Top y of the selection frame */
	@Expose @SerializedName("insetLeft") private int frameTop;

	/** Left x of the selection frame */
	@Expose @SerializedName("insetTop") private int frameLeft;

	/** Right x of the selection frame */
	@Expose @SerializedName("insetBottom") private int frameRight;

	/** true while this block is the selected one */
	@Expose @SerializedName("bold") private boolean selected;

	/** Index; -1 when none is set */
	@Expose private int index = -1;

	/** The words of the text, each with its line number */
	@Expose private ArrayList<Word> words;

	/** Gap value */
	@Expose private int gap;

	/** Height of the laid-out text */
	@Expose @SerializedName("currentWord") private int textHeight;

	/** Width of the outline */
	@Expose private int outlineWidth;

	/** Size level, taken from the theme */
	@Expose private int sizeLevel;

	/**
	 * Constructor
	 * @param theme     The theme to read from
	 */
	public TextBlock(Theme theme) {
		// Same assignments as applyTheme, so a new block and a re-themed block get identical style
		// fields. Color.parseColor throws IllegalArgumentException for an unrecognised color
		// string.
		setTextColor(Color.parseColor(theme.getTextColorHex()));
		setStrokeColor(Color.parseColor(theme.getFillColorHex()));
		// shadowColor takes the theme's backgroundColor value and outlineShadowColor its shadowColor
		// value, copied unchanged as ints.
		setShadowColor(theme.getBackgroundColor());
		setOutlineShadowColor(theme.getShadowColor());
		zoom = theme.getLineSpacingValue();
		fontStyle = theme.getSize();
		setFontName(theme.getFontFile());
		setAltFontName(theme.getBoldFontFile());
		letterSpacing = theme.getFontScale();
		variant = theme.getStyle();
		outlineWidth = theme.getOutlineWidth();
		sizeLevel = theme.getSizeLevel();
		// Assigning a theme always resets the index to -1, meaning none.
		setIndex(-1);
	}

	/**
	 * Get the bottom y of the selection frame
	 * @return the bottom y
	 */
	public int getFrameBottom() {
		return frameBottom;
	}

	/**
	 * The text to be drawn, which can have new lines
	 * @return the text to be drawn, which can have new lines
	 */
	public String getText() {
		return text;
	}

	/**
	 * Rotation angle of the text
	 * @return rotation angle of the text
	 */
	public int getAngle() {
		return angle;
	}

	/**
	 * The offset of the text
	 * @return the offset of the text
	 */
	public int getOffset() {
		return offset;
	}

	/**
	 * The color of the text
	 * @return the color of the text
	 */
	public int getTextColor() {
		return textColor;
	}

	/**
	 * The baseline of the text
	 * @return the baseline of the text
	 */
	public int getBaseline() {
		return baseline;
	}

	/**
	 * The space between wrapped lines of text
	 * @return the space between wrapped lines of text
	 */
	public float getZoom() {
		return zoom;
	}

	/**
	 * The name of the font to use to draw the text
	 * @return	the name of the font file
	 */
	public String getFontName() {
		return fontName;
	}
	/**
	 * The touch handles of the TextBlock
	 * @return the touch handles of the TextBlock
	 */
	public ArrayList<TouchHandle> getItems() {
		return items;
	}
	/**
	 * Paint used to draw the the text
	 * @return Paint used to draw the the text
	 */
	public Paint getTextPaint() {
		// The paints carry no @Expose, so a Gson instance filtering on @Expose leaves them out.
		// The field stays null until this call builds it.
		if (textPaint == null) {
			textPaint = new TextPaint();
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setAntiAlias(true);
			// setFlags replaces the whole flag set, so every flag wanted, including anti-aliasing,
			// has to be listed in this mask.
			textPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		}
		return textPaint;
	}

	/**
	 * Paint used to draw the text stroke/outline, if any
	 * @return Paint used to draw the text stroke/outline, if any
	 */
	public Paint getOutlinePaint() {
		if (outlinePaint == null) {
			outlinePaint = new TextPaint();
			outlinePaint.setStyle(Paint.Style.FILL);
			outlinePaint.setAntiAlias(true);
			// setFlags replaces all earlier flags here too; the mask must list every flag wanted.
			outlinePaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		}
		return outlinePaint;
	}

	/**
	 * Get the index
	 * @return	the index; -1 means there is none
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * Set the index
	 * @param index	the index; -1 means there is none
	 */
	public void setIndex(final int index) {
		this.index = index;
	}

	/**
	 * The amount of space to leave between characters
	 * @return the amount of space to leave between characters, scaled by {@link Constants#letterSpacingScale}
	 */
	public float getLetterSpacing() {
		// Only the returned value is scaled; increaseLetterSpacing and decreaseLetterSpacing
		// change the stored, unscaled value.
		return letterSpacing * Constants.letterSpacingScale;
	}

	/**
	 * Rotates a point around the pivot point by the negated angle of this block
	 * @param matrix        The matrix to use for rotation
	 * @param pointX        The horizontal point to rotate
	 * @param pointY        The vertical point to rotate
	 * @return The original point together with the rotated point
	 */
	public SizeSpec rotatePoint(final Matrix matrix, final int pointX, final int pointY) {
		// Rotating by minus angle degrees about the same pivot undoes a rotation of angle degrees.
		// The caller's matrix is overwritten.
		matrix.reset();
		matrix.setRotate(angle * -1, pivotX, pivotY);
		float[] mappedPoints = new float[]{pointX, pointY};
		// mapPoints works in place, replacing the input pair in the array with the rotated pair.
		matrix.mapPoints(mappedPoints);
		// The int casts truncate toward zero, e.g. 10.9 becomes 10 and -3.7 becomes -3.
		SizeSpec sS= new SizeSpec(pointX, pointY, (int) mappedPoints[0], (int) mappedPoints[1]);
		return sS;
	}

	/**
	 * Get the color to use to draw outlined text
	 * @return	the color to use to draw outlined text
	 */
	public int getStrokeColor() {
		return strokeColor;
	}

	/**
	 * Set the color to use to draw outlined text
	 * @param color	the color
	 */
	public void setStrokeColor(int color) {
		strokeColor = color;
	}

	/**
	 * Update the TextBlock with fonts, colors, and other settings from a Theme
	 *
	 * @param theme The theme to read from
	 */
	public void applyTheme(Theme theme) {
		setTextColor(Color.parseColor(theme.getTextColorHex()));
		setStrokeColor(Color.parseColor(theme.getFillColorHex()));
		setShadowColor(theme.getBackgroundColor());
		setOutlineShadowColor(theme.getShadowColor());
		zoom = theme.getLineSpacingValue();
		fontStyle = theme.getSize();
		setFontName(theme.getFontFile());
		setAltFontName(theme.getBoldFontFile());
		letterSpacing = theme.getFontScale();
		variant = theme.getStyle();
		outlineWidth = theme.getOutlineWidth();
		sizeLevel = theme.getSizeLevel();
		setIndex(-1);
	}

	/**
	 * Set the name of the bold font
	 * @param font	name of the bold font
	 */
	public void setAltFontName(String font) {
		altFontName = font;
	}
	/**
	 * Set the touch handles
	 * @param items		 The touch handles of the TextBlock
	 */
	public void setItems(ArrayList<TouchHandle> items) {
		this.items = items;
	}

	/**
	 * Set whether this block is the selected one
	 * @param isSelected True, if selected
	 */
	public void setSelected(boolean isSelected) {
		selected = isSelected;
	}

	/**
	 * Get whether this block is the selected one
	 * @return true, if selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * Set the shadow color of the text
	 * @param color	the shadow color
	 */
	public void setShadowColor(final  int color) {
		shadowColor = color;
	}

	/**
	 * returns the shadow color of the text
	 */
	public int getShadowColor() {
		return shadowColor;
	}

	/**
	 * Measures the frame height: bottom minus top, plus twice the given size
	 * @param size	the size to add on each side
	 * @return the measured height
	 */
	public int measure(final int size) {
		// Example: frameBottom 500, frameTop 20 and size 10 give 480 + 20 = 500.
		return (frameBottom - frameTop) + ((size) * 2);
	}

	/**
	 * Set the bottom y of the selection frame
	 * @param bottom    The bottom y
	 */
	public void setFrameBottom(final int bottom) {
		frameBottom = bottom;
	}

	/**
	 * Set the text to be drawn and split it into words per line
	 * @param text 		The Text to be drawn
	 */
	public void setText(final String text) {
		if (text != null) {
			words = new ArrayList<Word>();
			final String[] lines = text.trim().split("\\n");
			for (int i = 0; i < lines.length; i ++) {
				final String[] parts = lines[i].trim().split("\\s");
				for (final String part : parts) {
					words.add(new Word(part, i));
				}
			}
		}
		else {
			// Null text leaves words null, so getWords callers must handle null.
			words = null;
		}
		// The text is stored as given, untrimmed, while words come from the trimmed text.
		this.text = text;
	}

	/**
	 * Get the words of the text
	 * @return the words of the text, or null when there is no text
	 */
	public ArrayList<Word> getWords() {
		return words;
	}

	/**
	 * Get the name of the bold font
	 * @return	the name of the bold font
	 */
	public String getAltFontName() {
		return altFontName;
	}
	/**
	 * Set the name of the font to use to draw the text
	 * @param font	the font's name, like "helvetica.ttf"
	 */
	public void setFontName(String font) {
		fontName = font;
	}
	/**
	 * Set the shadow color of outlined text
	 * @param color	the shadow color
	 */
	public void setOutlineShadowColor(int color) {
		outlineShadowColor = color;
	}
	/**
	 * returns the shadow color of outlined text
	 */
	public int getOutlineShadowColor() {
		return outlineShadowColor;
	}

	/**
	 * Set the gap
	 * @param space    The gap
	 */
	public void setGap(final int space) {
		gap = space;
	}

	/**
	 * Increase the spacing between lines
	 */
	public void zoomIn() {
		// No upper bound; each call adds one mediumScale step.
		this.zoom += Constants.mediumScale;
	}
	/**
	 * Set the left x of the selection frame
	 * @param left    The left x
	 */
	public void setFrameLeft(final int left) {
		frameLeft = left;
	}

	/**
	 * Decrease line spacing between wrapped lines
	 */
	public void zoomOut() {
		// The check is made before subtracting, so zoom can fall below largeScale by less than one
		// mediumScale step but never further.
		if(this.zoom > Constants.largeScale){
			this.zoom -= Constants.mediumScale;
		}
	}

	/**
	 * Set the right x of the selection frame
	 * @param right     The right x
	 */
	public void setFrameRight(final int right) {
		frameRight = right;
	}

	/**
	 * Decrease line spacing between wrapped lines, with a lower limit of one step
	 */
	public void zoomOutSmall() {
		// Checking before subtracting keeps zoom above zero when it starts above zero.
		if(this.zoom > Constants.smallScale){
			this.zoom = Math.max(Constants.smallScale, this.zoom - Constants.smallScale);
		}
	}

	/**
	 * Set the top y of the selection frame
	 * @param top   The top y
	 */
	public void setFrameTop(final int top) {
		frameTop = top;
	}

	/**
	 * Adds extra space between letters
	 */
	public void increaseLetterSpacing() {
		this.letterSpacing += Constants.smallScale;
	}

	/**
	 * Set the horizontal pivot point
	 * @param pivotX    the horizontal pivot point
	 */
	public void setPivotX(final int pivotX) {
		this.pivotX = pivotX;
	}
	/**
	 * Removes extra space between letters
	 */
	public void decreaseLetterSpacing() {
		// No lower bound: repeated calls can make the stored spacing negative.
		this.letterSpacing -= Constants.smallScale;
	}

	/**
	 * Set the vertical pivot point
	 * @param pivotY    the vertical pivot point
	 */
	public void setPivotY(final int pivotY) {
		this.pivotY = pivotY;
	}

	/**
	 * The preview label of this block
	 * @return The first 10 characters of the text, or a default label if there are fewer or no text
	 */
	public String getLabel() {
		String out = "JeFeel";
		if (text == null) {
			return out;
		}
		else {
			try {
				// substring throws for texts shorter than 10 characters, so those fall back to the
				// default label: "Hello" gives the default, "Hello world!" gives "Hello worl".
				out = text.substring(0,10);
			}
			catch (final Exception e) {
				out = "JeFeel";
			}
		}
		return out;
	}

	/**
	 * Set the offset of the text
	 * @param offset    The offset of the text
	 */
	public void setOffset(final int offset) {
		this.offset = offset;
	}
	/**
	 * Set the rotation angle of the text
	 * @param angle    The rotation angle
	 */
	public void setAngle(final int angle) {
		this.angle = angle;
	}

	/**
	 * Set the baseline of the text
	 * @param baseline    The baseline
	 */
	public void setBaseline(final int baseline) {
		this.baseline = baseline;
	}

	/**
	 * Set the padding around the TextBlock
	 * @param padding    The Padding Size
	 */
	public void setPadding(final int padding) {
		this.padding = padding;
	}

	/**
	 * return the gap
	 */
	public int getGap() {
		return gap;
	}
	/**
	 * Set the color of the text
	 */
	public void setTextColor(int color) {
		textColor = color;
	}
	/**
	 * Get the left x of the selection frame
	 * @return the left x
	 */
	public int getFrameLeft() {
		return frameLeft;
	}
	/**
	 * Get the right x of the selection frame
	 * @return the right x
	 */
	public int getFrameRight() {
		return frameRight;
	}
	/**
	 * Get the top y of the selection frame
	 * @return the top y
	 */
	public int getFrameTop() {
		return frameTop;
	}
	/**
	 * Get the height of the laid-out text
	 * @return the text height
	 */
	public int getTextHeight() {
		return textHeight;
	}
	/**
	 * Set the height of the laid-out text
	 * @param height the text height
	 */
	public void setTextHeight(final int height) {
		textHeight = height;
	}
	/**
	 * Get the horizontal pivot point
	 * @return the TextBlock Horizontal pivot point
	 */
	public int getPivotX() {
		return pivotX;
	}
	/**
	 * Get the vertical pivot point
	 * @return the TextBlock vertical pivot point
	 */
	public int getPivotY() {
		return pivotY;
	}
	/**
	 * Increase the outline width
	 */
	public void increaseOutlineWidth() {
		// No upper bound; each call adds one outlineWidthStep.
		outlineWidth+= Constants.outlineWidthStep;
	}

	/**
	 * Decrease the outline width if it is positive, otherwise increase it
	 */

	public void toggleOutlineWidth() {
		// Starting from 0, repeated calls alternate between 0 and Constants.outlineWidthStep. A
		// positive width that is not a multiple of the step can go below zero.
		if (outlineWidth > 0) {
			outlineWidth -=Constants.outlineWidthStep ;
		}
		else {
			outlineWidth += Constants.outlineWidthStep;
		}
	}

}
