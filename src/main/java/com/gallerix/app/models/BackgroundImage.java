package com.gallerix.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * The colour-mix background built by ColorMixFragment: the gradient colours in row order and the
 * gradient type. It travels to MainActivity as a Parcelable and is stored with the document.
 */
public class BackgroundImage implements Parcelable {

    /**
     * ARGB colours, without the -999 empty slots. Android gradients need at least two of them.
     */
    @Expose
    private ArrayList<Integer> colors;
    /**
     * 0 linear, 1 radial, 2 sweep. Stays 0 when no type is set.
     */
    @Expose
    private int gradientType;

    public BackgroundImage() {
    }

    public ArrayList<Integer> getColors() {
        return colors;
    }

    public void setColors(ArrayList<Integer> colors) {
        this.colors = colors;
    }

    public int getGradientType() {
        return gradientType;
    }

    public void setGradientType(int gradientType) {
        this.gradientType = gradientType;
    }

    /**
     * Must read in the same order writeToParcel writes. A size of -1 stands for a null list.
     */
    protected BackgroundImage(Parcel in) {
        gradientType = in.readInt();
        int size = in.readInt();
        if (size >= 0) {
            colors = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                colors.add(in.readInt());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gradientType);
        if (colors == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(colors.size());
            for (Integer color : colors) {
                dest.writeInt(color);
            }
        }
    }

    public static final Creator<BackgroundImage> CREATOR = new Creator<BackgroundImage>() {
        @Override
        public BackgroundImage createFromParcel(Parcel in) {
            return new BackgroundImage(in);
        }

        @Override
        public BackgroundImage[] newArray(int size) {
            return new BackgroundImage[size];
        }
    };
}
