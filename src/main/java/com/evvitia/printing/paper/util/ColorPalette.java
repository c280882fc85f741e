/*
 * Builds and caches a 120-entry color palette and a cached list of documents, both held in static
 * lists that are filled on first use and then returned as the same instances. getColors fills
 * colors through initColors, which uses buildGradient for a 12-step gray ramp and blendColor to
 * interpolate 12 hue columns from dark to light. getDocs fills docCache once from
 * DocDatabase.listByType(0), so the random selection made on first fill is kept for the rest of
 * the process.
 */
package com.evvitia.printing.paper.util;

import android.graphics.Color;

import com.evvitia.printing.paper.entity.DocModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * app主题信息
 */
public class ColorPalette {

    /**
     * Laid out as ten rows of twelve: row 0 is gray, row 1 the dark starts, rows 2 to 8 blends,
     * row 9 the light ends, so entry r*12+j belongs to hue column j.
     */
    private static final List<Integer> colors = new ArrayList<>();
    private static final List<DocModel> docCache = new ArrayList<>();

    /**
     * Linear per-channel interpolation with alpha forced to 255. Example: red from 0 to 255 at
     * ratio 0.5 gives 0 + (127.5 + 0.5) = 128 after the int cast truncates.
     */
    private static int blendColor(int from, int to, float ratio) {
        int fromR = Color.red(from);
        int fromB = Color.blue(from);
        int fromG = Color.green(from);
        int toR = Color.red(to);
        int toB = Color.blue(to);
        int toG = Color.green(to);
        int color = Color.argb(255, (int) (fromR + ((toR - fromR) * ratio + 0.5)),
                (int) (fromG + ((toG - fromG) * ratio + 0.5)), (int) (fromB + ((toB - fromB) * ratio + 0.5)));

        return color;
    }

    private static List<Integer> buildGradient() {
        List<Integer> list = new ArrayList<>();
        int from = Color.WHITE;
        int to = Color.BLACK;
        int fromR = Color.red(from);
        int fromB = Color.blue(from);
        int fromG = Color.green(from);
        int toR = Color.red(to);
        int toB = Color.blue(to);
        int toG = Color.green(to);
        // ratio = i/11 runs from 0 to 1 over twelve steps. i=0 gives white; i=1 gives 255 +
        // (-23.18 + 0.5) = 232.32, truncated to 232; i=11 gives 255 + (-255 + 0.5) = 0.5,
        // truncated to 0, pure black.
        for (int i = 0; i < 12; i++) {
            float ratio = i / 11f;
            int color = Color.argb(255, (int) (fromR + ((toR - fromR) * ratio + 0.5)),
                    (int) (fromG + ((toG - fromG) * ratio + 0.5)), (int) (fromB + ((toB - fromB) * ratio + 0.5)));
            list.add(color);
        }
        return list;
    }

    /**
     * Returns the shared list itself, so a caller that edits it changes the palette for every
     * later caller.
     */
    public static List<Integer> getColors() {
        initColors();
        return colors;
    }

    public static List<DocModel> getDocs() {
        // Refills only while empty; if the database yields no rows, the next call queries again.
        if (docCache.isEmpty()) {
            docCache.addAll(DocDatabase.listByType(0));
        }
        return docCache;
    }

    private static void initColors() {
        //共120个
        if (colors.isEmpty()) {
            // The gray ramp must go in first so that it occupies indices 0 to 11.
            colors.addAll(buildGradient());
            Integer[] startColors = {
                    Color.parseColor("#00374A"),
                    Color.parseColor("#011D57"),
                    Color.parseColor("#11053B"),
                    Color.parseColor("#2E063D"),
                    Color.parseColor("#3C071B"),
                    Color.parseColor("#5C0701"),
                    Color.parseColor("#5A1C00"),
                    Color.parseColor("#583300"),
                    Color.parseColor("#563D00"),
                    Color.parseColor("#666100"),
                    Color.parseColor("#4F5504"),
                    Color.parseColor("#263E0F")};
            Integer[] endColors = new Integer[]{
                    Color.parseColor("#CBF0FF"),
                    Color.parseColor("#D2E2FE"),
                    Color.parseColor("#D8C9FE"),
                    Color.parseColor("#EFCAFE"),
                    Color.parseColor("#F9D3E0"),
                    Color.parseColor("#FFDAD8"),
                    Color.parseColor("#FFE2D6"),
                    Color.parseColor("#FEECD4"),
                    Color.parseColor("#FEF1D5"),
                    Color.parseColor("#FDFBDD"),
                    Color.parseColor("#F6FADB"),
                    Color.parseColor("#DEEED4")};
            // Start colors follow the gray row in the same column order as endColors, which the
            // index j pairing below relies on.
            colors.addAll(Arrays.asList(startColors));
            int step = 8;
            // i runs 1 to 7 with step 8, giving ratios 1/8 through 7/8; 0 and 1 are skipped
            // because the start and end colors are added as their own rows, making 12 + 12 + 7*12
            // + 12 = 120 entries.
            for (int i = 1; i < step; i++) {
                for (int j = 0; j < 12; j++) {
                    int blendColor = blendColor(startColors[j], endColors[j], i / (float) step);
                    colors.add(blendColor);
                }
            }
            // The light end colors close the list as its last row.
            colors.addAll(Arrays.asList(endColors));
        }
    }
}
