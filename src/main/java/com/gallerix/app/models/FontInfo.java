/*
 * Models one font choice: its display name, the file it is loaded from, a bold flag, a size, and
 * screen-side state (selected, enabled, loaded Typeface). defaultFonts supplies the built-in
 * catalogue. Instances cross Android component boundaries as Parcels, so writeToParcel and the
 * Parcel constructor must stay in step field by field. The Typeface is never created in this
 * class, so whoever lists the fonts has to load each file and pass the result to setTypeface
 * before getTypeface returns anything but null.
 */
package com.gallerix.app.models;

import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Being Parcelable lets single instances and arrays of them be put into a Bundle or Intent; only
 * some fields survive that trip, as writeToParcel shows.
 */
public class FontInfo implements Parcelable {
    /**
     * Required by the Parcelable contract: Android looks up this public static field named CREATOR
     * to rebuild objects, so renaming it or making it non-static breaks unparceling.
     */
    public static final Creator<FontInfo> CREATOR = new Creator<FontInfo>() {
        @Override
        public FontInfo createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which reads the values in the exact order
            // writeToParcel wrote them.
            return new FontInfo(source);
        }

        @Override
        public FontInfo[] newArray(int size) {
            // Returns an array of nulls of the requested length for the framework to fill.
            return new FontInfo[size];
        }
    };
    /**
     * Kept apart from the display name; for most built-in entries it is the name plus ".ttf", but
     * some carry a leading underscore, a different spelling or another extension.
     */
    private String fileName;
    private String name;
    /**
     * Not parceled, so an instance rebuilt from a Parcel always starts unselected.
     */
    private boolean selected;
    /**
     * Set only from outside through setTypeface; not parceled, so it is null after unparceling
     * until set again.
     */
    private Typeface typeface;
    /**
     * 14 for every entry built by defaultFonts.
     */
    private int size;
    /**
     * The public constructor does not set this, so it starts false; only setEnabled or a Parcel
     * that carries true can make it true.
     */
    private boolean enabled;
    private boolean bold;

    /**
     * Reads name, file name, bold, enabled and size in that order, matching writeToParcel, while
     * selected stays false and typeface null. A field added on one side must be added on the other
     * at the same position, or every later value is read from the wrong bytes.
     */
    protected FontInfo(Parcel in) {
        this.name = in.readString();
        this.fileName = in.readString();
        // Booleans travel as one byte each; any non-zero byte reads back as true.
        this.bold = in.readByte() != (byte) 0;
        this.enabled = in.readByte() != (byte) 0;
        this.size = in.readInt();
    }

    /**
     * Leaves selected and enabled false and typeface null; the caller sets those later.
     */
    public FontInfo(String name, String fileName, boolean bold, int size) {
        this.name = name;
        this.fileName = fileName;
        this.bold = bold;
        this.size = size;
    }

    /**
     * Builds a new, independent list on each call, so callers may select, enable or attach a
     * typeface to entries without affecting later calls. The 134 entries keep this insertion
     * order, which is the order of any list shown from it. Every entry is built with bold false
     * and size 14, and none is enabled.
     */
    public static ArrayList<FontInfo> defaultFonts() {
        ArrayList<FontInfo> fonts = new ArrayList();
        fonts.add(new FontInfo("AbrilFatface-Regular", "AbrilFatface-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Aclonica", "Aclonica.ttf", false, 14));
        fonts.add(new FontInfo("Acme-Regular", "Acme-Regular.ttf", false, 14));
        fonts.add(new FontInfo("AdventPro-Light", "AdventPro-Light.ttf", false, 14));
        fonts.add(new FontInfo("AguafinaScript-Regular", "AguafinaScript-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Akronim-Regular", "Akronim-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Aladin-Regular", "Aladin-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Aldrich-Regular", "Aldrich-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Alef-Bold", "Alef-Bold.ttf", false, 14));
        fonts.add(new FontInfo("Alegreya-BlackItalic", "Alegreya-BlackItalic.ttf", false, 14));
        fonts.add(new FontInfo("Alegreya-Italic", "Alegreya-Italic.ttf", false, 14));
        fonts.add(new FontInfo("AlegreyaSC-Black", "AlegreyaSC-Black.ttf", false, 14));
        fonts.add(new FontInfo("AlegreyaSC-Regular", "AlegreyaSC-Regular.ttf", false, 14));
        fonts.add(new FontInfo("AlegreyaSans-Light", "AlegreyaSans-Light.ttf", false, 14));
        fonts.add(new FontInfo("AlegreyaSans-LightItalic", "AlegreyaSans-LightItalic.ttf", false, 14));
        fonts.add(new FontInfo("AlegreyaSans-MediumItalic", "AlegreyaSans-MediumItalic.ttf", false, 14));
        fonts.add(new FontInfo("AlegreyaSans-ThinItalic", "AlegreyaSans-ThinItalic.ttf", false, 14));
        fonts.add(new FontInfo("AlegreyaSansSC-BlackItalic", "AlegreyaSansSC-BlackItalic.ttf", false, 14));
        fonts.add(new FontInfo("AlegreyaSansSC-Bold", "AlegreyaSansSC-Bold.ttf", false, 14));
        fonts.add(new FontInfo("AlegreyaSansSC-Regular", "AlegreyaSansSC-Regular.ttf", false, 14));
        fonts.add(new FontInfo("AlexBrush-Regular", "AlexBrush-Regular.ttf", false, 14));
        fonts.add(new FontInfo("AlfaSlabOne-Regular", "AlfaSlabOne-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Allan-Regular", "Allan-Regular.ttf", false, 14));
        fonts.add(new FontInfo("AllertaStencil-Regular", "AllertaStencil-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Allura-Regular", "Allura-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Almendra-Bold", "Almendra-Bold.ttf", false, 14));
        fonts.add(new FontInfo("Almendra-BoldItalic", "Almendra-BoldItalic.ttf", false, 14));
        fonts.add(new FontInfo("Almendra-Regular", "Almendra-Regular.ttf", false, 14));
        fonts.add(new FontInfo("AlmendraDisplay-Regular", "AlmendraDisplay-Regular.ttf", false, 14));
        fonts.add(new FontInfo("AlmendraSC-Bold", "AlmendraSC-Bold.ttf", false, 14));
        fonts.add(new FontInfo("AlmendraSC-Regular", "AlmendraSC-Regular.ttf", false, 14));
        fonts.add(new FontInfo("AmaticSC-Bold", "AmaticSC-Bold.ttf", false, 14));
        fonts.add(new FontInfo("AmaticSC-Regular", "AmaticSC-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Amiri-BoldSlanted", "Amiri-BoldSlanted.ttf", false, 14));
        fonts.add(new FontInfo("AnnieUseYourTelescope", "AnnieUseYourTelescope.ttf", false, 14));
        fonts.add(new FontInfo("Antonio-Light", "Antonio-Light.ttf", false, 14));
        fonts.add(new FontInfo("Arbutus-Regular", "Arbutus-Regular.ttf", false, 14));
        fonts.add(new FontInfo("ArchitectsDaughter", "ArchitectsDaughter.ttf", false, 14));
        fonts.add(new FontInfo("Arizonia-Regular", "Arizonia-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Astloch-Regular-TTF_FLS", "Astloch-Regular-TTF_FLS.ttf", false, 14));
        fonts.add(new FontInfo("Audiowide-Regular", "Audiowide-Regular.ttf", false, 14));
        fonts.add(new FontInfo("AveriaSansLibre-Regular", "AveriaSansLibre-Regular.ttf", false, 14));
        fonts.add(new FontInfo("BadScript-Regular", "BadScript-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Bangers", "Bangers.ttf", false, 14));
        fonts.add(new FontInfo("BerkshireSwash-Regular", "BerkshireSwash-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Bonbon-Regular", "Bonbon-Regular.ttf", false, 14));
        fonts.add(new FontInfo("BrunoAce-Regular", "BrunoAce-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Butcherman-Regular", "Butcherman-Regular.ttf", false, 14));
        fonts.add(new FontInfo("CaesarDressing-Regular", "CaesarDressing-Regular.ttf", false, 14));
        fonts.add(new FontInfo("CarterOne", "CarterOne.ttf", false, 14));
        fonts.add(new FontInfo("CevicheOne-Regular", "CevicheOne-Regular.ttf", false, 14));
        fonts.add(new FontInfo("ChangaOne-Regular", "ChangaOne-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Chewy-VTT", "Chewy-VTT.ttf", false, 14));
        fonts.add(new FontInfo("Chewy", "Chewy.ttf", false, 14));
        fonts.add(new FontInfo("SansitaOne", "SansitaOne.ttf", false, 14));
        fonts.add(new FontInfo("PlayfairDisplaySC-Bold", "PlayfairDisplaySC-Bold.ttf", false, 14));
        fonts.add(new FontInfo("Slackey", "Slackey.ttf", false, 14));
        fonts.add(new FontInfo("Oranienbaum-Regular", "Oranienbaum-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Marcellus-Regular", "Marcellus-Regular.ttf", false, 14));
        fonts.add(new FontInfo("MarcellusSC-Regular", "MarcellusSC-Regular.ttf", false, 14));
        fonts.add(new FontInfo("PortLligatSans-Regular", "PortLligatSans-Regular.ttf", false, 14));
        fonts.add(new FontInfo("PortLligatSlab-Regular", "PortLligatSlab-Regular.ttf", false, 14));
        // From here through the next several entries the file name is not simply the display name
        // plus ".ttf": each has a leading underscore, and some also differ in spelling or carry a
        // number suffix.
        fonts.add(new FontInfo("Blackout Midnight", "_Blackout Midnight.ttf", false, 14));
        fonts.add(new FontInfo("Blackout Sunrise", "_Blackout Sunrise.ttf", false, 14));
        fonts.add(new FontInfo("Blackout Two AM", "_Blackout Two AM.ttf", false, 14));
        fonts.add(new FontInfo("MosaicLeaf", "_Mosaicleaf086.ttf", false, 14));
        fonts.add(new FontInfo("Higher", "_Higher.ttf", false, 14));
        // These two entries point at ".otf" files, so code that opens the font must use fileName
        // as given rather than appending an extension to name.
        fonts.add(new FontInfo("CabinSketch-Bold", "_CabinSketch-Bold.otf", false, 14));
        fonts.add(new FontInfo("CabinSketch-Regular", "_CabinSketch-Regular.otf", false, 14));
        fonts.add(new FontInfo("BrokenRecords", "_brokenrecords_33.ttf", false, 14));
        fonts.add(new FontInfo("Accent", "_accent.ttf", false, 14));
        fonts.add(new FontInfo("Cinzel-Black", "Cinzel-Black.ttf", false, 14));
        fonts.add(new FontInfo("Clara-Regular", "Clara-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Codystar-Regular", "Codystar-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Cousine-Regular", "Cousine-Regular.ttf", false, 14));
        fonts.add(new FontInfo("DaysOne-Regular", "DaysOne-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Diplomata-Regular", "Diplomata-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Eater-Regular", "Eater-Regular.ttf", false, 14));
        fonts.add(new FontInfo("EncodeSansNarrow-Black", "EncodeSansNarrow-Black.ttf", false, 14));
        fonts.add(new FontInfo("Enriqueta-Bold", "Enriqueta-Bold.ttf", false, 14));
        fonts.add(new FontInfo("Ewert-Regular", "Ewert-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Fascinate-Regular", "Fascinate-Regular.ttf", false, 14));
        fonts.add(new FontInfo("FontdinerSwanky", "FontdinerSwanky.ttf", false, 14));
        fonts.add(new FontInfo("Frijole-Regular", "Frijole-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Fruktur-Regular", "Fruktur-Regular.ttf", false, 14));
        fonts.add(new FontInfo("FugazOne-Regular", "FugazOne-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Gabriela-Regular", "Gabriela-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Geostar-Regular", "Geostar-Regular.ttf", false, 14));
        fonts.add(new FontInfo("GreatVibes-Regular", "GreatVibes-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Gruppo-Regular", "Gruppo-Regular.ttf", false, 14));
        fonts.add(new FontInfo("HennyPenny-Regular", "HennyPenny-Regular.ttf", false, 14));
        fonts.add(new FontInfo("JacquesFrancoisShadow-Regular", "JacquesFrancoisShadow-Regular.ttf", false, 14));
        fonts.add(new FontInfo("JosefinSans-Bold", "JosefinSans-Bold.ttf", false, 14));
        fonts.add(new FontInfo("JuliusSansOne-Regular", "JuliusSansOne-Regular.ttf", false, 14));
        fonts.add(new FontInfo("KaushanScript-Regular", "KaushanScript-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Knewave-Regular", "Knewave-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Kranky", "Kranky.ttf", false, 14));
        fonts.add(new FontInfo("Lemon-Regular", "Lemon-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Lobster", "Lobster.ttf", false, 14));
        fonts.add(new FontInfo("LobsterTwo-Bold", "LobsterTwo-Bold.ttf", false, 14));
        fonts.add(new FontInfo("LondrinaSketch-Regular", "LondrinaSketch-Regular.ttf", false, 14));
        fonts.add(new FontInfo("LuckiestGuy", "LuckiestGuy.ttf", false, 14));
        fonts.add(new FontInfo("MacondoSwashCaps-Regular", "MacondoSwashCaps-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Miltonian-Regular", "Miltonian-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Monda-Bold", "Monda-Bold.ttf", false, 14));
        fonts.add(new FontInfo("Monofett", "Monofett.ttf", false, 14));
        fonts.add(new FontInfo("Monoton-Regular", "Monoton-Regular.ttf", false, 14));
        fonts.add(new FontInfo("MrDafoe-Regular", "MrDafoe-Regular.ttf", false, 14));
        fonts.add(new FontInfo("MysteryQuest-Regular", "MysteryQuest-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Nosifer-Regular", "Nosifer-Regular.ttf", false, 14));
        fonts.add(new FontInfo("NothingYouCouldDo", "NothingYouCouldDo.ttf", false, 14));
        fonts.add(new FontInfo("NovaCut", "NovaCut.ttf", false, 14));
        fonts.add(new FontInfo("NovaScript", "NovaScript.ttf", false, 14));
        fonts.add(new FontInfo("OleoScriptSwashCaps-Bold", "OleoScriptSwashCaps-Bold.ttf", false, 14));
        fonts.add(new FontInfo("Orbitron-Regular", "Orbitron-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Oregano-Regular", "Oregano-Regular.ttf", false, 14));
        fonts.add(new FontInfo("OriginalSurfer-Regular", "OriginalSurfer-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Pacifico", "Pacifico.ttf", false, 14));
        fonts.add(new FontInfo("Plaster-Regular", "Plaster-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Playball-Regular", "Playball-Regular.ttf", false, 14));
        fonts.add(new FontInfo("PlayfairDisplaySC-Regular", "PlayfairDisplaySC-Regular.ttf", false, 14));
        fonts.add(new FontInfo("PollerOne", "PollerOne.ttf", false, 14));
        fonts.add(new FontInfo("PorterSansBlock-Regular", "PorterSansBlock-Regular.ttf", false, 14));
        fonts.add(new FontInfo("RacingSansOne-Regular", "RacingSansOne-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Ranchers-Regular", "Ranchers-Regular.ttf", false, 14));
        fonts.add(new FontInfo("RockSalt", "RockSalt.ttf", false, 14));
        fonts.add(new FontInfo("Rye-Regular", "Rye-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Sarina-Regular", "Sarina-Regular.ttf", false, 14));
        fonts.add(new FontInfo("SixCaps", "SixCaps.ttf", false, 14));
        fonts.add(new FontInfo("Smokum-Regular", "Smokum-Regular.ttf", false, 14));
        fonts.add(new FontInfo("SonsieOne-Regular", "SonsieOne-Regular.ttf", false, 14));
        fonts.add(new FontInfo("Syncopate-Regular", "Syncopate-Regular.ttf", false, 14));
        fonts.add(new FontInfo("UnifrakturCook-Bold", "UnifrakturCook-Bold.ttf", false, 14));
        fonts.add(new FontInfo("Wallpoet-Regular", "Wallpoet-Regular.ttf", false, 14));
        return fonts;
    }

    /**
     * Stores the caller's Typeface as is; nothing here checks that it was loaded from fileName.
     */
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * Sets only this instance; clearing the selection of other fonts, if a list allows just one,
     * is left to the caller.
     */
    public void setSelected(boolean stated) {
        this.selected = stated;
    }

    /**
     * 0 means the parcel holds no file descriptors, which matches what is written: two strings,
     * two bytes and an int.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes name, file name, bold, enabled and size; selected and typeface are left out and flags
     * is ignored. This order is the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.fileName);
        // Encoded as 1 or 0 so the reader's non-zero test restores the same value.
        dest.writeByte((byte) (this.bold ? 1 : 0));
        dest.writeByte((byte) (this.enabled ? 1 : 0));
        dest.writeInt(this.size);
    }

    public String getFileName() {
        return this.fileName;
    }

    public boolean isBold() {
        return this.bold;
    }

    public String getName() {
        return this.name;
    }

    public int getSize() {
        return this.size;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public Typeface getTypeface() {
        return this.typeface;
    }

    /**
     * False for fonts from the public constructor until setEnabled(true) is called.
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
