/*
 * Describes a text theme of fonts, colors, spacing and size, keeps a fixed list of presets, and
 * carries a theme between Android components as a Parcelable. getPresets builds fresh Theme
 * objects on each call, and TextBlock copies their values through the getters when it is built or
 * has a theme applied. writeToParcel and the Parcel constructor form a pair that must read and
 * write the same fields in the same order, and CREATOR is how the platform rebuilds a theme from a
 * Parcel. Only style and active can change after construction, through their setters.
 */
package com.gallerix.app.models;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class Theme implements Parcelable {

	@Expose  private int backgroundColor;
	@Expose  private float lineSpacing;
	@Expose  private int shadowColor;
	@Expose  private int outlineWidth;
	@Expose  private int size;
	@Expose  private boolean active;
	@Expose  private int sizeLevel;
	@Expose  private int style;
	@Expose  private int weight;
	@Expose  private float fontScale;
	@Expose  private boolean outlined;
	@Expose  private String name;
	@Expose  private String fontFile;
	@Expose  private String boldFontFile;
	@Expose  private String textColorHex;
	@Expose  private String fillColorHex;
	@Expose  private String themeId;
	/**
	 * The constructor never assigns active, so a new theme starts with active false until
	 * setActive is called; the int lineSpacing argument is widened into the float field.
	 */
	public Theme(String name, String fontFile, String boldFontFile, float fontScale, int weight, int style, String textColorHex, String fillColorHex, boolean outline, String themeId, int outlineWidth, int lineSpacing, int size, boolean visible, int sizeLevel, int backgroundColor, int shadowColor) {
		this.fontFile = fontFile;
		this.boldFontFile = boldFontFile;
		this.fontScale = fontScale;
		this.weight = weight;
		this.name = name;
		this.style = style;
		this.textColorHex = textColorHex;
		this.fillColorHex = fillColorHex;
		this.backgroundColor = backgroundColor;
		this.shadowColor = shadowColor;
		outlined = outline;
		this.themeId = themeId;
		this.outlineWidth = outlineWidth;
		this.lineSpacing = lineSpacing;
		this.size = size;
		this.sizeLevel = sizeLevel;
	}

	/**
	 * Builds new objects on every call, so setStyle or setActive on a returned theme does not
	 * affect the next call's list; the list holds 24 themes in a fixed order.
	 */
	public static ArrayList<Theme> getPresets() {
		ArrayList<Theme> list = new ArrayList<Theme>();
		// The None and BirthDay presets pass Color.parseColor("#00000000") for background and
		// shadow, which is fully transparent black, while the others pass opaque black 0xff000000.
		list.add(new Theme("None", "Aclonica.ttf", "Aclonica.ttf", (float)0.00,17,2,"#000000","#000000",false,"theme_blank",0,24,24,false,1, Color.parseColor("#00000000"),Color.parseColor("#00000000")));
		// Arguments map by position, so for Love: fontScale 0.00, weight 23, style 0, outline
		// false, outlineWidth 0, lineSpacing 24, size 24, sizeLevel 1.
		list.add(new Theme("Love", "Chewy.ttf", "Chewy-VTT.ttf", (float)0.00,23,0,"#ffffff","#F7A5AA",false,"theme_love",0,24,24,false,1, 0xff000000,0xff000000));
		list.add(new Theme("Missing", "SansitaOne.ttf", "SansitaOne.ttf", (float)0.00,17,2,"#ffffff","#285BAC",false,"theme_missing",0,24,24,false,3, 0xff000000,0xff000000));
		list.add(new Theme("Hurt", "Audiowide-Regular.ttf", "Audiowide-Regular.ttf", (float)0.00,20,0,"#ffffff","#00FFFF",false,"theme_hurt", 0,24,24,false,1, 0xff000000,0xff000000));
		list.add(new Theme("Trust", "PlayfairDisplaySC-Regular.ttf", "PlayfairDisplaySC-Bold.ttf", (float)0.00,20,2,"#ffffff","#FFCC66",false,"theme_trust",0,24,24,false,3, 0xff000000,0xff000000));
		list.add(new Theme("Anger", "Slackey.ttf", "Slackey.ttf", (float)0.00,24,2,"#ffffff","#D69BA7",false,"theme_anger",0,24,24,false,0, 0xff000000,0xff000000));
		list.add(new Theme("Courage", "Almendra-Regular.ttf", "Almendra-Bold.ttf", (float)0.00,20,1,"#ffffff","#00FFFF",false,"theme_courage",0,24,24,false,2, 0xff000000,0xff000000));
		list.add(new Theme("Doubt", "Oranienbaum-Regular.ttf", "Oranienbaum-Regular.ttf", (float)0.00,24,0,"#ffffff","#FCEE21",false,"theme_doubt",0,24,24,false,3, 0xff000000,0xff000000));
		list.add(new Theme("Worry", "Marcellus-Regular.ttf", "Marcellus-Regular.ttf", (float)0.00,20,2,"#ffffff","#FBB03B",false,"theme_worry",0,24,24,false,0, 0xff000000,0xff000000));
		list.add(new Theme("Peaceful", "Allan-Regular.ttf", "Allan-Regular.ttf", (float)0.00,20,1,"#ffffff","#EF7416",false,"theme_peaceful",0,24,24,false,2, 0xff000000,0xff000000));
		list.add(new Theme("Envy", "PortLligatSlab-Regular.ttf", "PortLligatSans-Regular.ttf", (float)0.00,25,2,"#ffffff","#F15A24",false,"theme_envy",0,24,24,false,1, 0xff000000,0xff000000 ));
		list.add(new Theme("Hope", "Sarina-Regular.ttf", "Sarina-Regular.ttf", (float)0.00,24,0,"#ffffff","#CAD53A",false,"theme_hope",0,24,24,false,1, 0xff000000,0xff000000 ));
		list.add(new Theme("Fear", "LuckiestGuy.ttf", "LuckiestGuy.ttf", (float)0.00,24,2,"#ffffff","#80CAA5",false,"theme_fear",0,24,24,false,1, 0xff000000,0xff000000 ));
		list.add(new Theme("Optimism", "Lemon-Regular.ttf", "Lemon-Regular.ttf", (float)0.00,16,2,"#ffffff","#CCCCCC",false,"theme_optimism",0,24,24,false,1, 0xff000000,0xff000000 ));
		list.add(new Theme("Frustration", "AlmendraSC-Regular.ttf", "AlmendraSC-Bold.ttf", (float)0.00,16,2,"#ffffff","#FBB57F",false,"theme_frustration",0,24,24,false,2, 0xff000000,0xff000000 ));
		list.add(new Theme("Guilt", "Gabriela-Regular.ttf", "Gabriela-Regular.ttf", (float)0.00,22,1,"#ffffff","#FFFF00",false,"theme_guilt",0,24,24,false,2, 0xff000000,0xff000000 ));
		list.add(new Theme("Joy", "Lobster.ttf", "LobsterTwo-Bold.ttf", (float)0.00,24,2,"#ffffff","#00FF00",false, "theme_joy",0,24,24,false,1, 0xff000000,0xff000000 ));
		list.add(new Theme("BirthDay", "BadScript-Regular.ttf", "BadScript-Regular.ttf", (float)0.00,16,0,"#000000","#008DF1",false,"theme_birthday",0,24,24,false,1, Color.parseColor("#00000000"),Color.parseColor("#00000000")));
		list.add(new Theme("Pride", "ChangaOne-Regular.ttf", "ChangaOne-Regular.ttf", (float)0.00,22,2,"#ffffff","#FBB57F",false,"theme_pride",0,24,24,false,1, 0xff000000,0xff000000 ));
		list.add(new Theme("Regret", "PollerOne.ttf", "PollerOne.ttf", (float)0.00,20,2,"#ffffff","#E07F48",false,"theme_regret",0,24,24,false,1, 0xff000000,0xff000000 ));
		list.add(new Theme("Relief", "FugazOne-Regular.ttf", "FugazOne-Regular.ttf", (float)0.00,23,0,"#ffffff","#FF00FF",false,"theme_relief",0,24,24,false,1, 0xff000000,0xff000000 ));
		list.add(new Theme("Sad", "Playball-Regular.ttf", "Playball-Regular.ttf", (float)0.00,25,2,"#ffffff","#ED1E79",false,"theme_sad",0,24,24,false,4, 0xff000000,0xff000000 ));
		list.add(new Theme("Shame", "CarterOne.ttf", "CarterOne.ttf", (float)0.00,20,1,"#ffffff","#285BAC",false,"theme_shame",0,24,24,false,2, 0xff000000,0xff000000 ));
		list.add(new Theme("Stress", "RacingSansOne-Regular.ttf", "RacingSansOne-Regular.ttf", (float)0.00,22,2,"#ffffff","#E0A871",false,"theme_stress",0,24,24,false,1, 0xff000000,0xff000000 ));
		return list;
	}

	/**
	 * Reads must stay in exactly the order and types written by writeToParcel; any mismatch shifts
	 * every later field.
	 */
	protected Theme(Parcel in) {
		fontFile = in.readString();
		boldFontFile = in.readString();
		fontScale = in.readFloat();
		weight = in.readInt();
		name = in.readString();
		style = in.readInt();
		textColorHex = in.readString();
		fillColorHex = in.readString();
		// Booleans travel as one byte, 1 for true and 0 for false, so any nonzero byte reads back
		// as true.
		outlined = in.readByte() != 0;
		themeId = in.readString();
		outlineWidth = in.readInt();
		lineSpacing = in.readFloat();
		size = in.readInt();
		backgroundColor = in.readInt();
		shadowColor = in.readInt();
		sizeLevel = in.readInt();
		// active is read last because writeToParcel writes it last; adding a field means adding it
		// at the same position in both methods.
		active = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		// Zero tells the platform the Parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fontFile);
		dest.writeString(boldFontFile);
		dest.writeFloat(fontScale);
		dest.writeInt(weight);
		dest.writeString(name);
		dest.writeInt(style);
		dest.writeString(textColorHex);
		dest.writeString(fillColorHex);
		// Written as a byte because the read side compares this byte with zero.
		dest.writeByte((byte) (outlined ? 1 : 0));
		dest.writeString(themeId);
		dest.writeInt(outlineWidth);
		dest.writeFloat(lineSpacing);
		dest.writeInt(size);
		dest.writeInt(backgroundColor);
		dest.writeInt(shadowColor);
		dest.writeInt(sizeLevel);
		dest.writeByte((byte) (active ? 1 : 0));
	}


	/**
	 * Android finds this static field by the name CREATOR to rebuild themes from a Parcel;
	 * renaming it or removing it breaks unparceling.
	 */
	public static final Creator<Theme> CREATOR = new Creator<Theme>() {
		@Override
		public Theme createFromParcel(Parcel in) {
			return new Theme(in);
		}

		@Override
		public Theme[] newArray(int size) {
			// Returns an array of nulls; the platform fills it.
			return new Theme[size];
		}
	};

	public int getSize() {
		return size;
	}

	public int getShadowColor() {
		return shadowColor;
	}

	/**
	 * Returns the same field as getLineSpacingValue, which is the one TextBlock reads into its
	 * zoom.
	 */
	public float getLineSpacing() {
		return lineSpacing;
	}
	public String getFillColorHex() {
		return fillColorHex;
	}

	/**
	 * Get the name of the font
	 *
	 * @return	the name of the font
	 */
	public String getFontFile() {
		return fontFile;
	}

	/**
	 * Get the name of the bold font
	 *
	 * @return	the name of the font
	 */
	public String getBoldFontFile() {
		return boldFontFile;
	}

	/**
	 * Get the scale of the font
	 *
	 * @return scale of the font
	 */
	public float getFontScale() {
		return fontScale;
	}
	/**
	 * Get the weight of the font
	 *
	 * @return weight of the font
	 */
	public int getWeight() {
		return weight;
	}
	/*
	 * Get the style flag of the font
	 */
	public int getStyle() {
		return style;
	}
	public boolean getOutlined() {
		return outlined;
	}
	public String getName() {
		return name;
	}
	public String getThemeId() {
		return themeId;
	}
	/**
	 * TextBlock passes this to Color.parseColor, which throws IllegalArgumentException for a
	 * string it cannot parse, so the value must be a color string such as "#ffffff".
	 */
	public String getTextColorHex() {
		return textColorHex;
	}
	public int getOutlineWidth() {
		return outlineWidth;
	}

	/**
	 * Changes this object only; TextBlock copies style into variant when built or when applyTheme
	 * runs, so blocks already themed keep the old value.
	 */
	public void setStyle(int style ) {
		this.style = style;
	}
	public void setActive(boolean active) {
		this.active = active;
	}

	public int getSizeLevel() {
		return sizeLevel;
	}

	public float getLineSpacingValue() {
		return lineSpacing;
	}

	/**
	 * TextBlock stores this value as its shadowColor, while getShadowColor feeds its
	 * outlineShadowColor.
	 */
	public int getBackgroundColor() {
		return backgroundColor;
	}

	public boolean getActive() {
		return active;
	}
}
